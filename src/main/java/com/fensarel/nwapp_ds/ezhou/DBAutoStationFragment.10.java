package com.fensarel.nwapp_ds.ezhou;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

/**
 * Map fragment showing automatic-station observations as clustered markers, with red markers for
 * lacking stations and quality checkboxes filtering the wind layer.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {
    private List<SurfData> curSurfData;
    LoadingView promptDialog;
    private int clusterRadius = 0;
    String adCity = "";
    private List<StaInfoEntity> lackList;
    private List<MeteoWindSubElement> subWindElements;
    private List<MeteoSubElement> subElements;
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isSingleType = true;
    private Map<String, String> elementTextMap;

    private MapView mMapView;       // 地图控件
    private AMap aMap;    //获取地图对象
    String title;

    /**
     * Indexes subWindElements when elementType is "wind" and subElements otherwise, so it must be
     * valid for whichever list is in use.
     */
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private boolean isShowPop;
    private boolean isShowName = true;
    private boolean isErrorChecked = false, isSuspiciousChecked = false;

    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;

    private ClusterOverlay markerOverlay;

    private CheckBox cbOk, cbError, cbSuspicious;
    private LinearLayout llQuality;
    /**
     * The map object is fetched once and reused. The location layer and its button are enabled,
     * but the location dot itself is hidden.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        /**
         * 隐藏指南针和缩放按钮
         */
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 获取自动站评估图层数据
     */
    public void getAutoStationData(String adCode, String districtName, String startDate, String endDate, String isViewer) {
        // For non-country districts, past 3/6/12/24-hour precipitation comes from the any-time
        // request instead of getSurfData. The subtitle then uses the lists already held, so
        // curSurfData and lackList must be non-null here.
        if (!AutoStationUtil.isCountryStation(districtName) && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String elementText = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText + "自动站" + elementText + "观测数据";
        } else {
            // Comprehensive single-element data for country stations has its own request and never
            // reaches getSurfData.
            if (AutoStationUtil.isCountryStation(districtName) && "comprehensive".equals(elementType) && isSingleType) {
                requestComprehData();
                return;
            }
            Call<WeatherData> call = Services.getMonitorService().getSurfData(adCode, endDate,
                    districtName, startDate, isViewer);
            Log.e("test", "5分钟" + call.request().url().toString());
            call.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // Only stations with level below 15 are kept. Integer.parseInt throws if a
                    // level is null or not numeric.
                    curSurfData = data.getArriveList().stream().filter(weatherData -> Integer.parseInt(weatherData.getLevel()) < 15).collect(Collectors.toList());
                    lackList = data.getLackSta().stream().filter(staInfoEntity -> Integer.parseInt(staInfoEntity.getLevel()) < 15).collect(Collectors.toList());

                    // On the first load after isShowPop is set, the sub-element popup is built and
                    // no markers are added here. Clearing the flag makes later loads draw markers.
                    if (isShowPop) {
                        Log.e("test", "2initSubelementPop");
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
    }

    /**
     * Unlike getAutoStationData, this variant keeps every level and shows a loading dialog, which
     * onComplete dismisses after success or failure.
     */
    public void getAutoStationDataByCode(String adCode, String stationType, String districtName, String isViewer, String stationName) {
        if (!AutoStationUtil.isCountryStation(districtName) && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(adCode, stationType, districtName,
                    isViewer, stationName);
            Log.e("test", call.request().url().toString());
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // The lists are stored unfiltered, so stations of every level are drawn.
                    curSurfData = data.getArriveList();
                    lackList = data.getLackSta();

                    if (isShowPop) {
                        Log.e("test", "3initSubelementPop");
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
    }


    private void addWindMarkerData(List<SurfData> surfDataList, MeteoWindSubElement meteoUpdateWindSubElement, int lackCount) {
        clearMap();
        if (surfDataList != null && surfDataList.size() > 0) {
            if (meteoUpdateWindSubElement == null) {
                meteoUpdateWindSubElement = subWindElements.get(0);
            }
            if (isShowT30()) {
                // Sorts descending by the chosen wind speed: the comparator returns (int)(10 * (t1
                // - data)). Speeds 3.25 and 3.21 give (int)0.4 = 0, so stations less than 0.1
                // apart count as equal. An unknown sub-element or a non-wind element always
                // returns 0. The sort reorders the caller's list in place.
                Collections.sort(surfDataList, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData data, SurfData t1) {
                        switch (elementType) {
                            case "wind":
                                float data1 = 0, data2 = 0;
                                SurfWindData windData = data.getSurfWindData();
                                SurfWindData windData2 = t1.getSurfWindData();
                                if ("平均风".equals(subElementType)) {
                                    data1 = windData2.getWindS2Mi() * 10;
                                    data2 = windData.getWindS2Mi();
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    data1 = windData2.getWindS10Mi() * 10;
                                    data2 = windData.getWindS10Mi();
                                } else if ("最大风向风速".equals(subElementType)) {
                                    data1 = windData2.getWindSMax() * 10;
                                    data2 = windData.getWindSMax();
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    data1 = windData2.getWindSInst() * 10;
                                    data2 = windData.getWindSInst();
                                } else if ("极大风".equals(subElementType)) {
                                    data1 = windData2.getWindSInstMax() * 10;
                                    data2 = windData.getWindSInstMax();
                                }
                                return (int) (data1 - data2 * 10);
                        }
                        return 0;
                    }
                });
            }
            List<WindElementItem> items = new ArrayList<>();
            int windOkCount = 0, windSuspiciousCount = 0, windErrorCount = 0;
            for (SurfData data : surfDataList) {
                float value1 = 0, value2 = 0;
                int sQValue = 0, dQValue = 0;
                try {
                    // Speed and direction are read through the sub-element's reflective getters.
                    // If a call throws, the exception is only logged and the station keeps speed
                    // 0, direction 0 and quality 0, so it is treated as good data.
                    value1 = (float) meteoUpdateWindSubElement.getSpeedMethod().invoke(data.getSurfWindData());
                    value2 = (float) meteoUpdateWindSubElement.getDirectionMethod().invoke(data.getSurfWindData());
                    Method sQ = meteoUpdateWindSubElement.getsQMethod();
                    Method dQ = meteoUpdateWindSubElement.getdQMethod();
                    if (sQ != null) {
                        sQValue = (int) sQ.invoke(data.getSurfWindData());
                    }
                    if (dQ != null) {
                        dQValue = (int) dQ.invoke(data.getSurfWindData());
                    }
                    // Quality 1 counts as suspicious and 2 as error. These counts cover every
                    // station before the checkbox filter, so the checkbox enabling below reflects
                    // the whole list, not just what is drawn.
                    if (sQValue == 1) {
                        windSuspiciousCount++;
                    } else if (sQValue == 2) {
                        windErrorCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-30 mode the list is already sorted, so the loop stops once 30 items are
                // collected and skips speeds above 9999 instead of plotting them.
                if (isShowT30()) {
                    if (items.size() >= 30) {
                        break;
                    }
                    if (value1 > 9999) {
                        continue;
                    }
                }
                // Speeds of 9999 and above mark a missing reading. Such stations bypass the
                // quality checkboxes, are drawn with the 999999 placeholder, and are not counted
                // in windOkCount.
                if (value1 < 9999) {
                    WindElementItem elementItem;

                    // For area station types, type "1" and level "19" are tagged on the item so
                    // they render differently. Type is checked first, so a type "1" station at
                    // level "19" gets tag "1".
                    if (AutoStationUtil.isArea(stationType)) {
                        String type = data.getType();
                        String level = data.getLevel();
                        if ("1".equals(type)) {
                            // A station is kept only if the checkbox for its quality class is
                            // ticked. windOkCount counts every kept station, whatever its class,
                            // so it equals the number drawn.
                            if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "1");
                            } else if (cbSuspicious.isChecked() && sQValue == 1) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "1");
                            } else if (cbError.isChecked() && sQValue == 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "1");
                            } else {
                                continue;
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "19");
                            } else if (cbSuspicious.isChecked() && sQValue == 1) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "19");
                            } else if (cbError.isChecked() && sQValue == 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "19");
                            } else {
                                continue;
                            }
                        } else {
                            if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2);
                            } else if (cbSuspicious.isChecked() && sQValue == 1) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2);
                            } else if (cbError.isChecked() && sQValue == 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2);
                            } else {
                                continue;
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                            windOkCount++;
                            elementItem = new WindElementItem(data, value1, value2);
                        } else if (cbSuspicious.isChecked() && sQValue == 1) {
                            windOkCount++;
                            elementItem = new WindElementItem(data, value1, value2);
                        } else if (cbError.isChecked() && sQValue == 2) {
                            windOkCount++;
                            elementItem = new WindElementItem(data, value1, value2);
                        } else {
                            continue;
                        }
                    }
                    items.add(elementItem);
                } else {
                    items.add(new WindElementItem(data, 999999, 999999));
                }
            }
            // Checkboxes are enabled only when some station has that quality. Error is disabled
            // without being unchecked, while suspicious is also unchecked. A remembered check is
            // restored when the class reappears.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (windErrorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (windSuspiciousCount == 0) {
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
                // The second figure is every record not drawn plus the lack count. For example, 50
                // records, 40 drawn and 5 lacking give 40 and 15.
                showStationTimeSubTitle(windOkCount, surfDataList.size() - windOkCount + lackCount);
            } else {
                showStationTimeSubTitle(surfDataList.size(), lackCount);
            }

            // clusterRadius is in dp and converted to pixels; at 0 every station should stay its
            // own marker.
            WindClusterOverlay clusterOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), isShowName);
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // Only the first station of a clicked cluster opens a detail dialog. Hour
                    // types get the hourly dialog and all others the minute dialog.
                    ElementItem elementItem = clusterItems.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showEZElementHourDialog((AppCompatActivity) getActivity(), elementItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showEZElementMinuteDialog((AppCompatActivity) getActivity(), elementItem.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = clusterOverlay;
        } else {
            // With a null or empty list nothing is drawn, but the subtitle is still updated, with
            // 0 arrived stations for null.
            showStationTimeSubTitle(surfDataList == null ? 0 : surfDataList.size(), lackCount);
        }
    }

    /**
     * 在地图上添加热点
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> curSurfData) {
        // The map is cleared before drawing. For wind, lack stations are not drawn; only their
        // count reaches the subtitle.
        clearMap();
        if ("wind".equals(elementType)) {
            addWindMarkerData(curSurfData, subWindElements.get(subElementIndex), lackList.size());
        } else {
            // Area stations hand the lack list to the station-marker call. Other types draw lack
            // markers first and then the arrived stations.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(curSurfData, subElements.get(subElementIndex), lackList);
            } else {
                clearMap();
                addLackMakerToMap(lackList);
                addStationMarkersToMap(curSurfData, subElements.get(subElementIndex));
            }
        }
    }

    /**
     * 在地图上添加热点
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> curSurfData, String beginTime, String endTime) {
        clearMap();
        // For non-area types only lack stations are drawn in any-time mode.
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(curSurfData, beginTime, endTime, lackList);
        } else {
            addLackMakerToMap(lackList);
        }
    }

    /**
     * 在地图上添加热点
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        // With a null or empty list no overlay is added and the previous click listener stays in
        // place.
        if (lackList != null && lackList.size() > 0) {
            List<StaInfoEntity> lackListFilter = filterLackList(lackList);
            MultiPointOverlayOptions pointOverlayOptions = new MultiPointOverlayOptions();
            pointOverlayOptions.icon(BitmapDescriptorFactory.fromView(
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_red_marker, null)));
            // Anchoring at bottom centre puts the pin tip on the station position.
            pointOverlayOptions.anchor(0.5f, 1.F);
            lackMarkerOverlay = aMap.addMultiPointOverlay(pointOverlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoEntity data : lackListFilter) {
                LatLng newPoint = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), newPoint));
                multiPointItem.setObject(data);
                items.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(items);
            // The map holds a single multi-point click listener, so each lack overlay replaces it.
            // The instanceof check ignores items of other kinds, and returning true consumes the
            // click.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoEntity) {
                        StaInfoEntity data = (StaInfoEntity) object;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> lackList) {
        // Filtering applies only when adCity contains 江夏. Otherwise the same list object is
        // returned unchanged. Every county must be non-null.
        if (adCity.isEmpty() || !adCity.contains("江夏")) return lackList;
        List<StaInfoEntity> validLackList = new ArrayList<>();
        for (int i = 0; i < lackList.size(); i++) {
            StaInfoEntity data = lackList.get(i);
            if (data.getCounty().contains("江夏")) {
                validLackList.add(data);
            }
        }
        return validLackList;
    }

    /**
     * 在地图上添加热点
     */
    private void addLack2MakerToMap(List<SurfData> lackList) {
        // The previous lack2 overlay is removed first so repeated calls do not stack overlays.
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions pointOverlayOptions = new MultiPointOverlayOptions();
            pointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null)));
            pointOverlayOptions.anchor(0.5f, 1.F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(pointOverlayOptions);
            List<MultiPointItem> items = new ArrayList<>();

            for (SurfData data : lackList) {
                LatLng newPoint = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), newPoint));
                multiPointItem.setObject(data);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfData) {
                        SurfData data = (SurfData) object;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Comprehensive absent stations reuse lack2MarkerOverlay, so they replace any lack2 markers
     * and are cleared the same way.
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList) {
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions pointOverlayOptions = new MultiPointOverlayOptions();
            pointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null)));
            pointOverlayOptions.anchor(0.5f, 1.F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(pointOverlayOptions);
            List<MultiPointItem> items = new ArrayList<>();

            for (SurfComprehAbsent data : lackList) {
                LatLng newPoint = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), newPoint));
                multiPointItem.setObject(data);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        SurfComprehAbsent data = (SurfComprehAbsent) object;
                        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), data);
                    }
                    return true;
                }
            });
        }
    }

}
