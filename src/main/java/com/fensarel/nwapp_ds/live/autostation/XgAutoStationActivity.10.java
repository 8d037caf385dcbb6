package com.fensarel.nwapp_ds.live.autostation;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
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
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class XgAutoStationActivity extends BaseToolBarActivity {

    private Map<String, String> elementTextMap;

    private AMap aMap;
    private ClusterOverlay markerOverlay;

    private boolean isShowPop;
    private int clusterRadius = 0;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<StaInfoEntity> lackList;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0; //子要素索引
    private String areaTypeText = "";
    private String stationTypeText = "区域站";

    private MultiPointOverlay lackMarkerOverlay, lack2MarkerOverlay;
    private boolean isErrorChecked = false;  //是否勾选错误
    private boolean isSuspiciousChecked = false; //是否勾选疑误

    private CheckBox cbStationName;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;

    LoadingView promptDialog;

    /**
     * 选择时间段
     *
     * @param startTime 开始时间
     */
    public void showTimeDialog(String startTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dateTimeDialog = new AutoStationTimeDialog();
        long startDate;
        // The parse pattern must match the start string: hour types carry "yyyy-MM-dd HH" and the
        // rest include minutes. The dialog receives the result as epoch milliseconds under
        // "dateTime".
        if (AutoStationUtil.isHourType(hourType)) {
            startDate = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
        } else {
            startDate = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", startDate);
        dateTimeDialog.setArguments(bundle);
        dateTimeDialog.setConfirmListener(listener);
        dateTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 获取自动站数据
     *
     * @param dateTime    时间
     * @param stationType 站点类型
     * @param subElement  要素子类型
     * @param hourType    时间类型
     * @param elementType 要素类型
     */
    public void getAutoStationData(String dateTime, String stationType, String subElement, String hourType, String elementType) {

        if (!AutoStationUtil.isCountryStation(stationType)) { //不是国家站
            // Non-country stations asking for 3, 6, 12 or 24 hour precipitation go through
            // requestAnyTimePreData instead of getSurfData.
            if ((subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
                requestAnyTimePreData(subElements.get(subElementIndex).getName());
                // The subtitle uses the curSurfData and lackList already held, not the result of
                // the request just started. Both must be non-null here.
                showStationTimeSubTitle(curSurfData.size(), lackList.size());
                String elementText = elementTextMap.get(this.elementType);
                isShowRadarIcon();
                setTitle(areaTypeText + "自动站" + elementText + "观测数据");
                return;
            }
        }

        if (AutoStationUtil.isCountryStation(stationType)) {
            // A country station with the comprehensive element in single-type mode is served by
            // requestComprehData, and the generic request is skipped.
            if ("comprehensive".equals(this.elementType)) {
                if (isSingleType) {
                    requestComprehData();
                    return;
                }
            }
        }

        Services.getMonitorService().getSurfData(dateTime, hourType, stationType, subElement, elementType).enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData sevenFourData) {
                List<SurfData> arriveList = sevenFourData.getArriveList();
                List<StaInfoEntity> lackSta = sevenFourData.getLackSta();
                curSurfData = new ArrayList<>();
                lackList = new ArrayList<>();

                // The basin view keeps only stations whose city contains one of the four names, in
                // both the arrived and the lacking lists. Every city must be non-null in that
                // case. Other area types use the server lists as they are.
                if ("流域".equals(areaTypeText)) {
                    for (int i = 0; i < arriveList.size(); i++) {
                        SurfData surfData = arriveList.get(i);
                        String city = surfData.getCity();
                        if ((city.indexOf("孝感") != -1) || (city.indexOf("随州") != -1) || (city.indexOf("天门") != -1) || (city.indexOf("荆门") != -1)) {
                            curSurfData.add(surfData);
                        }
                    }

                    for (int i = 0; i < lackSta.size(); i++) {
                        StaInfoEntity staInfoEntity = lackSta.get(i);
                        String city = staInfoEntity.getCity();
                        if ((city.indexOf("孝感") != -1) || (city.indexOf("随州") != -1) || (city.indexOf("天门") != -1) || (city.indexOf("荆门") != -1)) {
                            lackList.add(staInfoEntity);
                        }
                    }
                } else {
                    curSurfData = arriveList;
                    lackList = lackSta;
                }

                // The first response after isShowPop is set builds the sub-element popup instead
                // of drawing markers. Clearing the flag makes later responses draw.
                if (isShowPop) {
                    initSubelementPop();
                    isShowPop = false;
                } else {
                    addMakerData(lackList, curSurfData);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 获取自动站数据通过台站选择的台站
     */
    public void getAutoStationDataByCode(String stationCodes, String dateTime, String stationType, String subElement, String elementType) {

        if (!AutoStationUtil.isCountryStation(stationType)) { //不是国家站
            if ((subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
                // This branch returns without updating the subtitle or the title.
                requestAnyTimePreData(subElements.get(subElementIndex).getName());
                Log.d("XgAutoStationActivity", "requestAnyTimeData: ");
                return;
            }
        }
        Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(stationCodes, dateTime, stationType, subElement, elementType);
        // The loading view shown here is dismissed in onComplete.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData sevenFourData) {
                curSurfData = sevenFourData.getArriveList();
                lackList = sevenFourData.getLackSta();

                if (isShowPop) {
                    initSubelementPop();
                    isShowPop = false;
                } else {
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


    /**
     * 加载站点marker数据（风）
     */
    private void addWindMarkerData(List<SurfData> surfList,MeteoWindSubElement meteoSubElement,int lackSize) {
        clearMap();
        // An empty or null list still clears the map and resets the subtitle to 0 shown, and no
        // overlay is built.
        if (surfList == null || surfList.size() <= 0) {
            showStationTimeSubTitle(surfList == null ? 0 : surfList.size(), lackSize);
            return;
        }

        // With no wind sub-element given, the first one in subWindElements is used, so that list
        // must not be empty.
        if (meteoSubElement ==null){
            meteoSubElement = subWindElements.get(0);
        }
        MeteoWindSubElement finalMeteoSubElement = meteoSubElement;

        if (isShowT30()) {
            Collections.sort(surfList, new Comparator<SurfData>() {

                @Override
                public int compare(SurfData o1, SurfData o2) {
                    switch (elementType) {
                        case "wind": //风
                            SurfWindData windData1 = o1.getSurfWindData();
                            SurfWindData windData2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                // Sorts by the chosen speed, largest first. Speeds are scaled by
                                // 10 before the int cast so a 0.1 difference still counts, e.g.
                                // 5.3 and 5.0 give 53 - 50 = 3. Speeds closer than 0.1 compare as
                                // equal. Any other element type returns 0 and keeps the incoming
                                // order.
                                return (int) (windData2.getWindS2Mi() * 10 - windData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindS10Mi() * 10 - windData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindSMax() * 10 - windData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindSInst() * 10 - windData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindSInstMax() * 10 - windData1.getWindSInstMax() * 10);
                            }
                    }
                    return 0;
                }
            });

        }
        List<WindElementItem> items = new ArrayList<WindElementItem>();
        //更新质控
        int errorCount = 0;  //错误数量
        int doubtCount = 0; //疑误数量
        int correctCount = 0; //显示的站点数量
        for (int i = 0; i < surfList.size(); i++) {
            SurfData sevenFourData = surfList.get(i);
            float speed = 0;
            float windDirection = 0;
            int quality = 0; //质控码
            //1、获取数值
            try {
                speed = (Float) finalMeteoSubElement.getSpeedMethod().invoke(sevenFourData.getSurfWindData());
                windDirection = (Float) finalMeteoSubElement.getDirectionMethod().invoke(sevenFourData.getSurfWindData());
                Method sQMethod = finalMeteoSubElement.getsQMethod();
                Method dQMethod = finalMeteoSubElement.getdQMethod();
                if (sQMethod != null) {
                    quality = (Integer) sQMethod.invoke(sevenFourData.getSurfWindData());
                }
                if (dQMethod != null) {
                    ((Integer) dQMethod.invoke(sevenFourData.getSurfWindData())).intValue();
                }
                //风向 先不做疑误、错误处理
                if (quality == 1) { //疑误
                    doubtCount++;
                } else if (quality == 2) { //错误
                    errorCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isShowT30()) {
                // The limit of 30 counts drawn items, not rows read. The loop stops early here, so
                // the quality counts below only cover the rows read before the break.
                if (items.size() >= 30) {
                    break;
                }

                if (speed > 9999) { //风速大于9999不显示
                    continue;
                }
            }

            // A speed of exactly 9999 or more still gets an item, with 999999F for both speed and
            // direction, and it skips the checkbox filter. Outside top-30 mode this is the only
            // path for such rows.
            if (speed < 9999 ) {
                WindElementItem electItem;
                if (AutoStationUtil.isArea(stationType)) {
                    String type = sevenFourData.getType();
                    String level = sevenFourData.getLevel();
                    // Stations with type "1" or level "19" get that tag on their item. Type is
                    // checked before level, so a row matching both gets "1".
                    if ("1".equals(type)) {
                        // A station is drawn only when the checkbox for its quality class is
                        // checked. Otherwise it is skipped and not counted in correctCount.
                        if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "1");
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "1");
                        } else if (cbError.isChecked() && quality == 2) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "1");
                        } else {
                            continue;
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "19");
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "19");
                        } else if (cbError.isChecked() && quality == 2) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "19");
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection);
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection);
                        } else if (cbError.isChecked() && quality == 2) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection);
                        } else {
                            continue;
                        }
                    }
                } else {
                    if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                        correctCount++;
                        electItem = new WindElementItem(sevenFourData, speed, windDirection);
                    } else if (cbSuspicious.isChecked() && quality == 1) {
                        correctCount++;
                        electItem = new WindElementItem(sevenFourData, speed, windDirection);
                    } else if (cbError.isChecked() && quality == 2) {
                        correctCount++;
                        electItem = new WindElementItem(sevenFourData, speed, windDirection);
                    } else {
                        continue;
                    }
                }
                items.add(electItem);
            } else {
                WindElementItem electItem = new WindElementItem(sevenFourData, 999999F, 999999F);
                items.add(electItem);
            }
        }

        // Quality counts and checkbox states are only updated when a quality box is checked or the
        // quality panel is visible. Otherwise the subtitle shows all rows against the lacking
        // stations.
        if(cbOk.isChecked() || cbSuspicious.isChecked()|| cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE) {

            if (errorCount == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }

            // With no suspicious stations the box is also unchecked, so a hidden class cannot stay
            // selected. isSuspiciousChecked restores the check once such stations return.
            if (doubtCount == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            // Everything not drawn counts as missing, together with the lacking stations. For
            // example, 120 rows with 80 drawn and 5 lacking gives (120 - 80) + 5 = 45.
            int missCount = (surfList.size() - correctCount) + lackSize;
            showStationTimeSubTitle(correctCount, missCount);
        }else{
            showStationTimeSubTitle(surfList.size(), lackSize);
        }
        // The cluster radius is given in dp and converted to pixels for the overlay.
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(this, clusterRadius), this,cbStationName.isChecked());
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // Clicking a cluster opens the detail dialog for its first station only. Hour
                // types get the hour dialog and all others the minute dialog.
                ElementItem elementItem = clusterItems.get(0);
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog(XgAutoStationActivity.this, elementItem.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, elementItem.getSurfData(), hourType, "wind");
                }
            }
        });
        markerOverlay = windClusterOverlay;
    }


    /**
     * 加载站点marker数据
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> surfList) {
        clearMap();
        // Wind uses subWindElements and all other elements use subElements, both at
        // subElementIndex, so the index must be valid for the list in use.
        if ("wind".equals(elementType)) { //风
            addWindMarkerData(surfList,subWindElements.get(subElementIndex),lackList.size());
        } else {
            // For regional stations the lacking list goes to addStationMarkersToMap. For other
            // station types the lack markers are drawn separately, before the observed stations.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(surfList, subElements.get(subElementIndex), lackList);
            } else {
                //清除缺测站点
                clearMap();
                addLackMakerToMap(lackList);
                addStationMarkersToMap(surfList, subElements.get(subElementIndex));
            }
        }
    }

    /**
     * Same split as addMakerData, for the any-time precipitation data and its time range.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> surfList, String startTime, String endTime) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(surfList, startTime, endTime, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(surfList, startTime, endTime);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //创建红色lack view
            View newMarkerConvertView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bt = BitmapDescriptorFactory.fromView(newMarkerConvertView);
            overlayOptions.icon(bt);
            // Anchor (0.5, 1.0) puts the bottom centre of the marker image on the station
            // position.
            overlayOptions.anchor(0.5f, 1.0f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoEntity temp : lackList) {
                LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                MultiPointItem pointItem1 = new MultiPointItem(Utils.convertLatLng(this, latLng));
                pointItem1.setObject(temp);
                items.add(pointItem1);
            }
            lackMarkerOverlay.setItems(items);
            // The map keeps one multi-point click listener, so each lack-marker method replaces
            // the one set before it. Returning true consumes the click.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    // The instanceof check skips points whose object is not a StaInfoEntity.
                    if (object instanceof StaInfoEntity) {
                        showLackMakerInfo((StaInfoEntity) object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLack2MakerToMap(List<SurfData> lackList) {
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //创建红色lack view
            View newMarkerConvertView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bt = BitmapDescriptorFactory.fromView(newMarkerConvertView);
            overlayOptions.icon(bt);
            overlayOptions.anchor(0.5f, 1.0f);
            // This method and addLackComprehMakerToMap both store their overlay in
            // lack2MarkerOverlay. Only the overlay created last stays referenced.
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfData temp : lackList) {
                LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                MultiPointItem pointItem1 = new MultiPointItem(Utils.convertLatLng(this, latLng));
                pointItem1.setObject(temp);
                items.add(pointItem1);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    if (object instanceof SurfData) {
                        showLackMakerInfo((SurfData) object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList) {
        // clearLackStation runs before the new overlay is built, the same as in
        // addLack2MakerToMap.
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //创建红色lack view
            View newMarkerConvertView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bt = BitmapDescriptorFactory.fromView(newMarkerConvertView);
            overlayOptions.icon(bt);
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfComprehAbsent temp : lackList) {
                LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                MultiPointItem pointItem1 = new MultiPointItem(Utils.convertLatLng(this, latLng));
                pointItem1.setObject(temp);
                items.add(pointItem1);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        AutoStationUtil.showLackStationInfo(XgAutoStationActivity.this, (SurfComprehAbsent) object);
                    }
                    return true;
                }
            });
        }
    }

}
