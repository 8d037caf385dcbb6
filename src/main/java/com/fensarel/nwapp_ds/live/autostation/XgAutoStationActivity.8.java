package com.fensarel.nwapp_ds.live.autostation;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * This screen shows live automatic-station data on an AMap map. It has element tabs, a radar
 * overlay, county boundaries, time pickers and a top-30 ranking table.
 */
public class XgAutoStationActivity extends BaseToolBarActivity {

    ///////////////////////////////////////////////////////////////////////////
    // 变量
    ///////////////////////////////////////////////////////////////////////////

    private MapView mMapView;
    private AMap aMap;
    private LinearLayout llStationPanel,llIcons,llStationSidNameQuality,llSingleElement,llRainOverlay,llQuality,llWaterWarn;
    private TextView tvRainOverlay,tvPre,tvTemp, tvVis, tvHum, tvPress, tvWind, tvSnow, tvWaterWarn;
    private FrameLayout ivColor;
    private ImageView ivStationXj;//显示县界
    private ImageView ivStationRadar;//显示雷达
    private TextView tvRadarTitle;
    private ImageView ivTableRank;
    private CustomRadioButton showColorMapBtn;
    private EditText etTimeValueStart,etTimeValueEnd,etSingleTimeValue;
    private boolean isShowXj;
    private GroundOverlay gol;
    private ImageView prev,next;
    private RadioGroup anyTimeElementTab;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfData> curSurfData;
    private List<DsStationBean> minuteArriveList;
    private List<VirusDataBean> virusArriveList;
    private Map<String, String> elementTextMap;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private boolean isShowPop;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    String adCode = "";
    private String[] timeArr = {"单时次","任意时次"};
    private String[] hourArr = {"小时","5分钟"};
    /**
     * Indexes in this array must line up with rainOverTimeStrArr. The popup list shows the label
     * and stores the code at the same position.
     */
    private String[] rainOverTimeArr = {"pre1h","pre3h","pre6h","pre12h","pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量","3h面雨量","6h面雨量","12h面雨量","24h面雨量"};
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private boolean isShowRadar = true;
    List<AutoStationTableBean> valList = null;
    private String areaPlanType = "pre1h";

    ///////////////////////////////////////////////////////////////////////////
    // 站点下拉框（小时+）
    ///////////////////////////////////////////////////////////////////////////
    private NiceSpinner spTimeTab,spHourTab;

    private PlayerAssistor playerAssistor;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so the base toolbar handles its own views before this switch
        // does.
        switch (v.getId()) {
            // 站点查询
            case R.id.iv_station_query:
                startActivity(new Intent(this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);//淡入淡出
                break;
            //定位
            case R.id.iv_my_position:
                // getMyLocation() returns null until a location fix exists. In that case the
                // camera stays where it is.
                Location location = aMap.getMyLocation();
                if (location != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(cameraUpdate);
                }
                break;
            // 显示雷达图
            case R.id.iv_station_radar:
                // isShowRadar being true means the radar is currently hidden, so this click shows
                // it. It starts as true.
                if (isShowRadar){
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                }else{
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Both checks are needed because the radar may be hidden before any playback
                    // or overlay was ever created.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            // 显示县界
            case R.id.iv_station_xj:
                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                }else{
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                // This is called after the flag flips, so it receives the new state.
                showXiaoganCounty(isShowXj);
                break;
                // 显示表格
            case R.id.iv_table_rank:
                // The loading view is shown and later dismissed within this same click, because
                // the table is built synchronously.
                LoadingView loadingViewTable=new LoadingView(this);
                loadingViewTable.showLoading();
                final View view = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle,tvTableTime,tvTableElement;
                tvTableTitle=view.findViewById(R.id.tv_table_title);
                tvTableTime=view.findViewById(R.id.tv_table_time);
                tvTableElement=view.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement=view.findViewById(R.id.ll_table_element);
                ImageView ivArrow=view.findViewById(R.id.iv_arrow);
                // The popup fills the screen and takes focus. Turning clipping off lets it extend
                // past the screen edges.
                PopupWindow pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                ImageView ivClose=view.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER,0,0);
                RecyclerView rvTable=view.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));
                // valList is rebuilt on each open. The header tap listener below sorts this same
                // field.
                valList = new ArrayList<AutoStationTableBean>();
                // The any-time mode ranks arriveList by the checked radio tab. The single-time
                // mode ranks by elementType and the sub-element at subElementIndex.
                if (!isSingleType){
                    tvTableTitle.setText(areaTypeText+"自动站"+getCheckedText(anyTimeElementTab)+"实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    String subtitle = getSubtitle();
                    Log.d("XgAutoStationActivity", "onClick: "+subtitle);
                    // getSubtitle() must contain a space, or lastIndexOf returns -1 and substring
                    // throws. Everything after the last space is dropped. For example, "A B C"
                    // becomes "A B".
                    tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));

