package com.fensarel.nwapp_ds.live.autostation;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import java.util.Arrays;
import java.util.List;

/**
 * Shows auto-station readings on an AMap map. Readings appear as clustered text or wind markers,
 * filtered by area and quality, and stations without data appear as red multi-point markers.
 */
public class JxAutoStationActivity extends BaseToolBarActivity  {

    private EditText etSingleTimeValue;
    private ClusterOverlay markerOverlay;
    private AMap aMap;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private int clusterRadius = 0;
    private LinearLayout llQuality;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private String areaTypeText = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private List<MeteoSubElement> subElements;//要素列表
    private int subElementIndex = 0;
    private List<MeteoWindSubElement> subWindElements;//风要素列表
    private boolean isErrorChecked = false;//是否选中Error
    private boolean isSuspiciousChecked = false;//是否选中Suspicious
    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private String stationTypeText = "区域站";

    /**
     * Clears the map, narrows both lists to the selected area, then draws wind or element markers.
     * "湖北省" and any unmatched area text leave the lists unchanged. subElementIndex must be a valid
     * index into the list used.
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> dataList) {
        clearMap();

        String[] areaFilter;
        if ("江夏".equals(areaTypeText)) {
            areaFilter = new String[]{"江夏"};
            dataList = filterArriveStationData(dataList, areaFilter);
            lackList = filterLackStationData(lackList, areaFilter);
            Log.e("test",dataList.size()+"   "+lackList.size());
        } else if ("黄陂".equals(areaTypeText)) {
            areaFilter = new String[]{"黄陂"};
            dataList = filterArriveStationData(dataList, areaFilter);
            lackList = filterLackStationData(lackList, areaFilter);
        } else if ("周边地区".equals(areaTypeText)) {
            List<String> wuhanList = Arrays.asList("武汉", "武汉市");
            List<String> zhoubianList = Arrays.asList("鄂州市", "咸宁市", "大冶市", "嘉鱼", "嘉鱼县");
            List<SurfData> tempDataList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                SurfData data = dataList.get(i);
                String county = data.getCounty();
                String city = data.getCity();
                // The else-if adds a station at most once, even when both its county and its city
                // match.
                if (zhoubianList.contains(county)){
                    tempDataList.add(data);
                } else if (wuhanList.contains(city)){
                    tempDataList.add(data);
                }
            }
            dataList = tempDataList;

            List<StaInfoEntity> mLackList = new ArrayList<>();
            for (int i = 0; i < lackList.size() ; i++) {
                StaInfoEntity data = lackList.get(i);
                String county = data.getCounty();
                String city = data.getCity();
                if (zhoubianList.contains(county)){
                    mLackList.add(data);
                } else if (wuhanList.contains(city)){
                    mLackList.add(data);
                }
            }
            lackList = mLackList;
        } else if ("湖北省".equals(areaTypeText)) {

        }

        if ("wind".equals(elementType)) {
            // The wind path receives only the count of stations without data and draws no red
            // markers for them.
            addWindMarkerData(dataList,subWindElements.get(subElementIndex),lackList.size());
        } else {
            // For 区域站 the lack list goes to the marker call itself. Other station types draw the
            // red markers first, then the readings.
            if ("区域站".equals(stationTypeText)){
                addStationMarkersToMap(dataList, subElements.get(subElementIndex),lackList);
            } else {
                clearMap();
                addLackMakerToMap(lackList);
                addStationMarkersToMap(dataList, subElements.get(subElementIndex));
            }

        }
    }

    /**
     * The area filter applies only to 区域站, and only that type updates the subtitle. Other types
     * draw every station as given.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> dataList, String startDate, String endDate) {
        clearMap();
        if ("区域站".equals(stationTypeText)){
            String[] areaFilter;
            if ("江夏".equals(areaTypeText)) {
                areaFilter = new String[]{"江夏"};
                dataList = filterArriveSurfAnyTimeData(dataList, areaFilter);
                lackList = filterLackStationData(lackList, areaFilter);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate,lackList);
            } else if ("黄陂".equals(areaTypeText)) {
                areaFilter = new String[]{"黄陂"};
                dataList = filterArriveSurfAnyTimeData(dataList, areaFilter);
                lackList = filterLackStationData(lackList, areaFilter);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate,lackList);
            } else if ("周边地区".equals(areaTypeText)) {
                List<String> wuhanList = Arrays.asList("武汉", "武汉市");
                List<String> zhoubianList = Arrays.asList("鄂州市", "咸宁市", "大冶市", "嘉鱼", "嘉鱼县");
                List<SurfAnyTimeData> tempDataList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    SurfAnyTimeData data = dataList.get(i);
                    String county = data.getCounty();
                    String city = data.getCity();
                    if (zhoubianList.contains(county)){
                        tempDataList.add(data);
                    }
                    if (wuhanList.contains(city)){
                        tempDataList.add(data);
                    }
                }

                List<StaInfoEntity> mLackList = new ArrayList<>();
                for (int i = 0; i < lackList.size() ; i++) {
                    StaInfoEntity data = lackList.get(i);
                    String county = data.getCounty();
                    String city = data.getCity();
                    if (zhoubianList.contains(county)){
                        mLackList.add(data);
                    }
                    if (wuhanList.contains(city)){
                        mLackList.add(data);
                    }
                }
                lackList = mLackList;
                dataList = tempDataList;
                addLackMakerToMap(lackList);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate);
            } else {
                addLackMakerToMap(lackList);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate);
            }


            // The counts are taken after area filtering, so the subtitle matches what is drawn.
            showStationAnyTimeSubTitle(dataList.size(),lackList.size());
        } else {

            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(dataList, startDate, endDate);
        }

    }



    /**
     * Does nothing on a null or empty list. Anchor (0.5, 1.0) puts the bottom center of the pin on
     * the station.
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackDataList){
        if (lackDataList != null && lackDataList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            //图标
            overlayOptions.icon(bitmapDescriptor);
            //图片锚点
            overlayOptions.anchor(0.5F, 1.0F);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (StaInfoEntity staInfoEntity : lackDataList) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Coordinates pass through Utils.convertLatLng before placement, like every marker
                // in this class.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                // The entity rides on the point so the click listener can get it back.
                multiPointItem.setObject(staInfoEntity);
                multiPointItemList.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(multiPointItemList);

            // The map keeps a single multi-point click listener, so this replaces any listener set
            // earlier. The instanceof check ignores points carrying other object types.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof StaInfoEntity) {
                        StaInfoEntity data = (StaInfoEntity) obj;
                        showLackMakerInfo(data);
                    }
                    // Returning true consumes the click.
                    return true;
                }
            });

        }
    }

    /**
     * Same drawing as addLackMakerToMap but for SurfData rows. clearLackStation runs before the
     * empty check, so an empty list still triggers it.
     */
    private void addLack2MakerToMap(List<SurfData> data2List){
        clearLackStation();
        if (data2List != null && data2List.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            //图标
            overlayOptions.icon(bitmapDescriptor);
            //图片锚点
            overlayOptions.anchor(0.5F, 1.0F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (SurfData data : data2List) {
                LatLng latLng = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(data);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfData) {
                        SurfData data = (SurfData) obj;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });

        }
    }

