package com.fensarel.nwapp_ds.live.autostation;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfHumData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.bean.live.SurfPreData;
import com.fensarel.nwapp_ds.bean.live.SurfPrsData;
import com.fensarel.nwapp_ds.bean.live.SurfTempData;
import com.fensarel.nwapp_ds.bean.live.SurfVisData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_ds.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Screen for automatic-station observations on an AMap map. The tabs pick an element, the spinners
 * pick single-time or any-time and hour or 5-minute data, and a pop-up table ranks the stations.
 */
public class AutoStationActivity extends BaseToolBarActivity  {

    private MapView mMapView;
    private AMap aMap;
    private TextView tvPre,tvWind,tvTemp,tvSnow,tvHum,tvVis,tvPress,tvRainOverlay;
    private RadioGroup  anyTimeElementTab;
    private CustomRadioButton showColorMapBtn;
    private NiceSpinner spTimeTab,spHourTab;
    private EditText etSingleTimeValue,etTimeValueStart,etTimeValueEnd;
    private LinearLayout llSingleElement,llQuality,llRainOverlay;
    private FrameLayout ivColor;
    private ImageView prev, next,ivStationXj,ivTableRank,ivStationRadar;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    /**
     * Passed to every searchElementData call made from this screen.
     */
    String adCode = "";  // 地区编码
    /**
     * Compared with "咸宁" to choose between the top-100 and top-30 limits and the zero-keeping
     * rules for precipitation in the ranking table.
     */
    String adCity = ""; // 当前所在市
    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;
    private String[] timeArr = {"单时次","任意时次"};
    private String[] hourArr = {"小时","5分钟"};
    /**
     * Indexed in parallel with rainOverTimeStrArr. A list position in the rain-overlay pop-up is
     * used directly as the index here, so both arrays must keep the same length and order.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private Map<String,String> elementTextMap;
    private String areaType = ""; // 区域类型
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    /**
     * True for single-time mode. False for any-time mode, where the table ranks arriveList instead
     * of the per-element lists.
     */
    private boolean isSingleType = true;
    private List<SurfAnyTimeData> arriveList; //任意时次接口返回的结果
    private List<SurfComprehData> comprehArriveList; //综合要素接口返回的结果
    private List<DsStationBean> minuteArriveList;//5分钟数据接口返回的结果

    private List<SurfData> curSurfData = null;
    private List<VirusDataBean> virusArriveList;//过去多小时降水的数据
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    /**
     * Index into subElements, or into subWindElements for wind. Every element tab resets it to 0,
     * so the index never points past a shorter list left over from the previous element.
     */
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private TextView tvRadarTitle;//雷达图片名称的显示
    /**
     * Inverted flag: true means the radar is currently hidden and the next click shows it.
     */
    private boolean isShowRadar = true;
    private boolean isShowXj = false;
    private boolean isShowPop = false;
    /**
     * Rows of the ranking table. The header click handler re-sorts this same list, so it is
     * replaced on every table open.
     */
    List<AutoStationTableBean> valList = null;//表格排名的数据

    /**
     * One of the rainOverTimeArr keys and sent by requestRainOverlay. It stays at "pre1h" until an
     * item in the pop-up is chosen.
     */
    private String areaPlanType = rainOverTimeArr[0]; // 面雨量类型，默认1小时