                    if ((arriveList!=null)&&(arriveList.size()>0)) {
                        if ("pre".equals(eleType)){
                            tvTableElement.setText("降水量(mm)");
                        }else if ("tempMax".equals(eleType)){
                            tvTableElement.setText("最高气温(℃)");
                        }else if ("tempMin".equals(eleType)){
                            tvTableElement.setText("最低气温(℃)");
                            // The up arrow marks this column as ascending, because the comparator
                            // below ranks tempMin and humMin lowest first.
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("humMax".equals(eleType)){
                            tvTableElement.setText("最高湿度(%)");
                        }else if ("humMin".equals(eleType)){
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("other".equals(eleType)){
                            tvTableElement.setText("积雪深度(cm)");
                        }else if ("otherEvpBig".equals(eleType)){
                            tvTableElement.setText("蒸发(mm)");
                        }
                        for(SurfAnyTimeData s:arriveList){
                            // If eleType matches none of the branches, value stays 0 and every row
                            // is listed with 0.
                            Float value=0.0f;
                            if ("pre".equals(eleType)){
                                value=s.getPre();
                                // A precipitation value of exactly 999990 is kept and shown as 0.
                                // Every other value above 9999, or at or below 0, is skipped. This
                                // is the only way a zero precipitation reaches the table. The
                                // boxed Float is unboxed for this comparison.
                                if ((value!=null)&&(value==999990)) {
                                    value=0f;
                                }else{
                                    // The null check must come before any numeric comparison,
                                    // because comparing a null Float unboxes it and throws
                                    // NullPointerException.
                                    if ((value==null)||(value>9999f)){//为“9999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                        continue;
                                    }
                                }
                            }else if ("tempMax".equals(eleType)){
                                value=s.getTempMax();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("tempMin".equals(eleType)){
                                value=s.getTempMin();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("humMax".equals(eleType)){
                                value=s.getMaxHum();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("humMin".equals(eleType)){
                                value=s.getMinHum();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("other".equals(eleType)){
                                value=s.getSnowDepth();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                    continue;
                                }
                            }else if ("otherEvpBig".equals(eleType)){
                                value=s.getEvpBig();
                                if ((value==null)||(value>99999f)){//为“99999”时不显示
                                    continue;
                                }
                            }
                            String cityName= s.getCity();
                            String stationName= s.getName();
                            String distName= s.getCounty();
                            valList.add(new AutoStationTableBean(stationName,cityName,value,s.getLat(),s.getLon(),distName));
                        }
                        // This compares only the sign of the difference, so fractional gaps are
                        // kept. The minimum temperature and minimum humidity tabs sort ascending,
                        // and all others sort descending. This matches the up arrow set above.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)){
                                    if (o1.getValue()-o2.getValue()==0){
                                        return 0;
                                    }else if (o1.getValue()-o2.getValue()<0){
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }else{
                                    if (o2.getValue()-o1.getValue()==0){
                                        return 0;
                                    }else if (o2.getValue()-o1.getValue()<0){
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // Only the first 30 rows of the sorted list are shown. The title promises
                        // a top 30.
                        if ((valList!=null)&&(valList.size()>=30)) {
                            valList = valList.subList(0, 30);
                        }
                        rvTable.setAdapter(new MyAdapter(valList,eleType));
                    }
                }else{
                    tvTableTitle.setText(areaTypeText+"自动站"+elementTextMap.get(elementType)+"实况排名");
                    String subtitle = getSubtitle();
                    tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));
                    // This line runs for every element, including wind. So subElements must have
                    // an entry at subElementIndex even when the wind name is taken from
                    // subWindElements below.
                    String eleName=subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)){
                        tvTableElement.setText(eleName+"(mm)");
                    }else if ("temp".equals(elementType)){
                        tvTableElement.setText(eleName+"(℃)");
                        if ("最低气温".equals(eleName)||"过去24小时最低气温".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if ("prs".equals(elementType)){
                        tvTableElement.setText(eleName+"(hPa)");
                        if ("最低气压".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if ("hum".equals(elementType)){
                        if ("最小相对湿度".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(eleName)){
                            tvTableElement.setText(eleName+"(℃)");
                        }else{
                            tvTableElement.setText(eleName+"(%)");
                        }
                    }else if ("vis".equals(elementType)){
                        if ("最小水平能见度".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(eleName+"(m)");
                    }else if ("other".equals(elementType)){
                        if ("积雪深度".equals(eleName)){
                            tvTableElement.setText(eleName+"(cm)");
                        }else if ("现在天气".equals(eleName)){
                            tvTableElement.setText(eleName);
                        }else if ("云底高度".equals(eleName)){
                            tvTableElement.setText(eleName+"(米)");
                        }else if ("蒸发".equals(eleName)){
                            tvTableElement.setText(eleName+"(mm)");
                        }else{
                            tvTableElement.setText(eleName+"(成)");
                        }
                    }else if ("wind".equals(elementType)){
                        eleName=subWindElements.get(subElementIndex).getName();
                        // 表头去掉“风向”
                        tvTableElement.setText((eleName.contains("风向") ? eleName.replace("风向","") : eleName)+"(m/s)");
                    }else if ("comprehensive".equals(elementType)){
                        eleName=subElements.get(subElementIndex).getName();
                        if (eleName.contains("总云量")){
                            tvTableElement.setText(eleName+"(成)");
                        }else if (eleName.contains("云底高度")){
                            tvTableElement.setText(eleName+"(米)");
                        }else if (eleName.contains("积雪深度")){
                            tvTableElement.setText(eleName+"(cm)");
                        }else if (eleName.contains("雪压")){
                            tvTableElement.setText(eleName+"(kg/㎡)");
                        }else{
                            tvTableElement.setText(eleName);
                        }
                    }
                    // For non-country stations, the 3/6/12/24-hour precipitation rows come from
                    // virusArriveList instead of curSurfData. This check runs before the
                    // comprehensive, minute and hourly branches, so it takes precedence over all
                    // of them.
                    if (!AutoStationUtil.isCountryStation(stationType)&&("过去3小时降水".equals(eleName)||"过去6小时降水".equals(eleName)||"过去12小时降水".equals(eleName)||"过去24小时降水".equals(eleName))){
                        if ((virusArriveList!=null)&&(virusArriveList.size()>0)) {
                            for(VirusDataBean s:virusArriveList){
                                Double value=s.getPre();
                                if ((value!=null)&&(value==999990)) {
                                    value=0.0;
                                }else{
                                    if ((value==null)||(value>9999.0)){//为“9999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<=0.0)){//为“0”时不显示
                                        continue;
                                    }
                                }
                                String stationName= s.getName();
                                String cityName= s.getCity();
                                String distName= s.getCounty();
                                // The Double is turned into a float by formatting it to text and
                                // parsing that back. For example, 12.5 becomes "12.5", which
                                // becomes 12.5f.
                                float value1=Float.parseFloat(""+value);
                                valList.add(new AutoStationTableBean(stationName,cityName,distName,value1));
                            }
                        }
                    }else if ("comprehensive".equals(elementType)){
                        String subElementType = subElements.get(subElementIndex).getName();
                        if ((comprehArriveList!=null)&&(comprehArriveList.size()>0)) {
                            for(SurfComprehData s:comprehArriveList){
                                String stationName= s.getName();
                                String cityName= s.getCity();
                                String distName= s.getCounty();
                                if ("总云量".equals(subElementType)){
                                    float value=s.getCloCov();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    // Cloud cover is divided by 10 and rounded to a whole number,
                                    // to match the "(成)" header. For example, 85 / 10 = 8.5, and
                                    // Math.round(8.5f) gives 9. This Math.round returns an int.
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,Math.round(value/10)));
                                }else if ("云底高度".equals(subElementType)){
                                    float value=s.getCloHeightLom();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雨凇".equals(subElementType)){
                                    float value=s.getGlaze();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雾凇".equals(subElementType)){
                                    float value=s.getSori();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("电线积冰-现象".equals(subElementType)){
                                    float value=s.getEice();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("露".equals(subElementType)){
                                    float value=s.getDew();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("霜".equals(subElementType)){
                                    float value=s.getFrost();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("积雪".equals(subElementType)){
                                    float value=s.getGss();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("积雪深度".equals(subElementType)){
                                    float value=s.getSnowDepth();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雪压".equals(subElementType)){
                                    float value=s.getSnowPrs();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("结冰".equals(subElementType)){
                                    float value=s.getIce();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雾".equals(subElementType)){
                                    float value=s.getFrost();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }
                            }
                        }
                    }else if (AutoStationUtil.isOneMinute(hourType)){
                        if ((minuteArriveList != null)&&(minuteArriveList.size()>0)){
                            for(DsStationBean b:minuteArriveList){
                                float value = 0;
                                if ("累计降水".equals(eleName)){
                                    // A null field is replaced with "999999". That parses to a
                                    // value above 99999, so the row is dropped by the check below.
                                    // A non-numeric string would make Float.parseFloat throw
                                    // NumberFormatException.
                                    String sumPrea = b.getSUM_PRE() != null ? b.getSUM_PRE():"999999";
                                    value = Float.parseFloat(sumPrea);
                                }else if ("逐分钟降水".equals(eleName)){
                                    String pre = b.getPRE() != null ? b.getPRE() : "999999";
                                    value = Float.parseFloat(pre);
                                }else if ("当前气温".equals(eleName)){
                                    String tmp =  b.getTEM() != null ? b.getTEM() : "999999";
                                    value = Float.parseFloat(tmp);
                                }else if ("本站气压".equals(eleName)){
                                    String prs= b.getPRS()!=null ? b.getPRS():"999999";
                                    value = Float.parseFloat(prs);
                                }else if ("相对湿度".equals(eleName)){
                                    String rhu= b.getRHU()!=null ? b.getRHU():"999999";
                                    value = Float.parseFloat(rhu);
                                }else if ("露点温度".equals(eleName)){
                                    String dpt= b.getDPT()!=null ? b.getDPT():"999999";
                                    value = Float.parseFloat(dpt);
                                }else if ("1分钟平均能见度".equals(eleName)){
                                    String vis1m= b.getVIS_HOR_1MI()!=null ? b.getVIS_HOR_1MI():"999999";
                                    value = Float.parseFloat(vis1m);
                                }else if ("最小水平能见度".equals(eleName)){
                                    String vism= b.getVIS_Min()!=null ? b.getVIS_Min():"999999";
                                    value = Float.parseFloat(vism);
                                }else if ("2分钟平均风向风速".equals(eleName)){
                                    String windAvg2 = b.getWIN_S_Avg_2mi()!=null ? b.getWIN_S_Avg_2mi():"999999";
                                    value =  Float.parseFloat(windAvg2);
                                }else if ("10分钟平均风向风速".equals(eleName)){
                                    String windAvg10 = b.getWIN_S_Avg_10mi()!=null ? b.getWIN_S_Avg_10mi():"999999";
                                    value = Float.parseFloat(windAvg10);
                                }else if ("最大风向风速".equals(eleName)){
                                    String windMax = b.getWIN_S_Max()!=null ? b.getWIN_S_Max():"999999";
                                    value =  Float.parseFloat(windMax);
                                }else if ("瞬时风向风速".equals(eleName)){
                                    String windInst = b.getWIN_S_INST()!=null ? b.getWIN_S_INST():"999999";
                                    value =  Float.parseFloat(windInst);
                                }else if ("极大风向风速".equals(eleName)){
                                    String windInstMax = b.getWIN_S_Inst_Max()!=null ? b.getWIN_S_Inst_Max():"999999";
                                    value =  Float.parseFloat(windInstMax);
                                }
                                // Precipitation rows drop zero and anything below it. Every other
                                // minute element keeps zero but drops negative values. If eleName
                                // matched none of the names above, value stays 0. The row is then
                                // dropped for precipitation and kept with 0 for everything else.
                                if ("累计降水".equals(eleName)||"逐分钟降水".equals(eleName)){
                                    if ((value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                }else{
                                    if ((value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if (value<0f){//为“-'999'”时不显示
                                        continue;
                                    }
                                }
                                String cityName= b.getCity();
                                String stationName= b.getStation_Name();
                                String distName= b.getCounty();
                                valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                            }
                        }
                    }else{
                        if ((curSurfData != null)&&(curSurfData.size()>0)){
                            for(SurfData b:curSurfData){
                                // If eleName matches none of the names below, value stays 0. That
                                // row is then dropped for precipitation and kept as 0 for
                                // temperature.
                                Float value = 0f;
                                if("pre".equals(elementType)){//降水
                                    // getSurfPreData() is used without a null check, so every
                                    // SurfData entry must carry its precipitation part. The same
                                    // holds for the temperature, pressure, humidity, visibility,
                                    // other and wind parts below.
                                    SurfPreData preData=b.getSurfPreData();
                                    if ("过去1小时降水".equals(eleName)){
                                        value = preData.getPre1H();
                                    }else if ("过去3小时降水".equals(eleName)){
                                        value = preData.getPre3H();
                                    }else if ("过去6小时降水".equals(eleName)){
                                        value = preData.getPre6H();
                                    }else if ("过去12小时降水".equals(eleName)){
                                        value = preData.getPre12H();
                                    }else if ("过去24小时降水".equals(eleName)){
                                        value = preData.getPre24H();
                                    }else if ("累计降水".equals(eleName)){
                                        value = preData.getPre();
                                    }
                                    // Same rule as the any-time table: exactly 999990 is kept as
                                    // 0, and other values above 9999 or at or below 0 are skipped.
                                    if ((value!=null)&&(value==999990)) {
                                        value=0f;
                                    }else{
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }
                                }else if("temp".equals(elementType)){//气温
                                    SurfTempData tempData=b.getSurfTempData();
                                    if ("当前气温".equals(eleName)){
                                        value = tempData.getTemperature();
                                    }else if ("最高气温".equals(eleName)){
                                        value = tempData.getTempMax();
                                    }else if ("最低气温".equals(eleName)){
                                        value = tempData.getTempMin();
                                    }else if ("24小时变温".equals(eleName)){
                                        value = tempData.getTempChange24H();
                                    }else if ("过去24小时最高气温".equals(eleName)){
                                        value = tempData.getTempMax24H();
                                    }else if ("过去24小时最低气温".equals(eleName)){
                                        value = tempData.getTempMin24H();
                                    }
                                    // Temperature has only an upper bound, so readings below zero
                                    // stay in the ranking.
                                    if ((value==null)||(value>9999f)){//为“9999”时不显示
                                        continue;
                                    }
                                }else if("prs".equals(elementType)){//气压
                                    SurfPrsData prsData=b.getSurfPrsData();
                                    if ("本站气压".equals(eleName)){
                                        value = prsData.getPressure();
                                    }else if ("海平面气压".equals(eleName)){
                                        value = prsData.getPrsSea();
                                    }else if ("最高气压".equals(eleName)){
                                        value = prsData.getPrsMax();
                                    }else if ("最低气压".equals(eleName)){
                                        value = prsData.getPrsMin();
                                    }else if ("3小时变压".equals(eleName)){
                                        value = prsData.getPrsChange3H();
                                    }else if ("24小时变压".equals(eleName)){
                                        value = prsData.getPrsChange24H();
                                    }
                                    if ((value==null)||(value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                        continue;
                                    }
                                }else if("hum".equals(elementType)){//湿度
                                    SurfHumData humData=b.getSurfHumData();
                                    if ("相对湿度".equals(eleName)){
                                        value = humData.getHumidity();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }else if ("最小相对湿度".equals(eleName)){
                                        value = humData.getHumMin();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                            continue;
                                        }
                                    }else if ("露点温度".equals(eleName)){
                                        value = humData.getDpt();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }
                                    }
                                }else if("vis".equals(elementType)){//能见度
                                    SurfVisData visData=b.getSurfVisData();
                                    if ("1分钟平均能见度".equals(eleName)){
                                        value = visData.getVis1Mi();
                                    }else if ("10分钟平均水平能见度".equals(eleName)){
                                        value = visData.getVis10Mi();
                                    }else if ("最小水平能见度".equals(eleName)){
                                        value = visData.getVisMin();
                                    }
                                    if ((value==null)||(value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                        continue;
                                    }
                                }else if("other".equals(elementType)){//其他
                                    SurfOtherData otherData=b.getSurfOtherData();
                                    if ("积雪深度".equals(eleName)){
                                        value = otherData.getSnowDepth();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                            continue;
                                        }
                                    }else if ("现在天气".equals(eleName)){
                                        String weaCode = otherData.getWeatherCode();
                                        // The check for an empty code or a "-" runs before
                                        // parsing. Float.parseFloat would throw on an empty
                                        // string.
                                        if( TextUtils.isEmpty(weaCode) || weaCode.contains("-")){
                                            continue;
                                        }
                                        value = Float.parseFloat(weaCode);
                                        if ((value!=null)&&(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }else if ("总云量".equals(eleName)){
                                        Float fValue = otherData.getCloudCovTotal();
                                        if ((fValue==null)||(fValue>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((fValue!=null)&&(fValue<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                        // In this branch the cloud cover is divided by 10 but not
                                        // rounded. For example, 85 becomes 8.5, while the
                                        // comprehensive branch would show 9.
                                        value = fValue / 10;
                                    }else if ("低云量".equals(eleName)){
                                        Float fValue = otherData.getCloudCovLow();
                                        if ((fValue==null)||(fValue>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((fValue!=null)&&(fValue<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                        value = fValue / 10;
                                    }else if ("云底高度".equals(eleName)){
                                        value = otherData.getCloHeightLom();
                                        if ((value==null)||(value>99999f)){//为“99999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                            continue;
                                        }
                                    }else if ("蒸发".equals(eleName)){
                                        value = otherData.getEvpBig();
                                        if ((value==null)||(value>99999f)){//为“99999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }
                                }else if("wind".equals(elementType)){//风
                                    SurfWindData windData=b.getSurfWindData();
                                    if ("2分钟平均风向风速".equals(eleName)){
                                        value = windData.getWindS2Mi();
                                    }else if ("10分钟平均风向风速".equals(eleName)){
                                        value = windData.getWindS10Mi();
                                    }else if ("最大风向风速".equals(eleName)){
                                        value = windData.getWindSMax();
                                    }else if ("瞬时风向风速".equals(eleName)){
                                        value = windData.getWindSInst();
                                    }else if ("极大风向风速".equals(eleName)){
                                        value = windData.getWindSInstMax();
                                    }
                                    if ((value==null)||(value>9999f)){//为“9999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                        continue;
                                    }
                                }
                                String cityName= b.getCity();
                                String stationName= b.getName();
                                String distName= b.getCounty();
                                valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                            }
                        }
                    }
                    // eleName is reassigned in the wind and comprehensive branches, so it is not
                    // effectively final. The anonymous comparator needs this final copy to read
                    // it.
                    String finalName = eleName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // 最低气温、过去24小时最低气温、最低气压、最小水平能见度、最小相对湿度 正序
                            if("最低气温".equals(finalName)
                                    || "过去24小时最低气温".equals(finalName)
                                    || "最低气压".equals(finalName)
                                    || "最小水平能见度".equals(finalName)
                                    || "最小相对湿度".equals(finalName)){
                                // Scaling by 10 before the int cast keeps one decimal place. For
                                // example, 12.34 and 12.31 give 123.4 - 123.1 = 0.3, which
                                // truncates to 0, so the two compare as equal. A gap of 0.1 or
                                // more decides the order. The listed minimum elements sort
                                // ascending and all other elements sort descending.
                                return (int)(o1.getValue()*10 - o2.getValue()*10);
                            }else{
                                return (int)(o2.getValue()*10- o1.getValue()*10);
                            }
                        }
                    });

                    // Only the first 30 rows after sorting are kept.
                    if ((valList!=null)&&(valList.size()>=30)) {
                        valList = valList.subList(0, 30);
                    }
                    rvTable.setAdapter(new MyAdapter(valList,elementType));
                }

                // A one-element array lets the anonymous listener flip the flag. It starts as
                // false, so the first tap always sorts ascending and turns the header red,
                // whatever order the table opened in. The next tap sorts descending again.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReverse[0]){
                            isReverse[0] =false;
                           tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // The tap re-sorts the list already held in valList. When that list
                            // was capped to 30 rows, only those rows are reordered.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int)(o2.getValue()*10 - o1.getValue()*10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList,elementType));
                        }else{
                            isReverse[0] =true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int)(o1.getValue()*10 - o2.getValue()*10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList,elementType));
                        }
                    }
                });
                loadingViewTable.dismiss();
                break;

            case R.id.tv_rain_overlay:

                // 面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // The overlay only has hourly data. This spinner is refilled through
                // attachDataSource, while the element tabs use setAdapter.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));

                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                // The ranking table is disabled and greyed out for the rain overlay, since the
                // table has no branch for "rainOverlay".
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);

                // 下拉框
                llRainOverlay.setVisibility(View.VISIBLE);
                View contentView = View.inflate(this, R.layout.lv_list_view_army, null);

                // 创建PopupWindow
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = (ListView) contentView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row position indexes the parallel code array. For example,
                        // position 2, labelled "6h面雨量", sets "pre6h".
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The list drops down under the element row.
                popupWindow.showAsDropDown(llSingleElement);
                break;

            case R.id.tv_wind:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);


                elementType = "wind";
                // The 5-minute option is offered only for non-country stations in single-time
                // mode, and not when the area is "流域" or "湖北省". In any other case the hour spinner
                // keeps its previous options.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                // This restores both time modes if another view reduced timeArr to one entry.
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                // subElementIndex is reset because each element has its own sub-element list. An
                // old index could be out of range for the new list.
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;

            // 降水
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);


                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                searchElementData(adCode);
                break;
            // 气温
            case R.id.tv_temp:
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);


                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                // 获取数据
                searchElementData(adCode);
                break;
            // 气压
            case R.id.tv_press:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                tvWaterWarn.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            // 湿度
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            // 能见度
            case R.id.tv_vis:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWaterWarn.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //其他
            case R.id.tv_snow:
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
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);

                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                // Only the hourly option is offered for this tab.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                // The snow tab forces stationType "1" and hourly data. Other tabs do not restore
                // stationType, so it stays "1" after switching away.
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            // 水务防汛
            case R.id.tv_water_warn:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.VISIBLE);
                llStationPanel.setVisibility(View.GONE);
                llIcons.setVisibility(View.GONE);
                llStationSidNameQuality.setVisibility(View.GONE);
                // The water tab hides the station panels and switches the map to basin and river
                // layers. It then zooms to 7.5 and moves to a fixed center.
                setTitle("长江流域水文站点监测数据");

                showXiaoganLiuyu(true); //显示流域
                showXiaoganRiverLine(true); // 显示河流
                showCityBoundary(false); // 隐藏区域
                showSearchedBoundry(false);

                // moveCamera applies the zoom and the position change at once, without animation.
                CameraUpdate cameraUpdateZoom = CameraUpdateFactory.zoomTo((float) 7.5);
                aMap.moveCamera(cameraUpdateZoom);

                int ori = this.getResources().getConfiguration().orientation;
                if (ori == Configuration.ORIENTATION_PORTRAIT) {//1
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                } else {//2
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                }

                requestData();
                break;
            // 单时次时间按钮
            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 240 * 3600 is 864000, which fits in an int. The trailing 1000L
                            // widens the product to long, giving 864,000,000 ms, which is 10 days.
                            // Times older than that are rejected and the field is left unchanged.
                            if ((new Date().getTime() - time - 240 * 3600 * 1000L) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // While the rain overlay tab is shown and selected, a new time reloads
                            // the overlay instead of the station data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else{
                                searchElementData(adCode);
                            }
                        } else {
                            // 120 * 3600 * 1000L = 432,000,000 ms, which is 5 days. This is the
                            // limit for minute data.
                            if ((new Date().getTime() - time - 120 * 3600 * 1000L) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            // 修改分钟 为 0 或者 5
                            String time1 = etSingleTimeValue.getText().toString();
                            // The minute is snapped down to a multiple of 5 by rewriting its last
                            // digit. A last digit from 0 to 4 becomes 0 and one from 5 to 9
                            // becomes 5. For example, "10:37" becomes "10:35" and "10:43" becomes
                            // "10:40".
                            String minute1 = "0";
                            if (!TextUtils.isEmpty(time1)) {
                                // 取分钟的个位数
                                String minuteStr = time1.substring(time1.length() - 1, time1.length());
                                // The last character is always a digit here, because the text was
                                // just formatted with the "HH:mm" pattern.
                                if (Double.parseDouble(minuteStr) >= 5 && Double.parseDouble(minuteStr) <= 9) {
                                    minute1 = "5";
                                }
                                String substr = time1.substring(0, time1.length() - 1);
                                etSingleTimeValue.setText(substr + minute1);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            // 任意单时次，开始时间按钮
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if ((new Date().getTime() - time - 240 * 3600 * 1000L) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            // Picking a start time only validates and fills the field. No request
                            // is made here.
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if ((new Date().getTime() - time - 120 * 3600 * 1000L) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            // 任意单时次，结束时间按钮
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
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
            case R.id.tv_download:
                // The screenshot is taken from aMap, but only once the map view exists.
                if (mMapView != null) {
                    MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
                }
                break;
            case R.id.iv_show_weather_code:
               // The dialog opens only when weather codes have been collected. They are passed
               // under the "weatherCode" key.
               if (weatherDialogStr != null && weatherDialogStr.size() > 0){
                    AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            default:
                break;
        }
    }

}
