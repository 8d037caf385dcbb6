package com.fensarel.nwapp_ds.live.autostation;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AutoStationActivity extends BaseToolBarActivity {

    private TextView tvRainOverlay;

    private RadioGroup anyTimeElementTab;

    LoadingView promptDialog;

    private LinearLayout llQuality;

    private CheckBox cbOk;

    private CheckBox cbSuspicious;

    private CheckBox cbError;

    private CheckBox cbStationName;

    private EditText etSingleTimeValue;

    // 下一时次
    public void nextTime(){
        String timeText = etSingleTimeValue.getText().toString();
        try {
            String time;
            String nowTime;
            if(AutoStationUtil.isHourType(hourType)){
                // Hour mode steps 1 hour, one-minute mode steps 1 minute, and every other mode
                // steps 5 minutes, all using the same pattern the field already shows.
                time = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            }else if(AutoStationUtil.isOneMinute(hourType)){
                time = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }else{
                time = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("AutoStationActivity", "nowTime: " + nowTime);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both sides use the same zero-padded pattern, so string order matches time order. The
            // step is taken only if the new time is not later than the current clock time.
            if(nowTime.compareTo(time) >= 0) {
                // This runs inside the try after parsing, so text the formatter can't parse leaves
                // the field and the map unchanged.
                etSingleTimeValue.setText(time);
                // While the rain overlay is visible and selected, only the overlay is reloaded.
                // Element data and the radar image are not refreshed.
                if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                }else{
                    searchElementData(adCode);
                    // The radar frame follows the new time only while playback is running.
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 时间选择弹窗
    public void showTimeDialog(String timeText, final AutoStationTimeDialog.OnConfirmListener onConfirmListener){
        AutoStationTimeDialog autoTimeDialog = new AutoStationTimeDialog();
        long time;
        // Only hour mode has an hour-only pattern. Both minute modes use the minute pattern.
        if(AutoStationUtil.isHourType(hourType)){
            time =  DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");
        }else{
            time =  DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        // The dialog receives the time as epoch milliseconds under "dateTime".
        bundle.putLong("dateTime", time);
        autoTimeDialog.setArguments(bundle);
        autoTimeDialog.setConfirmListener(onConfirmListener);

        autoTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    
    }

    private MapView mMapView;

    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    private Map<String, String> elementTextMap;
    private boolean isShowPop;
    private PlayerAssistor playerAssistor;
    String adCode = "";

    private void initMap(){
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    private String hourType = "hour";
    private String  elementType = "pre";
    private String stationType = "1,2";
    //当前要素
    private String subElementType = "过去1小时降水";
    // 单时间类型  false-时间段类型
    private boolean isSingleType  =true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    public void getAutoStationData(final String time, final String stationType, final String hourType, final String elementType, final String areaCode){
        // Accumulated 3/6/12/24-hour precipitation for non-national stations goes through the
        // any-time request. This needs subElements to hold subElementIndex.
        if(!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水")
        )){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // The counts are read from curSurfData and lackList as they stand when this line runs,
            // so both must already be non-null.
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String title = elementTextMap.get(this.elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + "自动站" + title + "观测数据");
        }else if(AutoStationUtil.isCountryStation(stationType) &&
                "comprehensive".equals(this.elementType) && isSingleType
        ){
            requestComprehData();
        }else{
            Call<WeatherData> call = Services.getMonitorService().getSurfData(time, elementType, stationType, hourType, areaCode);
            Log.e("test", call.request().url().toString());
            call.enqueue(new DefaultCallBack<WeatherData>(this){
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    // After the first load the sub-element popup is built instead of the markers,
                    // and the flag is cleared so later loads draw markers.
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else{
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    /**
     * The parameter order differs from getAutoStationData: hourType comes before stationType, and
     * the service call takes the arguments in its own order.
     */
    public void getAutoStationDataByCode(final String time, final String hourType, final String stationType, final String elementType, final String areaCode){
        if(!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水")
        )){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else{
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, hourType, stationType, elementType, areaCode);
            Log.e("test", call.request().url().toString());
            // The loading view is shown only on the network branch. onComplete dismisses it.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this){
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else{
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }

    private void addWindMarkerData(List<SurfData> surfDataList, final MeteoWindSubElement subElement, int lackSize){
        // The map is cleared before any checks, so an empty or null list leaves it blank.
        clearMap();
        if(surfDataList != null && surfDataList.size() > 0){
            MeteoWindSubElement subWindElement;
            if(subElement == null){
                // With no sub-element given, the first wind sub-element is used.
                subWindElement = subWindElements.get(0);
            }else{
                subWindElement = subElement;
            }
            // 只显示前30站时按风速从大到小排序
            if (isShowT30()) {
                // The sort is descending and reads the elementType and subElementType fields, not
                // the subElement parameter. Speeds are scaled by 10 and truncated, so gaps under
                // 0.1 count as equal: 5.34 vs 5.30 gives (int)0.4 = 0. Any sub-element type not
                // listed here compares as 0.
                Collections.sort(surfDataList, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType){
                            case "wind":
                                SurfWindData windData1 = o1.getSurfWindData();
                                SurfWindData windData2 = o2.getSurfWindData();
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindS2Mi() * 10  - windData1.getWindS2Mi() * 10);
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindS10Mi() * 10  - windData1.getWindS10Mi() * 10);
                                } else if ("最大风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindSMax() * 10  - windData1.getWindSMax() * 10);
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindSInst() * 10  - windData1.getWindSInst() * 10);
                                } else if ("极大风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindSInstMax() * 10  - windData1.getWindSInstMax() * 10);
                                }

                            default:    return 0;
                        }
                    }
                });
            }
            List<WindElementItem> items = new ArrayList<>();
            // 按品质判断
            int okSize = 0;
            int suspiciousSize = 0;
            int errorSize = 0;
            for(SurfData surfData : surfDataList){
                float speed = 0f;
                float direction = 0f;
                // A station counts as suspicious when sq is 1 and as erroneous when sq is 2. Any
                // other value, including the default 0 when there is no quality getter, counts as
                // normal.
                int sq = 0;
                try {
                    speed = (float) subWindElement.getSpeedMethod().invoke(surfData.getSurfWindData());
                    direction = (float) subWindElement.getDirectionMethod().invoke(surfData.getSurfWindData());

                    Method sqMethod = subWindElement.getsQMethod();
                    Method dqMethod = subWindElement.getdQMethod();

                    if (sqMethod != null){
                        sq = (int)sqMethod.invoke(surfData.getSurfWindData());
                    }

                    int dq = 0;
                    if (dqMethod != null){
                        dq = (int)dqMethod.invoke(surfData.getSurfWindData());
                    }

                    // The quality counters count every returned station, whatever the checkboxes
                    // say. They decide which checkboxes are enabled below.
                    if(sq == 1){
                        suspiciousSize += 1;
                    }else if(sq == 2){
                        errorSize += 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(isShowT30()){
                    // Values of 9999 and above sort to the front. The continue below skips them
                    // without taking one of the 30 slots.
                    if(items.size() >= 30){
                        break;
                    }
                    if (speed > 9999) {
                        continue;
                    }
                }

                // Outside top-30 mode, stations at or above 9999 are still plotted with 999999
                // sentinels. They are not added to okSize. A speed of exactly 9999 reaches that
                // branch even in top-30 mode.
                if(speed< 9999){
                    // 分区域站
                    if(AutoStationUtil.isArea(stationType)){
                        String type = surfData.getType();
                        String level = surfData.getLevel();
                        // type "1" is checked before level "19", so a station matching both gets
                        // the "1" tag.
                        if("1".equals(type)){
                            // The quality branches are exclusive, so each station is added at most
                            // once. okSize counts every plotted station, not only normal ones.
                            if(cbOk.isChecked() && sq != 1 && sq != 2){
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                                okSize++;
                            }else if(cbSuspicious.isChecked() && sq == 1){
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                                okSize++;
                            }else if(cbError.isChecked() && sq == 2){
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                                okSize++;
                            }
                        }else if("19".equals(level)){
                            if(cbOk.isChecked() && sq != 1 && sq != 2){
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                                okSize++;
                            }else if(cbSuspicious.isChecked() && sq == 1){
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                                okSize++;
                            }else if(cbError.isChecked() && sq == 2){
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                                okSize++;
                            }
                        } else{
                            if(cbOk.isChecked() && sq != 1 && sq != 2){
                                items.add(new WindElementItem(surfData, speed, direction));
                                okSize++;
                            }else if(cbSuspicious.isChecked() && sq == 1){
                                items.add(new WindElementItem(surfData, speed, direction));
                                okSize++;
                            }else if(cbError.isChecked() && sq == 2){
                                items.add(new WindElementItem(surfData, speed, direction));
                                okSize++;
                            }
                        }
                    }else{
                        if(cbOk.isChecked() && sq != 1 && sq != 2){
                            items.add(new WindElementItem(surfData, speed, direction));
                            okSize++;
                        }else if(cbSuspicious.isChecked() && sq == 1){
                            items.add(new WindElementItem(surfData, speed, direction));
                            okSize++;
                        }else if(cbError.isChecked() && sq == 2){
                            items.add(new WindElementItem(surfData, speed, direction));
                            okSize++;
                        }
                    }

                }else{
                    items.add(new WindElementItem(surfData, 999999, 999999));
                }
            }

            // The quality checkbox states and the shown/missing split apply only when a quality
            // filter is active or the quality bar is visible.
            if(cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() ||
                    llQuality.getVisibility() == View.VISIBLE){
                if(errorSize == 0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspiciousSize == 0){
                    // With no suspicious stations the box is disabled and unchecked. A later load
                    // with suspicious data restores the remembered check.
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked){
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Shown is the plotted count. Missing is the filtered-out stations plus the
                // lacking stations: 50 returned, 30 plotted, 5 lacking gives 30 and 25.
                showStationTimeSubTitle( okSize, (surfDataList.size() - okSize) + lackSize);
            }else{
                showStationTimeSubTitle( surfDataList.size(), lackSize);
            }

            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(this, clusterRadius),
                    this, cbStationName.isChecked());
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A cluster click opens details for its first station only. Hour mode uses the
                    // hourly dialog and every other mode uses the minute dialog.
                    ElementItem item = clusterItems.get(0);
                    if(AutoStationUtil.isHourType(hourType)){
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this, item.getSurfData(), hourType, "wind", "");
                    } else{
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, item.getSurfData(), hourType, "wind");
                    }
                }
            });
            // Kept as the current overlay, replacing the previous one.
            markerOverlay = windOverlay;
        }else{
            // A null list is reported as 0 stations.
            showStationTimeSubTitle(surfDataList == null ? 0 : surfDataList.size(), lackSize);
        }

    }

    /**
     * addSize is the list of lacking stations, not a count. It must be non-null because the wind
     * branch calls size() on it.
     */
    private void addMakerData(List<StaInfoEntity> addSize, List<SurfData> surfDataList){
        clearMap();
        if("wind".equals(elementType)){
            // Wind ignores station type. Lacking stations only enter the subtitle count and get no
            // markers.
            addWindMarkerData(surfDataList, subWindElements.get(subElementIndex), addSize.size());
        } else if("区域站".equals(stationTypeText)){
            addStationMarkersToMap(surfDataList, subElements.get(subElementIndex), addSize);
        }else{
            // Lacking-station markers are added before the station markers.
            clearMap();
            addLackMakerToMap(addSize);
            addStationMarkersToMap(surfDataList, subElements.get(subElementIndex));
        }
    }

    private void addAnyTimeMakerData(List<StaInfoEntity> addSize, List<SurfAnyTimeData> surfDataList, String beginTime, String endTime){
        clearMap();
        // The any-time element comes from the checked tab, not from elementType.
        if("wind".equals(getCheckedTag(anyTimeElementTab))){
            addAnyWindMarkerData(surfDataList, addSize.size(), beginTime, endTime);
        } else if("区域站".equals(stationTypeText)){
            addAnyTimeStationMarkersToMap(surfDataList, beginTime, endTime, addSize);
        }else{
            // For non-region stations with a non-wind element, only the lacking-station markers
            // are drawn.
            addLackMakerToMap(addSize);
        }

    }

}