    /**
     * Draws comprehensive-data stations without readings into lack2MarkerOverlay. Taps open
     * AutoStationUtil's lack-station info.
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList){
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            //图标
            overlayOptions.icon(bitmapDescriptor);
            //图片锚点
            overlayOptions.anchor(0.5F, 1.0F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (SurfComprehAbsent data : lackList) {
                LatLng latLng = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(data);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfComprehAbsent) {
                        SurfComprehAbsent data = (SurfComprehAbsent) obj;
                        AutoStationUtil.showLackStationInfo(JxAutoStationActivity.this, data);
                    }
                    return true;
                }
            });

        }
    }




    /**
     * 添加要素数据
     */
    private void addComprehMarkers(List<SurfComprehData> dataList, List<SurfComprehAbsent> lackList, MeteoSubElement subElement) {
        // The subElement getter is called by reflection on each row to pick the displayed value.
        clearMap();
        Method method = subElement.getMethod();
        subElement.getName();
        String elementType = this.elementType;
        if (dataList != null && dataList.size() > 0) {
            List<TextElementItem> mElementList = new ArrayList<>();
            // A reflection failure on any row abandons the whole list and builds no cluster
            // overlay. The lack markers and the subtitle below still run.
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    // d starts at 0, so a row whose getter returns null is still labeled, with the
                    // value 0.
                    Float d = 0.0f;
                    SurfComprehData comprehData = dataList.get(i);
                    comprehData.getType();
                    comprehData.getLevel();
                    if (method.invoke(comprehData) != null) {
                        // Parsing the string form accepts whatever boxed numeric type the getter
                        // returns.
                        d = Float.parseFloat("" + method.invoke(comprehData));
                    }

                    if (d != null) {
                        String changeValue = changeLabelValue(d, elementType);
                        TextElementItem jxElementItem = new TextElementItem(comprehData, changeValue,cbStationName.isChecked(),cbStationNum.isChecked());
                        mElementList.add(jxElementItem);
                    }
                }

                TextMarkerClusterOverlay textClusterOverlay = new TextMarkerClusterOverlay(aMap, mElementList, clusterRadius, this);
                textClusterOverlay.setTextCriteria(null);
                // A tap opens the comprehensive dialog for the first station in the cluster.
                textClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> elementItems) {
                        SurfComprehData data = elementItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(JxAutoStationActivity.this, data);
                    }
                });
                markerOverlay = textClusterOverlay;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // This runs even when dataList is null or empty, and null lists are counted as 0 in the
        // subtitle.
        addLackComprehMakerToMap(lackList);
        showStationTimeSubTitle(dataList == null ? 0 : dataList.size(), lackList == null ? 0 : lackList.size());

    }


    /**
     * 实况逐分钟风数据
     */
    private void addMinuteWindMaker(List<DsStationBean> msgList, MeteoWindSubElement subWindElement) {
        // A null or empty list returns at once, leaving the map and subtitle untouched.
        if (msgList != null && msgList.size() > 0) {
            Method windDrectMethod = subWindElement.getDirectionMethod();
            Method windSpeedMethod = subWindElement.getSpeedMethod();
            // The quality getters may be null. The sq value sets the quality type: 1 is
            // suspicious, 2 is error, anything else is normal.
            Method dqMethod = subWindElement.getdQMethod();
            Method sqMethod = subWindElement.getsQMethod();
            List<WindElementItem> items = new ArrayList<>();
            int suspiciousCount = 0;
            int typeCount = 0;
            int showCount = 0;
            for (DsStationBean data : msgList) {
                float direct = 0;
                float speed = 0;
                int type = 0;
                // One try covers every parse, so the first failure skips the rest. Values not yet
                // parsed stay 0, so that row counts as normal quality and can still be drawn with
                // speed 0.
                try {
                    speed = Float.parseFloat((String) windSpeedMethod.invoke(data));
                    direct = Float.parseFloat((String) windDrectMethod.invoke(data));
                    if(sqMethod != null)
                        type = Integer.parseInt((String) sqMethod.invoke(data));

                    if(dqMethod != null)
                        Integer.parseInt((String) dqMethod.invoke(data));

                    if (type == 1) {
                        suspiciousCount++;
                    } else if (type == 2) {
                        typeCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows with speed 9999 or more stay off the map but are still counted in the
                // quality tallies above.
                if (speed < 9999.0F) {
                    WindElementItem item = null;

                    // A station is drawn only when the box for its quality type is checked;
                    // otherwise continue skips it.
                    if (AutoStationUtil.isArea(this.stationType)) {//如果是区域站
                        if (cbOk.isChecked() && type != 1 && type != 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbSuspicious.isChecked() && type == 1) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbError.isChecked() && type == 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && type != 1 && type != 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbSuspicious.isChecked() && type == 1) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbError.isChecked() && type == 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else {
                            continue;
                        }

                    }
                    items.add(item);
                }
            }

            // Each quality box is enabled only when at least one station has that type.
            // Re-enabling restores the remembered checked state from isErrorChecked or
            // isSuspiciousChecked.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (typeCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second count is 82 minus the shown count; for example, 60 shown stations
                // give 22.
                showStationTimeSubTitle(showCount, 82 - showCount);
            } else {
                showStationTimeSubTitle(msgList.size(), 82 - msgList.size());
            }
            // clusterRadius is in dp and is converted to pixels here.
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(JxAutoStationActivity.this, clusterRadius), this,cbStationName.isChecked());
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> items) {
                    // Only the first item of a tapped cluster is shown. The title is read at click
                    // time, so it follows the element selected then.
                    ElementItem elementItem = items.get(0);
                    DsStationBean data = elementItem.getDsStationBean();
                    String eleTitle = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this, data, hourType, "wind", etSingleTimeValue.getText().toString(), eleTitle);
                }
            });
            markerOverlay = overlay;
        }
    }
}
