package com.fensarel.nwapp_ds.live.autostation;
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
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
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

public class YcAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    //聚合半径
    private int clusterRadius = 0;//dp
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private String stationTypeText = "区域站";
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private CheckBox cbOk, cbSuspicious, cbError, cbStationName, cbStationNum;
    private LinearLayout llQuality;
    private Polygon polygon;
    private Polygon polygonYcAmbitus;
    private void addWindMarkerData(List<SurfData> surfDatas, MeteoWindSubElement subElement,int lackNum){
        //清除站点列表
        clearMap();
        //风站点
        if(surfDatas!=null && surfDatas.size()>0){
            List<SurfData> surfcityDatas;
            Polygon cityLine= null;
            //当前区域
            if("江夏".equals(areaTypeText)&&polygon!=null){
                cityLine=polygon;
            }
            //城市圈
            if("城市圈".equals(areaTypeText)&&polygonYcAmbitus!=null){
                cityLine=polygonYcAmbitus;
            }
            if(cityLine!=null){
                surfcityDatas=new ArrayList<>();
                for(SurfData surfData:surfDatas){
                    if(cityLine.contains(new LatLng(surfData.getLat(),surfData.getLon()))){
                        surfcityDatas.add(surfData);
                    }
                }
                // If no station falls inside the polygon, the whole unfiltered list is used
                // instead of showing an empty map.
                if(surfcityDatas.size()<=0){
                    surfcityDatas=surfDatas;
                }
            }else{
                surfcityDatas=surfDatas;
            }
            if(subElement==null){
                // With no sub-element given, the first wind sub-element is used, so
                // subWindElements must hold at least one entry.
                subElement=subWindElements.get(0);
            }
            //过滤top30排序（风速从大到小）
            if(isShowT30()) {
                Collections.sort(surfcityDatas, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData surfWindData1 = o1.getSurfWindData();
                                SurfWindData surfWindData2 = o2.getSurfWindData();
                                //风速
                                float wins1=0,wins2=0;
                                if("2分钟平均风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindS2Mi()*10;
                                    wins2=surfWindData2.getWindS2Mi()*10;
                                }else if("10分钟平均风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindS10Mi()*10;
                                    wins2=surfWindData2.getWindS10Mi()*10;
                                }else if("最大风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindSMax()*10;
                                    wins2=surfWindData2.getWindSMax()*10;
                                }else if("瞬时风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindSInst()*10;
                                    wins2=surfWindData2.getWindSInst()*10;
                                }else if("极大风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindSInstMax()*10;
                                    wins2=surfWindData2.getWindSInstMax()*10;
                                }
                                // Speeds are scaled by 10 before the int cast so that gaps of 0.1
                                // still order stations. Gaps below 0.1 truncate to 0 and count as
                                // equal: 5.3 vs 5.26 gives 53 - 52.6 = 0.4, which becomes 0.
                                return (int)(wins2-wins1);
                        }
                        return 0;
                    }
                });
            }
            List<WindElementItem> markerDatas = new ArrayList<>();
            SurfData tempData = null;
            float value = 0, sValue = 0;
            int sq = 0;
            int dq = 0;
            int okCount = 0;
            int cuoWuCount = 0;
            int yiSquareCount = 0;
            for (int i = 0; i < surfcityDatas.size(); i++) {
                tempData = surfcityDatas.get(i);
                value = 0;
                sValue = 0;
                sq = 0;
                try {
                    // If a reflective call or the float cast fails, the exception is only printed.
                    // The station then keeps value 0 and is drawn as a zero reading.
                    value = (float) subElement.getSpeedMethod().invoke(tempData.getSurfWindData());
                    sValue = (float) subElement.getDirectionMethod().invoke(tempData.getSurfWindData());
                    Method sqMethod = subElement.getsQMethod();
                    Method dqMethod = subElement.getdQMethod();
                    if (sqMethod != null) {
                        sq = (int) sqMethod.invoke(tempData.getSurfWindData());
                    }
                    if (dqMethod != null) {
                        dq = (int) dqMethod.invoke(tempData.getSurfWindData());
                    }
                    if (sq == 1) {
                        yiSquareCount++;
                    }
                    if (sq == 2) {
                        cuoWuCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //top30
                if (isShowT30()) {
                    // Top-30 mode stops once 30 markers are collected. Since the list was sorted
                    // by descending speed, these are the 30 strongest. Missing values (over 9999)
                    // are skipped so they cannot take a slot.
                    if (markerDatas.size() >= 30) {
                        break;
                    }
                    if (value > 9999) {
                        continue;
                    }
                }
                //有数据的
                if (value < 9999) {
                    WindElementItem wind=null;
                    int type=1;
                    if(AutoStationUtil.isArea(stationType)){
                        String reginType=tempData.getType();
                        String level=tempData.getLevel();
                        // Region type "1" and level "19" give the marker a type label. All other
                        // stations get the constructor without one.
                        if("1".equals(reginType)){
                            type=1;
                            // sq 1 is suspicious and sq 2 is error; any other flag is normal. A
                            // station is drawn only if the checkbox for its quality class is
                            // ticked, and okCount counts exactly the drawn ones.
                            if(cbOk.isChecked()&&sq!=1&&sq!=2){
                                okCount++;
                            }else if(cbSuspicious.isChecked()&&sq==1){
                                okCount++;
                            }else if(cbError.isChecked()&&sq==2){
                                okCount++;
                            }else{
                                continue;
                            }
                            wind = new WindElementItem(tempData, value, sValue,type+"");
                        }else if("19".equals(level)){
                            type=19;
                            if(cbOk.isChecked()&&sq!=1&&sq!=2){
                                okCount++;
                            }else if(cbSuspicious.isChecked()&&sq==1){
                                okCount++;
                            }else if(cbError.isChecked()&&sq==2){
                                okCount++;
                            }else{
                                continue;
                            }
                            wind = new WindElementItem(tempData, value, sValue,type+"");
                        }else{
                            if(cbOk.isChecked()&&sq!=1&&sq!=2){
                                okCount++;
                            }else if(cbSuspicious.isChecked()&&sq==1){
                                okCount++;
                            }else if(cbError.isChecked()&&sq==2){
                                okCount++;
                            }else{
                                continue;
                            }
                            wind = new WindElementItem(tempData, value, sValue);
                        }
                    }else{
                        if(cbOk.isChecked()&&sq!=1&&sq!=2){
                            okCount++;
                        }else if(cbSuspicious.isChecked()&&sq==1){
                            okCount++;
                        }else if(cbError.isChecked()&&sq==2){
                            okCount++;
                        }else{
                            continue;
                        }
                        wind = new WindElementItem(tempData, value, sValue);
                    }

                    markerDatas.add(wind);
                } else {
                    WindElementItem wind = new WindElementItem(tempData, 999999, 999999);
                    markerDatas.add(wind);
                }
            }
            // Count of stations not drawn plus, below, the lacking ones. Example: 50 stations, 45
            // shown and 3 lacking gives 50 - 45 + 3 = 8.
            int dateCount = surfcityDatas.size() - okCount;
            // Error and suspicious boxes are disabled and greyed when the current data has no
            // station of that class. The remembered checked states are restored only when such
            // stations exist.
            if(cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE) {
                //错误
                if (cuoWuCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //可疑
                if (yiSquareCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked){
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //数据有误量
                dateCount=dateCount+lackNum;
                showStationTimeSubTitle(okCount,dateCount);
            }else{
                // With no quality filtering active, every station counts as shown and only the
                // lacking stations count as missing.
                showStationTimeSubTitle(surfcityDatas.size(),lackNum);
            }
            WindClusterOverlay stationClusterOverlay = new WindClusterOverlay(aMap, markerDatas, DisplayUtil.dip2px(this, clusterRadius),
                    this, cbStationName.isChecked());
            stationClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> markers) {
                    // A tap on a cluster opens the detail dialog for the first station in it.
                    // Hourly types use the hour dialog; all others use the minute dialog.
                    ElementItem item = markers.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog(YcAutoStationActivity.this, item.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, item.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = stationClusterOverlay;
        }else{
            showStationTimeSubTitle(surfDatas.size(),lackNum);
        }

    }
    /**
     * 过滤欠站数据
     */
    private List<StaInfoEntity> filterLackStationData(List<StaInfoEntity> lackDatas,String[] citys){
        List<StaInfoEntity> mData=new ArrayList<>();
        for(int i=0;i<lackDatas.size();i++){
            StaInfoEntity staInfoEntity=lackDatas.get(i);
            String city=staInfoEntity.getCity();
            for(int j=0;j<citys.length;j++){
                // Matching is by substring on the city name, so getCity() must not return null. A
                // station whose city contains several of the given names is added once per match.
                if(city.contains(citys[j])){
                    mData.add(staInfoEntity);
                }
            }
        }
        return mData;
    }
    /**
     * 过滤到站数据数据
     */
    private List<SurfData> filterArriveStationData(List<SurfData> stationDatas, String[] citys){
        List<SurfData> mData=new ArrayList<>();
        for(int i=0;i<stationDatas.size();i++){
            SurfData surfData=stationDatas.get(i);
            String city=surfData.getCity();
            for(int j=0;j<citys.length;j++){
                // Same substring rule as the lacking-station filter. A null city throws, and
                // multiple matches add the station more than once.
                if(city.contains(citys[j])){
                    mData.add(surfData);
                }
            }
        }
        return mData;
    }
    /**
     * 显示站点数据及欠站数据
     */
    private void addMakerData(List<StaInfoEntity> lackDatas, List<SurfData> stationDatas) {
        //清除站点列表
        clearMap();
        //过滤当前区域
        if("宜昌".equals(areaTypeText)){
            String[] citys={"宜昌"};
            stationDatas=filterArriveStationData(stationDatas,citys);
            lackDatas=filterLackStationData(lackDatas,citys);
        }else if("城市圈".equals(areaTypeText)){
            String[] citys={"恩施","宜昌","荆州","荆门","神农架"};
            stationDatas=filterArriveStationData(stationDatas,citys);
            lackDatas=filterLackStationData(lackDatas,citys);
        }
        // The wind path receives only the count of lacking stations and draws no red markers for
        // them.
        if("wind".equals(elementType)){
            MeteoWindSubElement windElement = subWindElements.get(subElementIndex);
            addWindMarkerData(stationDatas, windElement,lackDatas.size());
        }else {
            // Regional stations pass the lacking list on to the marker method. Other station types
            // draw the lacking markers separately, on a cleared map.
            if ("区域站".equals(stationTypeText)) {
                MeteoSubElement subElement = subElements.get(subElementIndex);
                addStationMarkersToMap(stationDatas, subElement, lackDatas);
            } else {
                clearMap();
                addLackMakerToMap(lackDatas);
                MeteoSubElement subElement = subElements.get(subElementIndex);
                addStationMarkersToMap(stationDatas, subElement);
            }
        }
    }
    private void addAnyTimeMakerData(List<StaInfoEntity> lackDatas,List<SurfAnyTimeData> stationDatas,String beginTime,String endTime){
        //清除站点列表
        clearMap();
        if("区域站".equals(stationTypeText)){
            addAnyTimeStationMarkersToMap(stationDatas,beginTime,endTime,lackDatas);
        }else{
            addLackMakerToMap(lackDatas);
            addAnyTimeStationMarkersToMap(stationDatas,beginTime,endTime);
        }
    }
    /**
     * 添加欠站数据
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackData){
        if(lackData!=null&&lackData.size()>0){
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view= LayoutInflater.from(this).inflate(R.layout.layout_red_marker,null);
            BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
            //添加图片
            overlayOptions.icon(bitmapDescriptor);
            //设置置点
            overlayOptions.anchor(0.5f,1.0f);
            lackMarkerOverlay=aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> lists = new ArrayList<>();
            for(StaInfoEntity staInfoEntity:lackData){
                LatLng markerLatlng=new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Station coordinates go through Utils.convertLatLng before being placed, to match
                // the map's coordinate system.
                LatLng convertLatlng=Utils.convertLatLng(this,markerLatlng);
                MultiPointItem multiPointItem=new MultiPointItem(convertLatlng);
                multiPointItem.setObject(staInfoEntity);
                lists.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(lists);
            // The map holds a single multi-point click listener. Each lacking-marker method
            // replaces the one set before it, so only the last one registered handles taps.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object=multiPointItem.getObject();
                    if(object instanceof StaInfoEntity){
                        showLackMakerInfo((StaInfoEntity)object);
                    }
                    // Returning true consumes the tap so the map does not handle it further.
                    return true;
                }
            });
        }
    }
    /**
     * 添加欠站数据
     */
    private void addLack2MakerToMap(List<SurfData> lackData){
        // Previous lacking markers are cleared first, so repeated calls do not stack overlays.
        clearLackStation();
        if(lackData!=null&&lackData.size()>0){
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view= LayoutInflater.from(this).inflate(R.layout.layout_red_marker,null);
            BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
            //添加图片
            overlayOptions.icon(bitmapDescriptor);
            //设置置点
            overlayOptions.anchor(0.5f,1.0f);
            lack2MarkerOverlay=aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> lists = new ArrayList<>();
            for(SurfData staInfoEntity:lackData){
                LatLng markerLatlng=new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                LatLng convertLatlng=Utils.convertLatLng(this,markerLatlng);
                MultiPointItem multiPointItem=new MultiPointItem(convertLatlng);
                multiPointItem.setObject(staInfoEntity);
                lists.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(lists);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object=multiPointItem.getObject();
                    if(object instanceof SurfData){
                        showLackMakerInfo((SurfData)object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackData){
        // Reuses the lack2MarkerOverlay field, so this overlay and the SurfData lacking overlay
        // replace each other.
        clearLackStation();
        if(lackData!=null&&lackData.size()>0){
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view= LayoutInflater.from(this).inflate(R.layout.layout_red_marker,null);
            BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
            //添加图片
            overlayOptions.icon(bitmapDescriptor);
            //设置置点
            overlayOptions.anchor(0.5f,1.0f);
            lack2MarkerOverlay=aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> lists = new ArrayList<>();
            for(SurfComprehAbsent staInfoEntity:lackData){
                LatLng markerLatlng=new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                LatLng convertLatlng=Utils.convertLatLng(this,markerLatlng);
                MultiPointItem multiPointItem=new MultiPointItem(convertLatlng);
                multiPointItem.setObject(staInfoEntity);
                lists.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(lists);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object=multiPointItem.getObject();
                    if(object instanceof SurfComprehAbsent){
                        AutoStationUtil.showLackStationInfo(YcAutoStationActivity.this,(SurfComprehAbsent) object);
                    }
                    return true;
                }
            });
        }
    }
    private void addComprehMarkers(List<SurfComprehData> comData,List<SurfComprehAbsent> lackData,MeteoSubElement subElement) {
        //清除站点列表
        clearMap();
        Method method=subElement.getMethod();
        String elementName=subElement.getName();
        //站点数据
        List<TextElementItem> markerDatas;
        if (comData != null && comData.size() > 0) {
            markerDatas = new ArrayList<>();
            SurfComprehData tempItem=null;
            // A reflection failure on any station aborts the loop, and no station overlay is
            // created for this call.
            try {
                for (int i = 0; i < comData.size(); i++) {
                    tempItem = comData.get(i);
                    String staType = tempItem.getType();
                    String level=tempItem.getLevel();
                    Float curValue=0f;
                        // A null field leaves the value at 0, which is shown as a reading of 0.
                        // Non-null values are parsed through their string form.
                        if (method.invoke(tempItem) != null) {
                            curValue=Float.parseFloat(method.invoke(tempItem)+"");
                        }
                    if (curValue != null) {
                        //转换显示的值
                        String showValue=changeLabelValue(curValue,elementType);
                        TextElementItem textElementItem = new TextElementItem(tempItem, showValue, cbStationName.isChecked(), cbStationNum.isChecked());

                        markerDatas.add(textElementItem);
                    }
                }
                TextMarkerClusterOverlay stationClusterOverlay = new TextMarkerClusterOverlay(aMap, markerDatas, clusterRadius, this);
                //设置聚合样式文字
                stationClusterOverlay.setTextCriteria(null);
                stationClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> markers) {
                        TextElementItem item = markers.get(0);
                        SurfComprehData surfComprehData = item.getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(YcAutoStationActivity.this, surfComprehData);
                    }
                });
                markerOverlay = stationClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        addLackComprehMakerToMap(lackData);
        // Both comData and lackData must be non-null here.
        showStationTimeSubTitle(comData.size(),lackData.size());
    }

}
