package com.fensarel.nwapp_ds.ezhou;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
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
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.live.autostation.MyAdapter;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_ds.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.ruler.RulerView;
import com.fensarel.nwapp_ds.view.ruler.ScrollRulerLayout;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.wh.StatisticsActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Map fragment that shows automatic-station observations on an AMap view, with element tabs, time
 * ruler, radar, boundary, hazard-point and color-map switches, and a top-30 ranking table.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {
    private AMap aMap;
    private RadioGroup anyTimeElementTab;
    private RadioButton anyTimePreButton;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfData> curSurfData;
    private List<Marker> dzMarkerList;
    private Map<String, String> elementTextMap;
    private EditText etSingleTimeValue;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    private GroundOverlay gol;
    private boolean isShowColor;
    private boolean isShowDz;
    private boolean isShowPop;
    private ImageView ivStationColor;
    private ImageView ivStationRadar;
    private ImageView ivStationXj;
    private ImageView ivTableRank;
    private ImageView iv_station_dz;
    private LinearLayout llQuality;
    private LinearLayout llRainOverlay;
    private RadioGroup llSingleElement;
    private LinearLayout ll_station_dz;
    private MapView mMapView;
    private List<DsStationBean> minuteArriveList;
    private ImageView next;
    private TextView next_new;
    private ImageView next_ruler;
    private PlayerAssistor playerAssistor;
    private ImageView prev;
    private TextView prev_new;
    private ImageView prev_ruler;
    private RadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private RadioGroup rgArea;
    private RadioGroup rgShowAreaTypeTab;
    private ScrollRulerLayout scrollRulerLayout;
    private CheckBox showColorCardCheckBox;
    private CustomRadioButton showColorMapBtn;
    private NiceSpinner spHourTab;
    private NiceSpinner sp_type_new;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private RadioButton tvHum;
    private RadioButton tvPre;
    private RadioButton tvPress;
    private TextView tvRadarTitle;
    private RadioButton tvRainOverlay;
    private RadioButton tvSnow;
    private TextView tvStationColor;
    private TextView tvStationXj;
    private RadioButton tvTemp;
    private RadioButton tvVis;
    private RadioButton tvWind;
    private RadioButton tv_city;
    private RadioButton tv_province;
    private TextView tv_station_dz;
    private List<VirusDataBean> virusArriveList;
    private List<WarnBean> warnBeanList;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    String adCode = "";
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    /**
     * Request keys for the area-rainfall periods. Index i must match the label at index i in
     * rainOverTimeStrArr.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量",
            "12h面雨量", "24h面雨量"};
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private boolean isShowRadar = true;
    List<AutoStationTableBean> valList = null;
    private boolean isShowXj = true;
    private boolean isShowName = true;
    private String areaPlanType = "pre1h";

    /**
     * Dispatches every click in the fragment. Most branches update the element tabs or switches
     * and then reload data for adCode.
     */
    @Override
    public void onClick(View v) {
        // Fetched up front because several ruler cases below step it.
        RulerView rulerView = scrollRulerLayout.getmRulerView();
        switch (v.getId()) {
            case R.id.iv_my_position:
                Location location = aMap.getMyLocation();
                // getMyLocation is null until a position fix exists; the camera moves only once
                // one is available.
                if (location != null) {
                    CameraUpdate mUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(mUpdate);
                }
                break;
            case R.id.tv_pre://降水点击
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);

                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                // Country stations and any-time mode keep the current hour spinner. Otherwise 湖北省
                // offers hourly data only, and other areas also offer five-minute data.
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                // Restores both time modes whenever the array was shortened.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                searchElementData(adCode);

                break;
            case R.id.tv_temp:// 点击温度
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;

                searchElementData(adCode);
                break;
            case R.id.tv_press://点击气压
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);

                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum://点击湿度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "相对湿度";
                elementType = "hum";
                subElementIndex = 0;//湿度初始化当前湿度
                SingleMeteoElement humElement = MeteoElementUtil.getSingleWHMeteoElement("hum");
                subElements = AutoStationUtil.isCountryStation(stationType) ? (AutoStationUtil.isHourType(hourType) ? humElement.getSubHourElements() : humElement.getSubMinuteElements()) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) ? humElement.getSubHourElements() : humElement.getSubMinuteElements();
                // Humidity and visibility set their sub-element list here and do not use the
                // sub-element popup.
                isShowPop = false;
                searchElementData(adCode);
                break;
            case R.id.tv_vis://点击能见度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "10分钟平均水平能见度";
                elementType = "vis";
                subElementIndex = 0;
                SingleMeteoElement visElement = MeteoElementUtil.getSingleWHMeteoElement("vis");
                // elementType is assigned "vis" just above, and this check reads it. With an
                // hourly type the hourly visibility sub-elements are chosen even for non-country
                // stations. Moving that assignment below this line would change which list is
                // picked.
                subElements = AutoStationUtil.isCountryStation(stationType) ? (AutoStationUtil.isHourType(hourType) ? visElement.getSubHourElements() : visElement.getSubMinuteElements()) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) ? visElement.getSubHourElements() : visElement.getSubMinuteElements();
                isShowPop = false;
                searchElementData(adCode);
                break;
            case R.id.tv_wind://点击风
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);

                elementType = "wind";
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.next_ruler:
            {
                if (AutoStationUtil.isHourType(hourType)) {
                    // In hourly mode the ruler moves one tick forward but never beyond size - 9.
                    // For example, with size 100 and index 90 the step is 1; at index 91 it
                    // becomes 0 and the ruler stays put.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 9 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }
            }
            break;
            case R.id.next_new:
            {
                if (AutoStationUtil.isHourType(hourType)) {
                    // Jumps a whole day: 24 ticks in hourly mode, or 12 * 24 = 288 five-minute
                    // ticks otherwise. Near the end the step shrinks to size - index - 9. For
                    // example, hourly with size 100 and index 80 moves 11 ticks instead of 24.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 12 * 24 ? 12 * 24 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }
            }
            break;
            case R.id.next:
                nextTime();
                break;
            case R.id.prev_ruler:
                if (AutoStationUtil.isHourType(hourType)) {
                    // Moves back one tick but never below index 8. Index 9 steps by 1, and index 8
                    // steps by 0.
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                }
                break;
            case R.id.prev_new:
            {
                if (AutoStationUtil.isHourType(hourType)) {
                    // Jumps back a day (24 hourly or 288 five-minute ticks) but stops at index 8.
                    // For example, index 20 moves back 12 instead of 24.
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getCurrentIndex() - 8);

                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 12 * 24 ? 12 * 24 : rulerView.getCurrentIndex() - 8);
                }
                break;
            }
            case R.id.prev:
                prevTime();
                break;
            case R.id.iv_station_radar:
                // The flag is true while radar is hidden, so a tap in that state shows radar.
                // Hiding stops playback and removes the ground overlay so no frame is left on the
                // map.
                if (isShowRadar) {//显示雷达
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;

                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                }

                break;

            case R.id.ll_station_xj:
                if (isShowXj) {
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_nor));
                    tvStationXj.setTextColor(Color.parseColor("#333333"));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_pre));
                    tvStationXj.setTextColor(Color.parseColor("#3687FF"));
                }
                // The boundary layer follows the flag just toggled.
                showCountyBoundary(isShowXj);
                break;
            case R.id.ll_station_dz://显示地灾点
                if (isShowDz) {
                    iv_station_dz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dz_nor));
                    tv_station_dz.setTextColor(Color.parseColor("#333333"));
                    isShowDz = false;
                    for (Marker m : dzMarkerList) {
                        m.remove();
                    }
                    // Cleared after removal so the list always matches the markers actually on the
                    // map.
                    dzMarkerList.clear();
                } else {
                    // Hazard points cannot be shown together with the color map. Returning early
                    // leaves isShowDz false and the icon unchanged.
                    if (isShowColor) {
                        ToastUtil.showToast("色斑图不支持地灾显示");
                        return;
                    }
                    iv_station_dz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dz_pre));
                    tv_station_dz.setTextColor(Color.parseColor("#3686FF"));
                    isShowDz = true;

                    for (WarnBean w : warnBeanList) {
                        double lat = w.getLat();
                        double lon = w.getLon();

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.warn, null)));
                        markerOptions.position(new LatLng(lat, lon));
                        markerOptions.infoWindowEnable(true);
                        Marker marker = aMap.addMarker(markerOptions);
                        // Each marker carries its WarnBean so the bean can be read back from the
                        // marker later.
                        marker.setObject(w);
                        dzMarkerList.add(marker);
                    }

                }

                break;
            case R.id.ll_station_name://显示站点名

                // Name toggling is ignored while the color map is shown. Otherwise the current
                // mode is reloaded so labels redraw.
                if (isShowColor) {
                    return;
                } else {
                    if (isShowName) {
                        isShowName = false;
                    } else {
                        isShowName = true;
                    }
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }


                break;
            case R.id.ll_station_color://显示色斑图
                // The color map and hazard markers are mutually exclusive, so any hazard markers
                // are removed before the color state flips.
                if (dzMarkerList.isEmpty() == false) {
                    iv_station_dz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dz_nor));
                    tv_station_dz.setTextColor(Color.parseColor("#333333"));
                    isShowDz = false;
                    for (Marker m : dzMarkerList) {
                        m.remove();
                    }
                    dzMarkerList.clear();
                }
                // Station names are switched off on every color-map toggle.
                isShowName = false;

                // Turning the color map off restores the controls it hid and re-enables the
                // ranking table. The table stays disabled if area rainfall is selected.
                if (isShowColor) {//取消色斑图
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }

                    // Snow is only reachable together with the color map, so leaving it falls back
                    // to precipitation.
                    if ("otherSnow".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else {
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (isSingleType == false) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    } else {
                        tvWind.setVisibility(View.VISIBLE);

                        tvSnow.setVisibility(View.GONE);
                        if (AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isHourType(hourType)) {


                            } else {


                            }
                        }
                    }

                    // The area-rainfall tab is offered only for country stations in the area
                    // selected by isCjly, in single-time, hourly mode.
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);

                    }

                    // Minute data has no area rainfall, so both area-rainfall controls are hidden.
                    if (AutoStationUtil.isHourType(hourType) == false) {
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;
                    int mapType = rgArea.getCheckedRadioButtonId();
                    // The town layer comes back only when the city map is the one checked.
                    if (mapType == R.id.tv_city) {
                        showDbTown(true);
                    }
                } else {
                    // Turning the color map on hides the town layer and disables the ranking
                    // table.
                    showDbTown(false);

                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }


                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // The color map has no view for other/comprehensive elements, so it switches
                    // to precipitation.
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (isSingleType == false) {

                        // The any-time evaporation option is unavailable with the color map, so
                        // precipitation is checked in its place.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }

                        rbAnyTimeEvgBig.setVisibility(View.GONE);


                        tvWind.setVisibility(View.VISIBLE);

                        tvSnow.setVisibility(View.GONE);
                    } else {
                        // While "5分钟" is shown the adapter is not rebuilt, which would reset the
                        // spinner's selection.
                        if (spHourTab.getText().toString().equals("5分钟")) {

                        } else {

                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                hourArr = new String[]{"小时"};
                            } else if (areaTypeText.equals("湖北省")) {
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                        }


                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(View.GONE);

                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // The color card is enabled and checked automatically, except when area
                    // rainfall is active.
                    if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                    } else {
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                    isShowColor = true;
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_pre));
                    tvStationColor.setTextColor(Color.parseColor("#3687FF"));
                }
                isShowRadarIcon();
                // After either branch the map is reloaded. Area rainfall uses its own requests;
                // everything else refreshes the sub-element spinner first, because elementType may
                // have changed above.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE || rbAnyTimeRainlay.isChecked())) {
                    if (isSingleType) {
                        requestRainOverlay();

                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }

                }
                break;
            case R.id.ll_table_statistics:// 统计图表
                // Statistics open only for the city map; the province and basin maps just show a
                // notice.
                if (rgArea.getCheckedRadioButtonId() == R.id.tv_city) {
                    Intent intent_wh = new Intent(getContext(), StatisticsActivity.class);
                    int index = sp_type_new.getSelectedIndex();
                    intent_wh.putExtra("index", index);
                    startActivity(intent_wh);
                } else if (rgArea.getCheckedRadioButtonId() == R.id.tv_province) {
                    ToastUtil.showToast("湖北省暂不支持统计功能!");
                } else {
                    ToastUtil.showToast("流域暂不支持统计功能!");
                }
                break;
            case R.id.iv_table_rank:
                //初始化弹出框
                LoadingView loadingView = new LoadingView(getContext());
                loadingView.showLoading();


                View contentView = View.inflate(getContext(), R.layout.main_live_table_pop, null);
                TextView tvTableTitle = contentView.findViewById(R.id.tv_table_title);
                TextView tvTableTime = contentView.findViewById(R.id.tv_table_time);
                TextView tvTableElement = contentView.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = contentView.findViewById(R.id.ll_table_element);
                ImageView ivArrow = contentView.findViewById(R.id.iv_arrow);


                // A focusable full-screen popup, closed only by the close icon or the back key.
                PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = contentView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setClippingEnabled(false);
                popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);

                RecyclerView recyclerView = contentView.findViewById(R.id.rv_table);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // Captured before the table is built so the header and adapter use the element
                // active at tap time.
                String finalElementType = elementType;
                valList = new ArrayList<>();

                //任意时次
                if (isSingleType == false) {
                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    String tvTableTitileStr = tvTableTitle.getText().toString();
                    Log.d("AutoStationActivity", "onClick: " + tvTableTitileStr);
                    // Requires a space somewhere in the title. lastIndexOf returns -1 otherwise,
                    // and substring(0, -1) throws.
                    tvTableTime.setText(tvTableTitileStr.substring(0, tvTableTitileStr.lastIndexOf(" ")));

                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(eleType)) {
                            tvTableElement.setText("降水量(mm)");

                        } else if ("tempMax".equals(eleType)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(eleType)) {
                            tvTableElement.setText("最低气温(℃)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(eleType)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(eleType)) {
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(eleType)) {
                            tvTableElement.setText("积雪深度(cm)");
                        } else if ("otherEvpBig".equals(eleType)) {
                            tvTableElement.setText("蒸发(mm)");
                        }
                        for (SurfAnyTimeData anyTimeData : arriveList) {
                            Float val = 0f;
                            if ("pre".equals(eleType)) {
                                Float pre = anyTimeData.getPre();
                                // A stored 999990 is ranked as 0 instead of being dropped. Any
                                // other reading must lie in (0, 9999]; null, zero and negative
                                // values are skipped.
                                if (pre != null && pre.floatValue() == 999990f) {
                                    val = 0f;
                                } else if (pre != null && pre > 0 && pre <= 9999.0f) {
                                    val = pre;
                                } else {
                                    continue;
                                }

                            } else if ("tempMax".equals(eleType)) {
                                Float tempMax = anyTimeData.getTempMax();
                                if (tempMax != null && tempMax <= 9999.0f) {
                                    val = tempMax;
                                } else {
                                    continue;
                                }
                            } else if ("tempMin".equals(eleType)) {
                                Float tempMin = anyTimeData.getTempMin();
                                if (tempMin != null && tempMin <= 9999.0f) {
                                    val = tempMin;
                                } else {
                                    continue;
                                }
                            } else if ("humMax".equals(eleType)) {
                                Float humMax = anyTimeData.getMaxHum();
                                if (humMax != null && humMax <= 9999.0f) {
                                    val = humMax;
                                } else {
                                    continue;
                                }
                            } else if ("humMin".equals(eleType)) {
                                Float humMin = anyTimeData.getMinHum();
                                if (humMin != null && humMin <= 9999.0f) {
                                    val = humMin;
                                } else {
                                    continue;
                                }
                            } else if ("other".equals(eleType)) {
                                Float snowDepth = anyTimeData.getSnowDepth();
                                // Snow depth must be positive. Stations with no snow are left out
                                // of the ranking.
                                if (snowDepth != null && snowDepth <= 9999.0f && snowDepth > 0) {
                                    val = snowDepth;
                                } else {
                                    continue;
                                }
                            } else if ("otherEvpBig".equals(eleType)) {
                                Float otherEvpBig = anyTimeData.getEvpBig();
                                // Evaporation allows a wider upper bound (99999) than the other
                                // elements.
                                if (otherEvpBig != null && otherEvpBig <= 99999.0f) {
                                    val = otherEvpBig;
                                } else {
                                    continue;
                                }
                            }
                            String city = anyTimeData.getCity();
                            String county = anyTimeData.getCounty();
                            String name = anyTimeData.getName();
                            AutoStationTableBean bean = new AutoStationTableBean(name, city, county, val);
                            valList.add(bean);
                        }


                        // tempMin and humMin rank lowest first; every other any-time element ranks
                        // highest first.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                                //按从小到大排序
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                    return event.getValue() - event1.getValue() == 0 ? 0 :
                                            (event.getValue() - event1.getValue() < 0 ? -1 : 1);
                                } else {//按从大到小排序
                                    return event1.getValue() - event.getValue() == 0 ? 0 :
                                            (event1.getValue() - event.getValue() < 0 ? -1 : 1);
                                }
                            }
                        });

                        if (valList != null && valList.size() >= 30) {
                            // subList returns a view backed by the full list, and valList is
                            // reassigned to that view. Later sorts from the header click reorder
                            // only these first 30 rows.
                            List<AutoStationTableBean> subVal = valList.subList(0, 30);
                            valList = subVal;
                        }
                        MyAdapter adapter = new MyAdapter(valList, eleType);
                        recyclerView.setAdapter(adapter);

                    }
                } else {
                    String tvTableTitileStr = areaTypeText + "自动站" + (String) elementTextMap.get(finalElementType) + "实况排名";
                    tvTableTitle.setText(tvTableTitileStr);
                    tvTableTime.setText(tvTableTitileStr);

                    // subElementIndex must be a valid position in subElements. Every element click
                    // resets it to 0.
                    String showElement = subElements.get(subElementIndex).getName();
                    if ("pre".equals(finalElementType)) {
                        tvTableElement.setText(showElement + "(mm)");
                    } else if ("temp".equals(finalElementType)) {
                        tvTableElement.setText(showElement + "(℃)");
                        if ("最低气温".equals(showElement) || "过去24小时最低气温".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(finalElementType)) {
                        tvTableElement.setText(showElement + "(hPa)");
                        if ("最低气压".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(finalElementType)) {
                        if ("最小相对湿度".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(showElement)) {
                            tvTableElement.setText(showElement + "(℃)");
                        } else {
                            tvTableElement.setText(showElement + "(%)");
                        }
                    } else if ("vis".equals(finalElementType)) {
                        if ("最小水平能见度".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(showElement + "(m)");
                    } else if ("other".equals(finalElementType)) {
                        if ("积雪深度".equals(showElement)) {
                            tvTableElement.setText(showElement + "(cm)");
                        } else if ("现在天气".equals(showElement)) {
                            tvTableElement.setText(showElement);
                        } else if ("云底高度".equals(showElement)) {
                            tvTableElement.setText(showElement + "(米)");
                        } else if ("蒸发".equals(showElement)) {
                            tvTableElement.setText(showElement + "(mm)");
                        } else {
                            tvTableElement.setText(showElement + "(成)");
                        }

                    } else if ("wind".equals(finalElementType)) {
                        // Wind sub-elements live in a separate list from subElements, so the name
                        // is read again with the same index.
                        showElement = subWindElements.get(subElementIndex).getName();
                        String windText = showElement;
                        // The column shows speed only, so the direction word is dropped before
                        // adding m/s.
                        if (windText.contains("风向")) {
                            windText = windText.replace("风向", "");
                        }
                        tvTableElement.setText(windText + "(m/s)");

                    } else if ("comprehensive".equals(finalElementType)) {//综合要素
                        showElement = subElements.get(subElementIndex).getName();
                        if (showElement.contains("总云量")) {
                            tvTableElement.setText(showElement + "(成)");
                        } else if (showElement.contains("云底高度")) {
                            tvTableElement.setText(showElement + "(米)");
                        } else if (showElement.contains("积雪深度")) {
                            tvTableElement.setText(showElement + "(cm)");
                        } else if (showElement.contains("雪压")) {
                            tvTableElement.setText(showElement + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(showElement);
                        }

                    }
                    // Country stations, and every element other than 3/6/12/24-hour precipitation,
                    // are ranked from the element lists. Multi-hour precipitation for other
                    // station types comes from virusArriveList.
                    if (AutoStationUtil.isCountryStation(stationType) || !("过去3小时降水".equals(showElement) || "过去6小时降水".equals(showElement) || "过去12小时降水".equals(showElement) || "过去24小时降水".equals(showElement))) {
                        if ("comprehensive".equals(elementType)) {

                            String comprehensiveStr = subElements.get(subElementIndex).getName();
                            if (comprehArriveList != null && comprehArriveList.size() > 0) {
                                for (SurfComprehData surfComprehData : comprehArriveList) {
                                    String ts_data = surfComprehData.getName();
                                    String city = surfComprehData.getCity();
                                    String county = surfComprehData.getCounty();
                                    if ("总云量".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getCloCov();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            // Total cloud is divided by ten and rounded for the 成
                                            // column. For example, 85 becomes 8.5, which rounds to
                                            // 9.
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, Math.round(value / 10));
                                            valList.add(bean);
                                        }
                                    } else if ("云底高度".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getCloHeightLom();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雨凇".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getGlaze();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雾凇".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getSori();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("电线积冰-现象".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getEice();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("露".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getDew();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("霜".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getFrost();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("积雪".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getGss();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("积雪深度".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getSnowDepth();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雪压".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getSnowPrs();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("结冰".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getIce();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雾".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getFrost();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (AutoStationUtil.isOneMinute(hourType)) {
                                if (minuteArriveList != null && minuteArriveList.size() > 0) {
                                    for (DsStationBean bean : minuteArriveList) {
                                        float value = 0.0f;
                                        if ("5分钟降水".equals(showElement)) {
                                            // A null field is replaced by "999999". That value is
                                            // above the 99999 bound checked below, so the station
                                            // is dropped rather than ranked as zero.
                                            value = Float.parseFloat(bean.getSUM_PRE() == null ? "999999" : bean.getSUM_PRE());
                                        } else if ("5分钟降水".equals(showElement)) {
                                            value = Float.parseFloat(bean.getPRE() == null ? "999999" : bean.getPRE());
                                        } else if ("当前气温".equals(showElement)) {
                                            value = Float.parseFloat(bean.getTEM() == null ? "999999" : bean.getTEM());
                                        } else if ("本站气压".equals(showElement)) {
                                            value = Float.parseFloat(bean.getPRS() == null ? "999999" : bean.getPRS());
                                        } else if ("相对湿度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getRHU() == null ? "999999" : bean.getRHU());
                                        } else if ("露点温度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getDPT() == null ? "999999" : bean.getDPT());
                                        } else if ("1分钟平均能见度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getVIS_HOR_1MI() == null ? "999999" : bean.getVIS_HOR_1MI());
                                        } else if ("最小水平能见度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getVIS_Min() == null ? "999999" : bean.getVIS_Min());
                                        } else if ("平均风".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Avg_2mi() == null ? "999999" : bean.getWIN_S_Avg_2mi());
                                        } else if ("10分钟平均风向风速".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Avg_10mi() == null ? "999999" : bean.getWIN_S_Avg_10mi());
                                        } else if ("最大风向风速".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Max() == null ? "999999" : bean.getWIN_S_Max());
                                        } else if ("瞬时风向风速".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_INST() == null ? "999999" : bean.getWIN_S_INST());
                                        } else if ("极大风".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Inst_Max() == null ? "999999" : bean.getWIN_S_Inst_Max());
                                        }


                                        if ("5分钟降水".equals(showElement) || "5分钟降水".equals(showElement)) {
                                            // Precipitation also drops zero readings. Other minute
                                            // elements keep 0 and drop only negatives and values
                                            // above 99999.
                                            if (value > 99999 || value <= 0) {//排除小于等于0，大于99999
                                                continue;
                                            }
                                        } else if (value > 99999 || value < 0) {//排除小于0，大于99999
                                            continue;
                                        }

                                        String city = bean.getCity();
                                        String county = bean.getCounty();
                                        String name = bean.getStation_Name();
                                        AutoStationTableBean mBean = new AutoStationTableBean(name, city, county, value);
                                        valList.add(mBean);
                                    }
                                }
                            } else {
                                if (curSurfData != null && curSurfData.size() > 0) {
                                    for (SurfData surfData : curSurfData) {
                                        Float value = 0f;
                                        if ("pre".equals(elementType)) {//降水
                                            SurfPreData preData = surfData.getSurfPreData();
                                            if ("1小时降水".equals(showElement)) {
                                                value = preData.getPre1H();
                                            } else if ("过去3小时降水".equals(showElement)) {
                                                value = preData.getPre3H();
                                            } else if ("过去6小时降水".equals(showElement)) {
                                                value = preData.getPre6H();
                                            } else if ("过去12小时降水".equals(showElement)) {
                                                value = preData.getPre12H();
                                            } else if ("过去24小时降水".equals(showElement)) {
                                                value = preData.getPre24H();
                                            } else if ("5分钟降水".equals(showElement)) {
                                                value = preData.getPre();
                                            }
                                            // A 999990 reading is ranked as 0. Anything else must
                                            // be non-null and in (0, 9999], otherwise the station
                                            // is left out.
                                            if (value == null || value.floatValue() != 999990f) {
                                                if (value == null || value > 9999.0f || value <= 0) {
                                                    continue;
                                                }
                                            } else {
                                                value = 0.0f;
                                            }
                                        } else if ("temp".equals(elementType)) {//温度
                                            SurfTempData tempData = surfData.getSurfTempData();
                                            if ("当前气温".equals(showElement)) {
                                                value = tempData.getTemperature();
                                            } else if ("最高气温".equals(showElement)) {
                                                value = tempData.getTempMax();
                                            } else if ("最低气温".equals(showElement)) {
                                                value = tempData.getTempMin();
                                            } else if ("24小时变温".equals(showElement)) {
                                                value = tempData.getTempChange24H();
                                            } else if ("过去24小时最高气温".equals(showElement)) {
                                                value = tempData.getTempMax24H();
                                            } else if ("过去24小时最低气温".equals(showElement)) {
                                                value = tempData.getTempMin24H();
                                            }
                                            // Only an upper bound applies here, because negative
                                            // temperatures are valid readings.
                                            if (value == null || value > 9999.0f) {
                                                continue;
                                            }
                                        } else if ("prs".equals(elementType)) {//气压
                                            SurfPrsData prsData = surfData.getSurfPrsData();
                                            if ("本站气压".equals(showElement)) {
                                                value = prsData.getPressure();

                                            } else if ("海平面气压".equals(showElement)) {
                                                value = prsData.getPrsSea();

                                            } else if ("最高气压".equals(showElement)) {
                                                value = prsData.getPrsMax();

                                            } else if ("最低气压".equals(showElement)) {
                                                value = prsData.getPrsMin();

                                            } else if ("3小时变压".equals(showElement)) {
                                                value = prsData.getPrsChange3H();

                                            } else if ("24小时变压".equals(showElement)) {
                                                value = prsData.getPrsChange24H();
                                            }
                                            // Pressure values must be positive and at most 99999.
                                            // This also drops zero or negative readings of the
                                            // change sub-elements.
                                            if (value == null || value > 99999.0f || value <= 0)
                                                continue;
                                        } else if ("hum".equals(elementType)) {//湿度
                                            SurfHumData humData = surfData.getSurfHumData();
                                            if ("相对湿度".equals(showElement)) {
                                                value = humData.getHumidity();
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;
                                            } else if ("最小相对湿度".equals(showElement)) {
                                                value = humData.getHumMin();
                                                // Minimum humidity keeps 0, while relative humidity
                                                // above does not. Dew point has no lower bound
                                                // because it can be negative.
                                                if (value == null || value > 9999.0f || value < 0)
                                                    continue;
                                            } else if ("露点温度".equals(showElement)) {
                                                value = humData.getDpt();
                                                if (value == null || value > 9999.0f)
                                                    continue;
                                            }

                                        } else if ("vis".equals(elementType)) {//能见度
                                            SurfVisData visData = surfData.getSurfVisData();
                                            if ("1分钟平均能见度".equals(showElement)) {
                                                value = visData.getVis1Mi();

                                            } else if ("10分钟平均水平能见度".equals(showElement)) {
                                                value = visData.getVis10Mi();

                                            } else if ("最小水平能见度".equals(showElement)) {
                                                value = visData.getVisMin();

                                            }
                                            // Visibility keeps 0 and allows values up to 99999.
                                            if (value == null || value > 99999.0f || value < 0)
                                                continue;
                                        } else if ("other".equals(elementType)) {//其他
                                            SurfOtherData surfOtherData = surfData.getSurfOtherData();
                                            if ("积雪深度".equals(showElement)) {
                                                value = surfOtherData.getSnowDepth();

                                                if (value == null || value > 9999.0f || value < 0)
                                                    continue;

                                            } else if ("现在天气".equals(showElement)) {

                                                String weatherCode = surfOtherData.getWeatherCode();
                                                // Weather codes that are empty or contain "-" are
                                                // skipped before parsing. Only positive codes up to
                                                // 9999 are ranked.
                                                if (TextUtils.isEmpty(weatherCode) || weatherCode.contains("-"))
                                                    continue;
                                                value = Float.parseFloat(weatherCode);
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;

                                            } else if ("总云量".equals(showElement)) {

                                                value = surfOtherData.getCloudCovTotal();
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;
                                                // Cloud cover is divided by ten after the range
                                                // check, so 80 is listed as 8.0.
                                                value = value / 10;

                                            } else if ("低云量".equals(showElement)) {

                                                value = surfOtherData.getCloudCovLow();
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;
                                                value = value / 10;

                                            } else if ("云底高度".equals(showElement)) {
                                                value = surfOtherData.getCloHeightLom();

                                                if (value == null || value > 99999.0f || value < 0)
                                                    continue;

                                            } else if ("蒸发".equals(showElement)) {
                                                value = surfOtherData.getEvpBig();

                                                if (value == null || value > 99999.0f || value <= 0)
                                                    continue;

                                            }

                                        } else if ("wind".equals(elementType)) {//风速风向
                                            SurfWindData windData = surfData.getSurfWindData();
                                            if ("平均风".equals(showElement)) {
                                                value = windData.getWindS2Mi();

                                            } else if ("10分钟平均风向风速".equals(showElement)) {
                                                value = windData.getWindS10Mi();

                                            } else if ("最大风向风速".equals(showElement)) {
                                                value = windData.getWindSMax();

                                            } else if ("瞬时风向风速".equals(showElement)) {
                                                value = windData.getWindSInst();

                                            } else if ("极大风".equals(showElement)) {
                                                value = windData.getWindSInstMax();

                                            }
                                            // Wind speed keeps 0 and drops negatives.
                                            if (value == null || value > 9999.0f || value < 0)
                                                continue;
                                        }
                                        String city = surfData.getCity();
                                        String county = surfData.getCounty();
                                        String name = surfData.getName();
                                        AutoStationTableBean bean = new AutoStationTableBean(name, city, county, value);
                                        valList.add(bean);
                                    }
                                }
                            }
                        }
                    } else {
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean virusDataBean : virusArriveList) {
                                Double value = 0d;
                                Double pre = virusDataBean.getPre();

                                // Same rule as the hourly precipitation table: 999990 counts as 0,
                                // and other values must lie in (0, 9999].
                                if (pre != null && pre.doubleValue() == 999990f) {
                                    value = 0d;
                                } else if (pre != null && pre <= 9999.0 && pre > 0) {
                                    value = pre;
                                } else {
                                    continue;
                                }


                                String name = virusDataBean.getName();
                                String city = virusDataBean.getCity();
                                String county = virusDataBean.getCounty();
                                // The double is turned into a float through its decimal string,
                                // because the bean takes a float value.
                                AutoStationTableBean bean = new AutoStationTableBean(name, city, county, Float.parseFloat(value + ""));
                                valList.add(bean);

                            }
                        }
                    }
                    //最低、最小类要素升序，其余降序
                    String finalName = showElement;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                            // Minimum-type elements are listed ascending so the lowest comes
                            // first; all others are descending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) ||
                                    "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                // Both values are scaled by ten before the int cast, so ordering
                                // keeps one decimal place. Values closer than 0.1 compare equal:
                                // 3.25 against 3.2 gives (int) 0.5 = 0, which is a tie.
                                return (int) (event.getValue() * 10 - event1.getValue() * 10);
                            } else {
                                return (int) (event1.getValue() * 10 - event.getValue() * 10);
                            }
                        }
                    });

                    if (valList != null && valList.size() >= 30) {
                        // valList is replaced by the 30-row view. The header click listener below
                        // reads this field, so re-sorting never brings back rows beyond the top
                        // 30.
                        List<AutoStationTableBean> subVal = valList.subList(0, 30);
                        valList = subVal;
                    }
                    MyAdapter adapter = new MyAdapter(valList, finalElementType);
                    recyclerView.setAdapter(adapter);


                }


                //列表排序
                boolean[] arrowFlag = {false};


                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrowFlag[0]) {
                            arrowFlag[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            //降序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                                    return (int) (event1.getValue() * 10 - event.getValue() * 10);
                                }
                            });
                            // Sorts and rebinds whatever valList refers to when tapped, which is
                            // the truncated top-30 list built above.
                            MyAdapter adapter = new MyAdapter(valList, elementType);
                            recyclerView.setAdapter(adapter);
                        } else {
                            arrowFlag[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            //升序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                                    // Ascending uses the same one-decimal resolution as the
                                    // initial sort. Values less than 0.1 apart keep their relative
                                    // order.
                                    return (int) (event.getValue() * 10 - event1.getValue() * 10);
                                }
                            });
                            MyAdapter adapter = new MyAdapter(valList, elementType);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
                loadingView.dismiss();
                break;
            case R.id.iv_show_weather_code:
                // The dialog opens only after weather codes have been collected.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog autoStationWeatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    autoStationWeatherCodeDialog.setArguments(bundle);
                    autoStationWeatherCodeDialog.show(getFragmentManager(), "weatherCode");
                }
                break;
            case R.id.iv_station_query:
                startActivity(new Intent(getContext(), StationSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.time_value:
                showTimeDialog(etSingleTimeValue.getText()+"", new AutoStationTimeDialog.OnConfirmListener(){

                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 10 * 24 * 3600 * 1000 = 864,000,000 ms still fits in an int. Any
                            // picked time older than ten days is rejected before the field
                            // changes.
                            if (new Date().getTime() - time - 10 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {

                            // Minute data is limited to five days: 5 * 24 * 3600 * 1000 =
                            // 432,000,000 ms.
                            if (new Date().getTime() - time - 5 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));

                            // 分钟末位对齐到0或5
                            String min = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(min)) {
                                // Snaps the minute down to a multiple of five by rewriting only
                                // the last digit of the "yyyy-MM-dd HH:mm" text. For example 14:37
                                // becomes 14:35 and 14:42 becomes 14:40. This works only because
                                // the format always ends in a minute digit.
                                String lastMin = min.substring(min.length() - 1, min.length());
                                String newMin = "";

                                if (Double.parseDouble(lastMin) < 5) {
                                    newMin = "0";
                                } else if (Double.parseDouble(lastMin) >= 5 && Double.parseDouble(lastMin) <= 9) {
                                    newMin = "5";
                                }

                                etSingleTimeValue.setText(min.substring(0, min.length() - 1) + newMin);

                            }
                            searchElementData(adCode);
                        }
                    }
                });


                break;
            case R.id.et_time_value_start:
                showTimeDialog(etTimeValueStart.getText()+"",new AutoStationTimeDialog.OnConfirmListener(){

                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if (new Date().getTime() - time - 10 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if (new Date().getTime() - time - 5 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                showTimeDialog(etTimeValueEnd.getText()+"",new AutoStationTimeDialog.OnConfirmListener(){
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {

                            // The end time is written without the age check that the start time
                            // gets.
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.tv_rain_overlay://面雨量
            {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // Area rainfall exists only as hourly data, so the spinner is cut down to "小时".
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);

                // 面雨量时段选择弹框
                View overlayView = View.inflate(getContext(), R.layout.lv_list_view_army, null);
                PopupWindow overlayPopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView overlayListView = overlayView.findViewById(R.id.list_view);
                overlayListView.setAdapter(new ArrayAdapter(getContext(), R.layout.pop_spinner_layout, rainOverTimeStrArr));
                overlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // rainOverTimeArr and rainOverTimeStrArr are parallel. The tapped label's
                        // position selects the request key, so both arrays must keep the same
                        // length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        overlayPopup.dismiss();
                    }
                });
                // The period list drops below the element tabs. Choosing an item requests area
                // rainfall for that period at once.
                overlayPopup.showAsDropDown(llSingleElement);
                break;
            }
            case R.id.tv_snow://点击积雪
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                // Snow forces hourly data and station type "1". Both values stay in effect after
                // another element is chosen.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            default:
                break;
        }
    }
}
