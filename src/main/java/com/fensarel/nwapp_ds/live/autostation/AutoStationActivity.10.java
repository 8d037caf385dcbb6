package com.fensarel.nwapp_ds.live.autostation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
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
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows automatic station observations on an AMap map: clustered wind or text markers plus red
 * markers for stations missing data. markerOverlay always holds the overlay from the latest
 * rendering.
 */
public class AutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private RadioGroup anyTimeElementTab;
    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CheckBox cbSuspicious;
    private EditText etSingleTimeValue;
    private LinearLayout llQuality;

    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay, lack2MarkerOverlay;

    private int clusterRadius = 0;

    private List<MeteoWindSubElement> subWindElements;

    String adCity = "";
    private String areaType = "";
    private String stationType = "1,2";

    /**
     * 要素类型
     */
    private String elementType = "pre";
    private String hourType = "hour";
    private int subElementIndex = 0;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    private void addAnyWindMarkerData(List<SurfAnyTimeData> anyTimeDataList, final int allCount,
                                      final String startTime, final String endTime) {
        clearMap();
        if (null != anyTimeDataList && anyTimeDataList.size() > 0) {

            // Only T30 mode sorts, caps and drops high values; other modes keep the server order.
            if (isShowT30()) {
                Collections.sort(anyTimeDataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData lhs, SurfAnyTimeData rhs) {
                        int i;
                        switch (elementType) {
                            case "wind":
                                // Sorts by the maximum instantaneous wind speed, highest first;
                                // the difference is scaled by 10 and truncated, so 12.3 against
                                // 10.1 gives 123 - 101 = 22, while speeds under 0.1 apart compare
                                // as equal.
                                return rhs.getWindMaxInstS() == null ? 999999 : (int) (rhs.getWindMaxInstS() * 10 - (lhs.getWindMaxInstS() == null ? 999999 : lhs.getWindMaxInstS()) * 10);

                            default:
                                i = 0;
                                break;
                        }
                        return i;
                    }
                });
            }
            List<WindElementItem> items = new ArrayList<>();
            int okCount = 0;
            for (SurfAnyTimeData anyTimeData : anyTimeDataList) {


                float value = 0f;
                float direct = 0f;
                try {
                    // Both getters return boxed values, so a null speed throws on unboxing and
                    // leaves value and direct at 0; a null direction after a valid speed keeps the
                    // speed and leaves direct at 0.
                    value = anyTimeData.getWindMaxInstS();
                    direct = anyTimeData.getWindMaxInstD();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // The count check runs before the value check, and the list is sorted highest
                    // first, so T30 mode keeps at most the 100 largest speeds that are at or below
                    // 999.
                    if (items.size() >= 100) {
                        break;
                    }

                    if (value > 999) {
                        continue;
                    }
                }

                // Values below 9999 go through the quality and station-type filter.
                if (value < 9999) {

                    if (AutoStationUtil.isArea(stationType)) {

                        String q1 = anyTimeData.getType();
                        String q = anyTimeData.getLevel();

                        String area = anyTimeData.getName();
                        String areaId = anyTimeData.getSid();
                        if ("1".equals(q1)) {

                            if (cbOk.isChecked()) {
                                okCount++;
                                items.add(new WindElementItem(anyTimeData, value, direct, "1", cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                            } else if (cbSuspicious.isChecked()) {

                            } else if (cbError.isChecked()) {

                            }
                        } else if ("19".equals(q)) {
                            if (cbOk.isChecked()) {
                                okCount++;
                                items.add(new WindElementItem(anyTimeData, value, direct, "19", cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                            } else if (cbSuspicious.isChecked()) {

                            } else if (cbError.isChecked()) {

                            }
                        } else {
                            if (cbOk.isChecked()) {
                                okCount++;
                                items.add(new WindElementItem(anyTimeData, value, direct, cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                            } else if (cbSuspicious.isChecked()) {

                            } else if (cbError.isChecked()) {
                            }
                        }
                    } else {

                        if (cbOk.isChecked()) {
                            okCount++;
                            items.add(new WindElementItem(anyTimeData, value, direct, cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                        } else if (cbSuspicious.isChecked()) {

                        } else if (cbError.isChecked()) {

                        }
                    }

                } else {
                    // Readings of 9999 or more are always added with 999999 for speed and
                    // direction, whatever the quality boxes say, and are never counted in okCount.
                    items.add(new WindElementItem(anyTimeData, 999999f, 999999f, cbStationName.isChecked(), cbStationNum.isChecked()));
                }
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // On this path the error box is always disabled and the suspicious box unchecked,
                // since this method tracks no quality flags.
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));

                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));


                // okCount counts only the items added under cbOk; the rest of the list plus
                // allCount becomes the second figure, e.g. 120 records, 90 added and allCount 5
                // give 90 and 35.
                showStationTimeSubTitle(okCount, anyTimeDataList.size() - okCount + allCount);
            } else {
                showStationTimeSubTitle(anyTimeDataList.size(), allCount);
            }


            // 0 turns clustering off, in T30 mode and for country stations; otherwise markers
            // within 10 dp are clustered.
            if (AutoStationUtil.isCjly(areaType)) {
                clusterRadius = isShowT30() ? 0 : 10;
            } else if (AutoStationUtil.isCountryStation(stationType)) {//国家基本站不聚合
                clusterRadius = 0;
            } else {
                clusterRadius = isShowT30() ? 0 : 10;
            }

            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(this,
                    clusterRadius), this);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {

                    // A cluster click always opens the dialog for the first station in the
                    // cluster.
                    ElementItem elementItem = clusterItems.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {

                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyData(), hourType, getCheckedTag(anyTimeElementTab), startTime, endTime);

                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyData(), hourType, getCheckedTag(anyTimeElementTab), startTime, endTime);
                    }
                }
            });
            // Kept so the next rendering can clear this overlay.
            markerOverlay = windOverlay;

        } else {
            showStationTimeSubTitle(anyTimeDataList.size(), allCount);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> data) {
        if (null != data && data.size() > 0) {

            List<StaInfoEntity> lackList = filterLackList(data);
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            // Puts the bottom centre of the icon on the station point.
            multiPointOverlayOptions.anchor(0.5f, 1f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions); //地图上添加一个点的管理类

            List<MultiPointItem> multiItems = new ArrayList<>();
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity d = lackList.get(i);
                LatLng latLng = new LatLng(d.getLat(), d.getLon());

                // The position goes through Utils.convertLatLng before it is displayed; the
                // station object rides along for the click handler.
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(d);
                multiItems.add(item);
            }

            lackMarkerOverlay.setItems(multiItems); //加入图层

            // AMap holds a single multi-point click listener, so each lack method replaces the one
            // set before it; the instanceof check makes clicks on points of another type do
            // nothing, and returning true consumes the click.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object o = multiPointItem.getObject();
                    if (o instanceof StaInfoEntity) {
                        StaInfoEntity data = (StaInfoEntity) o;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> data) {
        // Only when adCity contains 江夏 are stations kept whose county contains it; otherwise the
        // same list instance is returned.
        if (!adCity.isEmpty() && adCity.contains("江夏")) {
            List<StaInfoEntity> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                StaInfoEntity entity = data.get(i);
                if (entity.getCounty().contains("江夏")) {
                    list.add(entity);
                }
            }
            return list;
        } else {
            return data;
        }
    }

    private void addLack2MakerToMap(List<SurfData> data) {

        // Clears first so the previous lack markers are removed even when the new list is null or
        // empty.
        clearLackStation();

        if (null != data && data.size() > 0) {

            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            multiPointOverlayOptions.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions); //地图上添加一个点的管理类

            List<MultiPointItem> multiItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SurfData d = data.get(i);
                LatLng latLng = new LatLng(d.getLat(), d.getLon());

                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(d);
                multiItems.add(item);
            }

            lack2MarkerOverlay.setItems(multiItems); //加入图层

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object o = multiPointItem.getObject();
                    if (o instanceof SurfData) {
                        SurfData data = (SurfData) o;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> data) {

        clearLackStation();

        if (null != data && data.size() > 0) {

            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            multiPointOverlayOptions.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions); //地图上添加一个点的管理类

            List<MultiPointItem> multiItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SurfComprehAbsent d = data.get(i);
                LatLng latLng = new LatLng(d.getLat(), d.getLon());

                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(d);
                multiItems.add(item);
            }

            lack2MarkerOverlay.setItems(multiItems); //加入图层

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object o = multiPointItem.getObject();
                    if (o instanceof SurfComprehAbsent) {
                        SurfComprehAbsent data = (SurfComprehAbsent) o;
                        AutoStationUtil.showLackStationInfo(AutoStationActivity.this, data);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Reads each station's value through the element's reflective getter and shows it as a text
     * label.
     */
    private void addComprehMarkers(List<SurfComprehData> surfComprehDataArray, List<SurfComprehAbsent> surfComprehAbsentArray, MeteoSubElement element) {
        clearMap();
        Method m = element.getMethod();
        String zhName = element.getName();
        String queryCode = elementType;
        if (surfComprehDataArray != null && surfComprehDataArray.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {


                for (int i = 0; i < surfComprehDataArray.size(); i++) {
                    SurfComprehData d = surfComprehDataArray.get(i);
                    String area = d.getType();
                    String level = d.getLevel();
                    Object value = 0f;

                    TextElementItem elementItem;
                    // A failing invoke jumps to the catch blocks, so no text overlay is built at
                    // all, but the lack markers and subtitle below still run.
                    value = m.invoke(d);

                    Float f = 0f;
                    if (null != value)
                        f = Float.parseFloat(value + "");

                    if (f != null) {
                        String s = changeLabelValue(f, queryCode);
                        elementItem = new TextElementItem(d, s, cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(elementItem);
                    }
                }

                // Uses the clusterRadius field as the last wind rendering left it, 0 until then,
                // and passes it as it is.
                TextMarkerClusterOverlay textOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                textOverlay.setTextCriteria(null);
                textOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> textElementItem) {
                        SurfComprehData dData = textElementItem.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(AutoStationActivity.this, dData);
                    }
                });
                markerOverlay = textOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Runs after clearMap so the lack markers sit on an emptied map; the method itself clears
        // the previous lack overlay.
        addLackComprehMakerToMap(surfComprehAbsentArray);

        showStationTimeSubTitle(surfComprehDataArray.size(), surfComprehAbsentArray.size());
    }

    /**
     * Minute wind data is read through reflective getters that return strings, then filtered by
     * quality flag.
     */
    private void addMinuteWindMaker(List<DsStationBean> data, MeteoWindSubElement element) {

        if (null != data && data.size() > 0) {


            Method directionMethod = element.getDirectionMethod();
            Method speedMethod = element.getSpeedMethod();

            Method dQMethod = element.getdQMethod();
            Method sQMethod = element.getsQMethod();

            List<WindElementItem> items = new ArrayList<>();

            int onemin = 0;
            int twomin = 0;

            int okCount = 0;

            for (int i = 0; i < data.size(); i++) {
                DsStationBean d = data.get(i);


                Float speed = 0f;
                Float direction = 0f;
                // quality flag of the speed: 1 = suspicious, 2 = error
                int qdirectionvalue = 0;
                try {

                    // Any failed invoke or parse leaves the remaining values where they were, so a
                    // station whose speed fails to parse keeps speed 0 and quality flag 0 and is
                    // treated as a passing station.
                    speed = Float.parseFloat(((String) speedMethod.invoke(d)));
                    direction = Float.parseFloat(((String) directionMethod.invoke(d)));
                    // The quality getters are optional; when sQMethod is null the flag stays 0 and
                    // every station falls under cbOk.
                    if (sQMethod != null) {
                        qdirectionvalue = Integer.parseInt((String) sQMethod.invoke(d));
                    }
                    if (dQMethod != null) {
                        Integer.parseInt((String) dQMethod.invoke(d));
                    }
                    if (qdirectionvalue == 1) {
                        onemin++;
                    } else if (qdirectionvalue == 2) {
                        twomin++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Float value = speed;
                Float direct = direction;
                if (value < 9999) {


                    if (AutoStationUtil.isArea(stationType)) {

                        // A station is added under the first checked box whose quality flag it
                        // matches, and okCount counts every added station, not just the passing
                        // ones.
                        if (cbOk.isChecked() && !(qdirectionvalue == 1 || qdirectionvalue == 2)) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbSuspicious.isChecked() && qdirectionvalue == 1) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbError.isChecked() && qdirectionvalue == 2) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        }


                    } else {
                        if (cbOk.isChecked() && !(qdirectionvalue == 1 || qdirectionvalue == 2)) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbSuspicious.isChecked() && qdirectionvalue == 1) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbError.isChecked() && qdirectionvalue == 2) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        }
                    }


                }
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // The error box is enabled only when at least one flag 2 was seen, and the saved
                // isErrorChecked state is restored when it is.
                if (twomin == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }


                // With no flag 1 readings the suspicious box is also unchecked, so a hidden
                // selection cannot filter the next rendering.
                if (onemin == 0) {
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

                // The total is fixed at 82 here, so 60 shown stations give 60 and 22.
                showStationTimeSubTitle(okCount, 82 - okCount);
            } else {
                showStationTimeSubTitle(data.size(), 82 - data.size());
            }

            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(this,
                    clusterRadius), this, cbStationName.isChecked());
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {

                    ElementItem elementItem = clusterItems.get(0);

                    // Read at click time, so subWindElements must be set and subElementIndex in
                    // range when the marker is tapped.
                    String _sName = subWindElements.get(subElementIndex).getName();

                    // The single-time text is read when the marker is tapped, not when the markers
                    // were built.
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, elementItem.getDsStationBean(), hourType, "wind", etSingleTimeValue.getText().toString(), _sName);
                }
            });
            markerOverlay = windOverlay;

        }

    }


}
