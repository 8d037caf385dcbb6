package com.fensarel.nwapp_ds.xy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Shows automatic-station data on an AMap as clustered text or wind markers. Checkboxes filter
 * stations by quality class, and missing stations are drawn as red pins.
 */
public class XYAutoStationFragmentNew extends BaseFragment
        implements View.OnClickListener {
    private AMap aMap;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private NiceSpinner spAreaTab;
    private EditText etSingleTimeValue;
    private CheckBox cbStationName, cbStationNum, cbOk, cbSuspicious, cbError;
    private LinearLayout llQuality;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay, lack2MarkerOverlay;
    private List<StaInfoEntity> stationLackList;
    private int clusterRadius = 0;
    private int size;


    /**
     * Matched against the area spinner text to limit comprehensive data to one county.
     */
    String adCity = "";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    /**
     * Selects the sub element whose name is passed to the station dialog on tap.
     */
    private int subElementIndex = 0;
    /**
     * Records the user's own check so it can be restored after the box is re-enabled.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * This does not call clearLackStation first, unlike the other two lack methods. An empty or
     * null list adds nothing and keeps the current listener.
     */
    private void addLackMakerToMap(final List<StaInfoEntity> lackMakerList) {
        if (lackMakerList != null && lackMakerList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            // Anchor (0.5, 1) puts the bottom centre of the pin icon on the station point.
            overlayOptions.anchor(0.5f, 1);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
            for (int i = 0; i < lackMakerList.size(); i++) {
                StaInfoEntity staInfoEntity = lackMakerList.get(i);

                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Coordinates go through Utils.convertLatLng before being placed, and each item
                // keeps its station for the click handler.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                multiPointItem.setObject(staInfoEntity);
                multiPointItemList.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(multiPointItemList);
            // AMap holds one multi-point click listener, so this replaces any listener set by the
            // other lack-marker methods. Points whose object is not a StaInfoEntity are still
            // consumed by returning true.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoEntity) {
                        StaInfoEntity staInfoEntity = (StaInfoEntity) object;
                        showLackMakerInfo(staInfoEntity);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Clears the previous lack overlay first, so an empty list simply removes it.
     */
    private void addLack2MakerToMap(final List<SurfData> lackMakerList) {
        clearLackStation();
        if (lackMakerList != null && lackMakerList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
            for (int i = 0; i < lackMakerList.size(); i++) {
                SurfData surfData = lackMakerList.get(i);
                LatLng latLng = new LatLng(surfData.getLat(), surfData.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                multiPointItem.setObject(surfData);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);
            // This replaces the map's single multi-point listener. Points that do not hold
            // SurfData are ignored but still consumed.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfData) {
                        SurfData surfData = (SurfData) object;
                        showLackMakerInfo(surfData);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Clears the previous lack overlay first, so an empty or null list leaves none.
     */
    private void addLackComprehMakerToMap(final List<SurfComprehAbsent> lackMakerList) {
        clearLackStation();
        if (lackMakerList != null && lackMakerList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
            for (int i = 0; i < lackMakerList.size(); i++) {
                SurfComprehAbsent surfData = lackMakerList.get(i);
                LatLng latLng = new LatLng(surfData.getLat(), surfData.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                multiPointItem.setObject(surfData);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);
            // This replaces the map's single multi-point listener. Only SurfComprehAbsent points
            // open the lack dialog.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        SurfComprehAbsent surfData = (SurfComprehAbsent) object;
                        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * dataList2 holds absent stations, and the method needs non-null lists to show its counts.
     */
    private void addComprehMarkers(List<SurfComprehData> dataList, List<SurfComprehAbsent> dataList2,
                                   MeteoSubElement subElement) {
        // Existing markers are cleared before redrawing. The lack overlay is cleared separately
        // inside addLackComprehMakerToMap.
        clearMap();

        Method method = subElement.getMethod();
        subElement.getName();
        String finalEleType = elementType;
        if (dataList != null && dataList.size() > 0 && adCity.contains("保康")
                && spAreaTab.getText().toString().contains("保康")) {
            List<SurfComprehData> dataList_temp = new ArrayList<>();
            for (SurfComprehData data : dataList) {
                if (data.getCounty().contains(adCity))
                    dataList_temp.add(data);
            }
            // The filter rewrites the caller's list in place, so the caller keeps only the
            // matching stations afterwards. It runs only when both adCity and the selected area
            // text contain 保康. It keeps entries whose county contains adCity.
            dataList.clear();
            dataList.addAll(dataList_temp);
        }
        if (dataList != null && dataList.size() > 0) {
            try {
                List<TextElementItem> elementItemList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    Float value = 0f;
                    SurfComprehData comprehData = dataList.get(i);
                    comprehData.getType();
                    comprehData.getLevel();
                    // The getter is invoked twice. A null result leaves value at 0f, so the
                    // station is still drawn with the label for 0.
                    if (method.invoke(comprehData) != null)
                        value = Float.parseFloat(method.invoke(comprehData) + "");
                    if (value != null) {
                        String valueStr = changeLabelValue(value, finalEleType);
                        TextElementItem item = new TextElementItem(comprehData, valueStr, cbStationName.isChecked(),
                                cbStationNum.isChecked());
                        elementItemList.add(item);
                    }
                }

                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, elementItemList,
                        clusterRadius,
                        getContext());
                markerOverlay.setTextCriteria(null);
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster tap shows only its first station.
                        SurfComprehData data = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog((AppCompatActivity) getActivity(), data);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        addLackComprehMakerToMap(dataList2);
        // Both lists must be non-null here. The first count reflects the 保康 filter.
        showStationTimeSubTitle(dataList.size(), dataList2.size());
    }

    /**
     * Does nothing when dataList is null or empty, so the old markers and subtitle remain. A
     * station is drawn only when its quality class box is checked.
     */
    private void addMinuteWindMaker(List<DsStationBean> dataList, MeteoWindSubElement subWindElement) {
        if (dataList != null && dataList.size() > 0) {
            int sizeFinal = 0;//区域站筛选后剩余站网数量

            Method methodDirection = subWindElement.getDirectionMethod();
            Method methodSpeed = subWindElement.getSpeedMethod();
            Method methodDQ = subWindElement.getdQMethod();
            Method methodsQ = subWindElement.getsQMethod();

            int doubtCount = 0;
            int errorCount = 0;
            List<WindElementItem> elementItemList = new ArrayList<>();
            for (DsStationBean stationBean : dataList) {
                Float speed = 0f;
                Float direction = 0f;
                Integer sq = 0;
                // If any parse fails, the fields already set keep their values and the rest stay
                // 0. A station whose speed parsed but whose sq did not is then treated as OK.
                try {
                    speed = Float.parseFloat((String) methodSpeed.invoke(stationBean));
                    direction = Float.parseFloat((String) methodDirection.invoke(stationBean));
                    if (methodsQ != null)
                        sq = Integer.parseInt((String) methodsQ.invoke(stationBean));
                    if (methodDQ != null)
                        Integer.parseInt((String) methodDQ.invoke(stationBean));
                    // Quality code 1 counts as suspicious and 2 as error; any other value,
                    // including the default 0, counts as OK. The counts include stations later
                    // skipped by the speed check.
                    if (sq == 1)
                        doubtCount++;
                    else if (sq == 2)
                        errorCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stations with speed 9999 or more are not drawn and do not add to sizeFinal.
                if (speed < 9999) {

                    WindElementItem item;

                    if (AutoStationUtil.isArea(stationType)) {
                        // The area and non-area branches apply the same three rules: OK,
                        // suspicious or error, each gated by its checkbox.
                        if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbSuspicious.isChecked() && sq == 1) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbError.isChecked() && sq == 2) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else
                            continue;
                    } else {
                        if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbSuspicious.isChecked() && sq == 1) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbError.isChecked() && sq == 2) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else
                            continue;
                    }
                    elementItemList.add(item);
                }
            }
            // The quality boxes are refreshed only while one is checked or the quality bar is
            // visible. Otherwise the raw list size is reported.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                    || llQuality.getVisibility() == View.VISIBLE) {

                // A disabled error box keeps its checked state. Only the suspicious box below is
                // also unchecked when it has no stations.
                if (errorCount == 0) {
                    cbError.setEnabled(false);//设置不可用
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (doubtCount == 0) {
                    cbSuspicious.setEnabled(false);//设置不可用
                    cbSuspicious.setChecked(false);//不选中
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second count is 82 minus the drawn stations. For example, 60 drawn gives 22.
                showStationTimeSubTitle(sizeFinal, 82 - sizeFinal);
            } else
                showStationTimeSubTitle(dataList.size(), 82 - dataList.size());

            // Only this overlay converts clusterRadius from dp to px; the text overlays get the
            // raw value.
            WindClusterOverlay markerOverlay = new WindClusterOverlay(aMap, elementItemList,
                    DisplayUtil.dip2px(getContext(), clusterRadius),
                    getContext(), cbStationName.isChecked());
            markerOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    DsStationBean stationBean = ((ElementItem) clusterItems.get(0)).getDsStationBean();
                    // The index and the time text are read when the marker is tapped, not when the
                    // markers were built.
                    String name = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), stationBean, hourType, "wind",
                            etSingleTimeValue.getText().toString(), name);
                }
            });
            this.markerOverlay = markerOverlay;
        }
    }

    /**
     * The lack overlay is added only when lackStationList gathers entries. A null or empty list
     * reports 0 drawn and stationLackList's size as missing.
     */
    private void addMinuteMaker(List<DsStationBean> dataList, MeteoSubElement subElement, int loadSize) {

        Method method = subElement.getMethod();
        Method methodQ = subElement.getqMethod();
        // This captures the element type at build time, so the click dialog uses the type these
        // markers were drawn for even if elementType changes later.
        String finalEleType = elementType;
        if (dataList != null && dataList.size() > 0) {
            List<TextElementItem> elementItemList = new ArrayList<>();
            List<SurfData> lackStationList = new ArrayList<>();
            int sizeFinal = 0;//区域站筛选后剩余站网数量
            int doubtCount = 0;
            int errorCount = 0;
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    Float value = 0f;
                    Integer sq = 0;
                    DsStationBean stationBean = dataList.get(i);

                    Object o = method.invoke(stationBean);

                    // methodQ is invoked without a null check, so subElement must supply a quality
                    // getter. A null result leaves sq at 0, which counts as OK.
                    if (methodQ.invoke(stationBean) != null)
                        sq = Integer.parseInt((String) methodQ.invoke(stationBean));

                    if (sq == 1)
                        doubtCount++;
                    else if (sq == 2)
                        errorCount++;

                    // A non-numeric value throws NumberFormatException, which the catch blocks
                    // below do not handle.
                    if (o != null)
                        value = Float.parseFloat(o + "");

                    // value is never null here, so only a null getter result leads to the lack
                    // branch.
                    if (o != null && value != null) {
                        TextElementItem item;

                        String valueStr = changeLabelValue(value, finalEleType);

                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbError.isChecked() && sq == 2) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else
                                continue;
                        } else {
                            if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbError.isChecked() && sq == 2) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else
                                continue;
                        }
                        elementItemList.add(item);
                    } else {
                        // Missing values get a "lack" label only while the OK box is checked. They
                        // never add to sizeFinal.
                        if (cbOk.isChecked()) {
                            TextElementItem item;
                            if (AutoStationUtil.isArea(stationType))
                                item = new TextElementItem(stationBean, "lack", cbStationName.isChecked()
                                        , cbStationNum.isChecked());
                            else
                                item = new TextElementItem(stationBean, "lack", cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            elementItemList.add(item);
                        }
                    }
                }

                // The overlay is stored only if the whole loop finishes. A reflection failure
                // leaves this.markerOverlay untouched.
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, elementItemList, clusterRadius,
                        getContext());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster tap opens only the first station in that cluster.
                        DsStationBean stationBean = clusterItems.get(0).getDsStationBean();
                        String name = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), stationBean, hourType, finalEleType,
                                etSingleTimeValue.getText().toString(), name);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() ||
                    llQuality.getVisibility() == View.VISIBLE) {

                if (errorCount == 0) {
                    cbError.setEnabled(false);//设置不可用
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (doubtCount == 0) {
                    cbSuspicious.setEnabled(false);//设置不可用
                    cbSuspicious.setChecked(false);//不选中
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // The missing count is the field stationLackList's size minus the drawn stations.
                showStationTimeSubTitle(sizeFinal, stationLackList.size() - sizeFinal);
            } else
                showStationTimeSubTitle(stationLackList.size() - lackStationList.size(), loadSize + lackStationList.size());

            if (lackStationList.size() > 0)
                addLack2MakerToMap(lackStationList);
        } else
            showStationTimeSubTitle(0, stationLackList.size());
    }
}