    /**
     * Single click handler for the whole screen. Element tabs update the selection state and
     * spinners and then query. Date fields open a picker. The table button builds and sorts the
     * ranking pop-up.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_time_value_end://结束时间
                // The end time has no age limit. Only the start and single-time pickers reject old
                // times.
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // Hour data is shown to the hour and 5-minute data to the minute, so the
                        // field format follows hourType.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }

                    }
                });
                break;
            case R.id.et_time_value_start: //开始时间
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // Rejects a start time more than 10 days before now: 10 * 24 * 60 * 60
                            // * 1000 = 864,000,000 ms, which still fits in an int.
                            if (new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            // The minute-data limit is 5 days, 432,000,000 ms.
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.iv_my_position: //我的定位
                // Nothing moves until the map has a location fix, because getMyLocation can be
                // null before then.
                Location mylocation = aMap.getMyLocation();
                if (mylocation != null){
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(mylocation.getLatitude(), mylocation.getLongitude()));
                    aMap.animateCamera(cameraUpdate);
                }
                break;
            case R.id.prev: //前一个时次
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value://选择的时次值
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // Same 10-day limit for hour data as the start-time picker.
                            if (new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // While the rain-overlay tab is shown and selected, a new hour reloads
                            // the overlay rather than the station data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else {
                                searchElementData(adCode); //点击确定按钮调用接口
                            }
                        } else {
                            // Same 5-day limit for minute data.
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            String timeStr = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(timeStr)){
                                //没有精确到5分钟 这里做特殊处理
                                String mm = timeStr.substring(timeStr.length() - 1, timeStr.length());
                                String mmStr = "0";
                                if (Double.parseDouble(mm) >= 5 && Double.parseDouble(mm) <= 9){
                                    mmStr = "5";
                                }
                                etSingleTimeValue.setText(timeStr.substring(0, timeStr.length()-1) + mmStr);
                            }
                            searchElementData(adCode); //点击确定按钮调用接口
                        }
                    }
                });
                break;

            case R.id.iv_station_query: //站况查询 界面
                Intent intent = new Intent(AutoStationActivity.this, StationSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_show_weather_code:
                // The dialog opens only when weather-code text has already been loaded. An empty
                // list does nothing.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    final AutoStationWeatherCodeDialog fragment = new AutoStationWeatherCodeDialog();

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    fragment.setArguments(bundle);

                    fragment.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.tv_wind:
                tvWind.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "wind";
                showColorMapBtn.setVisibility(View.GONE);
                // For non-national stations in single-time mode, the whole province only offers
                // hour data. A smaller area also offers 5-minute data.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                // The time spinner may have been cut to one entry elsewhere. It gets both modes
                // back only when it is shorter than two.
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item,timeArr));
                }
                // Reset before the query so the first sub-element of the new element is used.
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "pre";
                showColorMapBtn.setVisibility(View.VISIBLE);
                subElementIndex = 0;
                isShowPop = true;
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                // Restores both time modes if the spinner was cut to one.
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                searchElementData(adCode);
                break;
            case R.id.tv_snow:
                tvSnow.setSelected(true);
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // Snow forces station type "1" and hour data, and it leaves the time spinner
                // alone.
                elementType = "otherSnow";
                showColorMapBtn.setVisibility(View.VISIBLE);
                subElementIndex = 0;
                isShowPop = true;
                // Snow only has hour data, so the 5-minute option is removed whatever the area.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                // These overrides stay in effect after leaving the snow tab, because the other
                // tabs do not reset stationType or hourType.
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            case R.id.tv_temp:
                tvTemp.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                elementType = "temp";
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
                tvHum.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvTemp.setSelected(false);
                tvWind.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "hum";
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;

            case R.id.tv_vis:
                tvVis.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "vis";
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
                tvPress.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "prs";
                showColorMapBtn.setVisibility(View.GONE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            // Area rainfall is hour-only and has no station ranking. The quality row is hidden and
            // the table button is greyed out and disabled. This tab does not query by itself; a
            // query happens only when a period is picked from the pop-up.
            case R.id.tv_rain_overlay:
                tvRainOverlay.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvPress.setSelected(false);
                elementType = "rainOverlay";
                hourArr = new String[]{"小时"};
                // NiceSpinner takes the list here through attachDataSource, while the other tabs
                // call setAdapter.
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // The rank button stays disabled after leaving this tab, because no other tab in
                // this handler enables it again.
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                //展示面雨量pop
                llRainOverlay.setVisibility(View.VISIBLE);
                View rainOverlayView = View.inflate(AutoStationActivity.this, R.layout.lv_list_view_army, null);
                final PopupWindow popupWindow = new PopupWindow(rainOverlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = (ListView) rainOverlayView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the chosen label back to its API key, for example position 2
                        // "6h面雨量" to "pre6h".
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            case R.id.iv_station_radar:
                // Showing the radar also shows the color legend. Hiding it stops the animation and
                // removes the overlay, and it also hides the title and legend.
                if (isShowRadar) {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();

                    ivColor.setVisibility(View.VISIBLE);
                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // playerAssistor and gol may not exist yet if the radar was never shown, hence
                    // the null checks.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_station_xj:
                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                // Called on both clicks with the new state, so the boundaries are drawn or removed
                // to match the button color.
                showCountyBoundary(isShowXj);
                break;
            case R.id.iv_table_rank: //显示表格
                //显示loading
                LoadingView loadingView = new LoadingView(AutoStationActivity.this);
                loadingView.showLoading();
                View v2 = View.inflate(AutoStationActivity.this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = (TextView) v2.findViewById(R.id.tv_table_title);
                TextView tvTableTime = (TextView) v2.findViewById(R.id.tv_table_time);
                TextView tvTableElement = (TextView) v2.findViewById(R.id.tv_table_element);
                TextView tvAlt = (TextView) v2.findViewById(R.id.tv_alt);
                TextView tvWindD = (TextView) v2.findViewById(R.id.windd);
                LinearLayout llTableElement = (LinearLayout) v2.findViewById(R.id.ll_table_element);
                ImageView ivArrow = (ImageView) v2.findViewById(R.id.iv_arrow);
                final PopupWindow pop2 = new PopupWindow(v2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView iv_close = (ImageView) v2.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop2.dismiss();
                    }
                });
                pop2.setClippingEnabled(false);
                // The pop-up is shown before the rows are built. The adapter is attached further
                // down once valList is sorted and trimmed.
                pop2.showAtLocation(title, Gravity.CENTER, 0, 0);

                RecyclerView rvTable = (RecyclerView) v2.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(AutoStationActivity.this));
                // A fresh list on every open, so rows from a previous element or mode never carry
                // over.
                valList = new ArrayList<>();
                if (!isSingleType) { //如果是任意时次
                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    // In any-time mode the element comes from the checked any-time tab, not from
                    // elementType.
                    final String eleType = getCheckedTag(anyTimeElementTab); // 获取任意时次选中的按钮
                    String timeRange = getSubtitle();
                    Log.d("AutoStationActivity", "onClick: " + timeRange);
                    // getSubtitle() must contain a space. Everything from the last space onward is
                    // dropped from the time line.
                    tvTableTime.setText(timeRange.substring(0, timeRange.lastIndexOf(" ")));
                    if (arriveList != null && arriveList.size() > 0){
                        if ("pre".equals(eleType)) { //降水量
                            tvTableElement.setText("降水量(mm)");
                        }else if ("tempMax".equals(eleType)){ //最高气温
                            tvTableElement.setText("最高气温(℃)");
                        }else if ("tempMin".equals(eleType)){ //最低气温
                            tvTableElement.setText("最低气温(℃)");
                            // Minimum elements rank lowest first, so the arrow starts as
                            // ascending.
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("humMax".equals(eleType)){ //最高湿度
                            tvTableElement.setText("最高湿度(%)");
                        }else if ("humMin".equals(eleType)){ //最低湿度
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("other".equals(eleType)){ //积雪深度
                            tvTableElement.setText("积雪深度(cm)");
                        }else if ("otherEvpBig".equals(eleType)){ //蒸发
                            tvTableElement.setText("蒸发(mm)");
                        }else if ("wind".equals(eleType)){ //风
                            tvAlt.setVisibility(View.VISIBLE);
                            tvWindD.setVisibility(View.VISIBLE);
                            tvTableElement.setText("风速(m/s)");
                        }
                        // Wind, direction and altitude text are filled only in the wind branch.
                        // For every other element they stay empty.
                        String windLevelText = "";
                        String windDirText = "";
                        String altText = "";
                        for (SurfAnyTimeData data : arriveList) {
                            Float eleVal = 0f;
                            if ("pre".equals(eleType)) { //降水量
                                eleVal = data.getPre();
                                // 999990 is checked first and counted as zero rain, so it is not
                                // dropped by the > 9999 test. In this mode zero and negative rain
                                // are kept as 0; only null or values above 9999 are skipped.
                                if (eleVal != null && eleVal == 999990){ //999990按无降水处理
                                    eleVal = 0f;
                                }else if (eleVal != null && eleVal <= 0){ eleVal = 0f; }else if (eleVal == null || eleVal > 9999){ continue; }
                            }else if ("tempMax".equals(eleType)){ //最高气温
                                eleVal = data.getTempMax();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("wind".equals(eleType)){ //风
                                // A missing gust speed becomes "999999", which parses above 9999
                                // and drops the station on the next line.
                                eleVal = Float.parseFloat(data.getWindMaxInstS() == null? "999999" : data.getWindMaxInstS()+"");
                                if (eleVal == null || eleVal > 9999){ continue;}
                                // Gust direction is unboxed with floatValue, so each kept station
                                // needs a non-null direction.
                                windDirText = Utils.getWindDirection(data.getWindMaxInstD().floatValue());
                                altText = Utils.deleteZero(data.getAlt());
                                windLevelText = eleVal + "(" + Utils.windSpeedToLevelStr(eleVal) + ")";
                            }else if ("tempMin".equals(eleType)){ //最低气温
                                eleVal = data.getTempMin();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("humMax".equals(eleType)){ //最高湿度
                                eleVal = data.getMaxHum();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("humMin".equals(eleType)){ //最低湿度
                                eleVal = data.getMinHum();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("other".equals(eleType)){ //积雪深度
                                eleVal = data.getSnowDepth();
                                // Snow depth of zero or less is skipped as well, so only stations
                                // with snow are ranked.
                                if (eleVal == null || eleVal > 9999){ continue;}else if (eleVal <= 0){ continue;}
                            }else if ("otherEvpBig".equals(eleType)){ //蒸发
                                eleVal = data.getEvpBig();
                                // Evaporation allows values up to 99999 before a value counts as
                                // missing.
                                if (eleVal == null || eleVal > 99999){ continue;}
                            }
                            String city = data.getCity();
                            String station_name = data.getName();
                            data.getCounty();
                            AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,eleVal,windLevelText,windDirText,altText);
                            valList.add(autoStationTableBean);
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//升序是（value，t1）
                                // Minimum temperature and minimum humidity rank ascending, and
                                // every other element ranks descending. Exact differences are
                                // compared, so no rounding step applies in this mode.
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType) ) {
                                    if (value.getValue() - t1.getValue() == 0) {
                                        return 0;
                                    } else {
                                        return value.getValue() - t1.getValue() < 0 ? -1 : 1;
                                    }
                                } else {
                                    if (t1.getValue() - value.getValue() == 0) {
                                        return 0;
                                    } else {
                                        return t1.getValue() - value.getValue() < 0 ? -1 : 1;
                                    }
                                }
                            }
                        });

                        // For 咸宁 at province level ("hb"), the first 100 are kept and the title
                        // says so. For 咸宁 in any other area the list is not trimmed. Elsewhere the
                        // top 30 are kept.
                        if ( adCity.equals("咸宁")){//咸宁：取湖北省前100
                            if (areaType.equals("hb")){
                                if (valList != null && valList.size() >= 100){
                                    // subList returns a view of the sorted list, and that view is
                                    // what the adapter and later re-sorts work on.
                                    valList = valList.subList(0, 100);
                                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前100)");
                                }
                            }
                        }else {
                            if (valList != null && valList.size() >= 30 && !adCity.equals("咸宁")){
                                valList = valList.subList(0, 30);
                            }
                        }
                        rvTable.setAdapter(new MyAdapter(valList,eleType));
                    }
                } else {  //不是任意时次
                    // Single-time mode: the sub-element name chosen by subElementIndex decides the
                    // unit, the sort direction and which value is read.
                    tvTableTitle.setText(areaTypeText + "自动站" + elementTextMap.get(elementType) + "实况排名");
                    String timeStr = getSubtitle();
                    tvTableTime.setText(timeStr.substring(0, timeStr.lastIndexOf(" ")));
                    // Read before the branches. The wind branch replaces it from subWindElements,
                    // because wind keeps its own sub-element list.
                    String name = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        tvTableElement.setText(name + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        tvTableElement.setText(name + "(℃)");
                        // For minimum sub-elements the arrow starts as ascending, matching the
                        // sort below.
                        if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        tvTableElement.setText(name + "(hPa)");
                        if ("最低气压".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        if ("最小相对湿度".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        // Dew point is a temperature, so it is labelled in degrees and not in
                        // percent.
                        if ("露点温度".equals(name)){
                            tvTableElement.setText(name + "(℃)");
                        }else{
                            tvTableElement.setText(name + "(%)");
                        }
                    } else if ("vis".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        if ("最小水平能见度".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(name + "(m)");
                    } else if ("other".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        if ("积雪深度".equals(name)){
                            tvTableElement.setText(name + "(cm)");
                        }else if ("现在天气".equals(name)){
                            tvTableElement.setText(name);
                        }else if ("云底高度".equals(name)){
                            tvTableElement.setText(name + "(米)");
                        }else if ("蒸发".equals(name)){
                            tvTableElement.setText(name + "(mm)");
                        }else {
                            tvTableElement.setText(name + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        tvAlt.setVisibility(View.VISIBLE);
                        tvWindD.setVisibility(View.VISIBLE);
                        name = subWindElements.get(subElementIndex).getName();
                        //显示时把要素名称中的‘风向’去掉
                        tvTableElement.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");

                    }else if ("comprehensive".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        name = subElements.get(subElementIndex).getName();
                        if (name.contains("总云量")) {
                            tvTableElement.setText(name + "(成)");
                        }else if (name.contains("云底高度")) {//单位
                            tvTableElement.setText(name + "(米)");

                        }else if (name.contains("积雪深度")) {//单位
                            tvTableElement.setText(name + "(cm)");

                        }else if (name.contains("雪压")) {//单位
                            tvTableElement.setText(name + "(kg/㎡)");

                        }else {
                            tvTableElement.setText(name);
                        }
                    }
                    // Effectively-final copy for the comparator below, taken after the wind and
                    // comprehensive branches may have replaced name.
                    final String finalName = name;
                    // For non-national stations, the 3, 6, 12 and 24 hour precipitation totals
                    // come from virusArriveList instead of the hourly station data.
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(finalName) || "过去6小时降水".equals(finalName) ||  "过去12小时降水".equals(finalName) || "过去24小时降水".equals(finalName)) ) {
                        if (virusArriveList != null && virusArriveList.size() > 0){
                            for (VirusDataBean data : virusArriveList) {
                                Log.e("test",data.toString());
                                Double eleVal = data.getPre();
                                if (adCity.equals("咸宁")) {
                                    // 咸宁 keeps every station and counts null or out-of-range
                                    // values as 0. Elsewhere 999990 counts as 0, while null,
                                    // values above 9999 and values of zero or less are dropped.
                                    eleVal = (eleVal == null || eleVal > 9999) ? 0d : eleVal;
                                } else {
                                    if (eleVal != null && eleVal == 999990){
                                        eleVal = 0d;
                                    }else if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                }
                                String station_name = data.getName();
                                String city = data.getCity();
                                String county = data.getCounty();
                                AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county,Float.parseFloat(eleVal + ""));
                                valList.add(autoStationTableBean);
                            }
                        }
                    }else if ("comprehensive".equals(elementType)){
                        // Comprehensive elements keep only values above 0 and up to 9999. Any
                        // other sub-element name adds no rows.
                        String subElementName = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0){
                            for (SurfComprehData data : comprehArriveList) {
                                String station_name = data.getName();
                                String city = data.getCity();
                                String county = data.getCounty();
                                if ("总云量".equals(subElementName)) {
                                    // Cloud cover is divided by 10 and rounded for the "成" unit;
                                    // for example 75 gives Math.round(7.5f) = 8.
                                    float eleVal = data.getCloCov(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, Math.round(eleVal/10));
                                    valList.add(autoStationTableBean);
                                }else if ("云底高度".equals(subElementName)){
                                    float eleVal = data.getCloHeightLom(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雨凇".equals(subElementName)){
                                    float eleVal = data.getGlaze(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雾凇".equals(subElementName)){
                                    float eleVal = data.getSori(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("电线积冰-现象".equals(subElementName)){
                                    float eleVal = data.getEice(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("露".equals(subElementName)){
                                    float eleVal = data.getDew(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("霜".equals(subElementName)){
                                    float eleVal = data.getFrost(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("积雪".equals(subElementName)){
                                    float eleVal = data.getGss(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("积雪深度".equals(subElementName)){
                                    float eleVal = data.getSnowDepth(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雪压".equals(subElementName)){
                                    float eleVal = data.getSnowPrs(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("结冰".equals(subElementName)){
                                    float eleVal = data.getIce(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雾".equals(subElementName)){
                                    float eleVal = data.getFrost(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }
                            }
                        }
                    }else {
                        // 5-minute mode ranks minuteArriveList. A missing field becomes "999999"
                        // and is dropped by the range test below.
                        if (AutoStationUtil.isOneMinute(hourType)) {
                            if (minuteArriveList != null && minuteArriveList.size() > 0){
                                for (DsStationBean data : minuteArriveList) {
                                    float eleVal;
                                    if ("累计降水".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getSUM_PRE() == null ? "999999" : data.getSUM_PRE());
                                    } else if ("逐分钟降水".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getPRE() == null ? "999999" : data.getPRE());
                                    } else if ("当前气温".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getTEM() == null ? "999999" : data.getTEM());
                                    } else if ("本站气压".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getPRS() == null ? "999999" : data.getPRS());
                                    } else if ("相对湿度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getRHU() == null ? "999999" : data.getRHU());
                                    } else if ("露点温度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getDPT() == null ? "999999" : data.getDPT());
                                    } else if ("1分钟平均能见度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getVIS_HOR_1MI() == null ? "999999" : data.getVIS_HOR_1MI());
                                    } else if ("最小水平能见度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getVIS_Min() == null ? "999999" : data.getVIS_Min());
                                    } else if ("2分钟平均风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Avg_2mi() == null ? "999999" : data.getWIN_S_Avg_2mi());
                                    } else if ("10分钟平均风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Avg_10mi() == null ? "999999" : data.getWIN_S_Avg_10mi());
                                    } else if ("最大风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Max() == null ? "999999" : data.getWIN_S_Max());
                                    } else if ("瞬时风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_INST() == null ? "999999" : data.getWIN_S_INST());
                                    } else if ("极大风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Inst_Max() == null ? "999999" : data.getWIN_S_Inst_Max());
                                    } else {
                                        // A name not listed above gives 0. That passes the
                                        // non-precipitation range test, so such stations are kept
                                        // with value 0.
                                        eleVal = 0f;
                                    }
                                    // For precipitation, zero means no rain and is dropped. For
                                    // other elements, zero is a real reading and is kept.
                                    if ("累计降水".equals(finalName) || "逐分钟降水".equals(finalName)) {
                                        if (eleVal > 99999 || eleVal <= 0) {
                                            continue;
                                        }
                                    } else {
                                        if (eleVal > 99999 || eleVal < 0) {
                                            continue;
                                        }
                                    }
                                    String city = data.getCity();
                                    String station_name = data.getStation_Name();
                                    String county = data.getCounty();
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name, city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }
                            }
                        } else { //是普通小时
                            // Hour mode ranks curSurfData and reads the sub-object that matches
                            // elementType.
                            if (curSurfData != null && curSurfData.size() > 0){
                                for (SurfData data : curSurfData) {
                                    String windLevelText = "";
                                    String windDirText = "";
                                    String altText = "";
                                    Float eleVal = 0f;
                                    if ("pre".equals(elementType)) {//Surf_pre_Data
                                        SurfPreData surfPreData = data.getSurfPreData();
                                        //走反射查询质控码
                                        MeteoSubElement elementInfo = (MeteoSubElement) MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements().get(subElementIndex);
                                        try {
                                            // 反射调用可能抛出的异常在这里统一捕获
                                            Method method = elementInfo.getqMethod();
                                            if (method != null) {
                                                int qCode = (int) method.invoke(surfPreData);
                                                // Stations with a non-zero quality code are left
                                                // out. If the reflective call throws, the exception
                                                // is only printed and the station stays in.
                                                if (qCode != 0) continue; //质控码不为0的数据不参与排名
                                                Log.e("test", qCode + "质控码");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if ("过去1小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre1H();
                                        }else if ("过去3小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre3H();
                                        }else if ("过去6小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre6H();
                                        }else if ("过去12小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre12H();
                                        }else if ("过去24小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre24H();
                                        }else if ("累计降水".equals(finalName)){
                                            eleVal = surfPreData.getPre();
                                        }

                                        // 咸宁 keeps zero and out-of-range rain values, and 999990
                                        // becomes 0. Elsewhere 999990 counts as 0, and null,
                                        // values above 9999 and values of zero or less are
                                        // skipped.
                                        if (adCity.equals("咸宁")){
                                            if (eleVal != null && eleVal == 999990){
                                                eleVal = 0f;
                                            }
                                        }else {
                                            if (eleVal != null && eleVal == 999990){
                                                eleVal = 0f;
                                            }else if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                        }
                                    } else if ("temp".equals(elementType)) {//Surf_tem_Data
                                        SurfTempData surfTempData = data.getSurfTempData();
                                        // Same quality-code filter as precipitation, applied to
                                        // the temperature object.
                                        MeteoSubElement elementInfo = (MeteoSubElement) MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements().get(subElementIndex);
                                        try {
                                            // 反射调用可能抛出的异常在这里统一捕获
                                            Method method = elementInfo.getqMethod();
                                            if (method != null) {
                                                int qCode = (int) method.invoke(surfTempData);
                                                if (qCode != 0) continue; //质控码不为0的数据不参与排名
                                                Log.e("test", qCode + "质控码");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if ("当前气温".equals(finalName)){
                                            eleVal = surfTempData.getTemperature();
                                        }else if ("最高气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMax();
                                        }else if ("最低气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMin();
                                        }else if ("24小时变温".equals(finalName)){
                                            eleVal = surfTempData.getTempChange24H();
                                        }else if ("过去24小时最高气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMax24H();
                                        }else if ("过去24小时最低气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMin24H();
                                        }
                                        // Temperatures may be zero or negative, so only null and
                                        // values above 9999 are rejected.
                                        if (eleVal == null || eleVal > 9999){continue;}

                                    }else if ("prs".equals(elementType)) {//Surf_Prs_Data
                                        SurfPrsData surfPrsData = data.getSurfPrsData();
                                        if ("本站气压".equals(finalName)){
                                            eleVal = surfPrsData.getPressure();
                                        }else if ("海平面气压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsSea();
                                        }else if ("最高气压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsMax();
                                        }else if ("最低气压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsMin();
                                        }else if ("3小时变压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsChange3H();
                                        }else if ("24小时变压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsChange24H();
                                        }
                                        // Pressures above 99999 are treated as missing, and values
                                        // of zero or less are skipped too. No quality-code filter
                                        // applies here or to the other elements below.
                                        if (eleVal == null || eleVal > 99999 || eleVal <= 0){continue;}
                                    } else if ("hum".equals(elementType)) {//Surf_Hum_Data
                                        SurfHumData surfHumData = data.getSurfHumData();
                                        if ("相对湿度".equals(finalName)){
                                            eleVal = surfHumData.getHumidity(); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                        }else if ("最小相对湿度".equals(finalName)){
                                            // A minimum humidity of 0 is kept, while the current
                                            // relative humidity above drops 0.
                                            eleVal = surfHumData.getHumMin(); if (eleVal == null || eleVal > 9999 || eleVal < 0){continue;}
                                        }else if ("露点温度".equals(finalName)){
                                            // Dew point may be negative, so only the upper bound
                                            // applies.
                                            eleVal = surfHumData.getDpt(); if (eleVal == null || eleVal > 9999){continue;}
                                        }

                                    } else if ("vis".equals(elementType)) {//Surf_Vis_Data
                                        SurfVisData surfVisData = data.getSurfVisData();
                                        if ("1分钟平均能见度".equals(finalName)) {
                                            eleVal = surfVisData.getVis1Mi();
                                        } else if ("10分钟平均水平能见度".equals(finalName)) {
                                            eleVal = surfVisData.getVis10Mi();
                                        } else if ("最小水平能见度".equals(finalName)) {
                                            eleVal = surfVisData.getVisMin();
                                        }
                                        // Visibility allows up to 99999, and 0 is a valid value.
                                        if (eleVal == null || eleVal > 99999 || eleVal < 0){continue;}
                                    } else if ("other".equals(elementType)) {//Surf_Other_Data
                                        SurfOtherData surfOtherData = data.getSurfOtherData();
                                        if ("积雪深度".equals(finalName)){
                                            eleVal = surfOtherData.getSnowDepth(); if (eleVal == null || eleVal > 9999 || eleVal < 0){continue;}
                                        }else if ("现在天气".equals(finalName)){
                                            String weatherCodeStr = surfOtherData.getWeatherCode();
                                            // Empty weather codes and codes containing "-" are
                                            // skipped before parsing.
                                            if (TextUtils.isEmpty(weatherCodeStr)) continue;
                                            if (weatherCodeStr.contains("-")) continue;
                                            eleVal = Float.parseFloat(weatherCodeStr); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                        }else if ("总云量".equals(finalName)){
                                            eleVal = surfOtherData.getCloudCovTotal(); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                            // Cloud cover is divided by 10 without rounding, so 75
                                            // shows as 7.5 here, unlike the comprehensive branch.
                                            eleVal = eleVal / 10;
                                        }else if ("低云量".equals(finalName)){
                                            eleVal = surfOtherData.getCloudCovLow(); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                            eleVal = eleVal / 10;
                                        }else if ("云底高度".equals(finalName)){
                                            eleVal = surfOtherData.getCloHeightLom(); if (eleVal == null || eleVal > 99999 || eleVal < 0){continue;}
                                        }else if ("蒸发".equals(finalName)){
                                            eleVal = surfOtherData.getEvpBig(); if (eleVal == null || eleVal > 99999 || eleVal <= 0){continue;}
                                        }

                                    } else if ("wind".equals(elementType)) {//Surf_Wind_Data
                                        SurfWindData surfWindData = data.getSurfWindData();
                                        // Altitude and wind text are filled only for wind. Every
                                        // other element gets empty strings in the row.
                                        altText = Utils.deleteZero(data.getAlt());
                                        if ("2分钟平均风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindS2Mi();
                                            windLevelText = (surfWindData.getWindS2Mi()+"") + "(" +Utils.windSpeedToLevelStr(surfWindData.getWindS2Mi()) + ")";
                                            // Wind direction is unboxed with floatValue, so the
                                            // matching direction must be non-null for every
                                            // station reached here.
                                            windDirText = Utils.getWindDirection(surfWindData.getWindD2Mi().floatValue());
                                            surfWindData.getQwinSAvg2Mi();
                                        } else if ("10分钟平均风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindS10Mi();
                                            windLevelText = (surfWindData.getWindS10Mi()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindS10Mi()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindD10Mi().floatValue());
                                            surfWindData.getQwinSAvg10Mi();
                                        } else if ("最大风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindSMax();
                                            windLevelText = (surfWindData.getWindSMax()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSMax()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindDSMax().floatValue());
                                            surfWindData.getQwinSMax();
                                        } else if ("瞬时风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindSInst();
                                            windLevelText = (surfWindData.getWindSInst()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInst()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindDInst().floatValue());
                                            surfWindData.getQwinSInst();
                                        } else if ("极大风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindSInstMax();
                                            windLevelText = (surfWindData.getWindSInstMax()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInstMax()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindDInstMax().floatValue());
                                            surfWindData.getQwinSInstMax();
                                        }

                                        if (eleVal == null || eleVal > 9999 || eleVal < 0){continue;}
                                    }
                                    String city = data.getCity();
                                    String station_name = data.getName();
                                    data.getCounty();
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,eleVal,windLevelText,windDirText,altText);
                                    valList.add(autoStationTableBean);
                                }
                            }
                        }
                    }

                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//升序是（value，t1）
                            // Values are scaled by 10 and the difference is truncated to int. For
                            // example 1.25 against 1.2 gives (int)(12.5 - 12) = 0, so the two
                            // compare equal and keep their order from the list.
                            float v1 = value.getValue() * 10;
                            float v2 = t1.getValue() * 10;
                            // These minimum sub-elements rank ascending, and all others rank
                            // descending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||"最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                return (int) (v1 - v2);
                            } else {
                                return (int) (v2 - v1);
                            }
                        }
                    });
                    // Same trimming as in any-time mode: top 100 for 咸宁 at province level,
                    // untrimmed for 咸宁 elsewhere, and top 30 everywhere else.
                    if ( adCity.equals("咸宁")){//咸宁：取湖北省前100
                        if (areaType.equals("hb")){
                            if (valList != null && valList.size() >= 100){
                                valList = valList.subList(0, 100);
                            }
                        }
                    }else {
                        if (valList != null && valList.size() >= 30 && !adCity.equals("咸宁")){
                            valList = valList.subList(0, 30);
                        }
                    }
                    rvTable.setAdapter(new MyAdapter(valList,elementType));
                }

                // A one-element array lets the anonymous click listener flip the sort state. The
                // first click always sorts ascending, whatever the starting order.
                final boolean[] isReverse = {false};
                final RecyclerView finalRvTable = rvTable;
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // Same int truncation after scaling by 10 as the first sort. The
                            // adapter is rebuilt so the table shows the new order.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//降序
                                    return (int) (t1.getValue() * 10 - value.getValue() * 10);
                                }
                            });
                            finalRvTable.setAdapter(new MyAdapter(valList,elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//升序是（value，t1）
                                    return (int) (value.getValue() * 10 - t1.getValue() * 10);
                                }
                            });
                            finalRvTable.setAdapter(new MyAdapter(valList,elementType));
                        }
                    }
                });
                loadingView.dismiss();
                break;
            case R.id.tv_download:
                // The screenshot file is named from the toolbar title text.
                if (mMapView != null) {

                        MyCollectionUtil.saveMapScreenShot(AutoStationActivity.this, aMap, title.getText().toString());

                }
                break;
        }
    }

}
