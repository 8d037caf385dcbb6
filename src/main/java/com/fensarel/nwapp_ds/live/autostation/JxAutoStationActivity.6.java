package com.fensarel.nwapp_ds.live.autostation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_ds.virus.VirusStationData;
import com.fensarel.nwapp_ds.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import retrofit2.Call;

/**
 * 自动站要素实况Activity
 */
public class JxAutoStationActivity extends BaseToolBarActivity {
    LoadingView promptDialog;
    private AMap aMap;
    private ClusterOverlay markerOverlay;     // 聚合点
    private int clusterRadius = 0;  // 聚合距离
    private List<SurfAnyTimeData> arriveList;
    private List<VirusDataBean> virusArriveList;
    private Polygon polygon;//电子围栏
    private LinearLayout llQuality;
    String adCode = ""; // 高德 adcode
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private CheckBox  cbStationName;
    private CheckBox  cbStationNum;

    private Polygon polygonJxAmbitus;

    private String areaType = "";
    private String elementType = "pre";
    private String hourType = "hour";
    private Map<String, String> elementTextMap; // 要素文本
    private EditText etSingleTimeValue;
    private String areaTypeText="";


    /**
     * Requests rainfall for the chosen window, ending at the entered hour. It shows the loading
     * view until onComplete and redraws the station markers on success.
     */
    public void requestAnyTimePreData(String typePre){
        // The quality panel is hidden for this rainfall view.
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();

        if(areaTypeText.equals("湖北省")){

        }else if (areaTypeText.equals("流域")){

        }else{

        }



        String elementName = elementTextMap.get(elementType);//要素标题
        setTitle(areaTypeText+"自动站" + elementName + "观测数据(单位:mm)");

        int hour=0;
        switch (typePre){
            case "过去3小时降水":
                // The start hour is the end hour minus (N-1), so both ends count. For 3 hours with
                // an end of 08, the start is 06, covering 06, 07 and 08. An unmatched typePre
                // leaves hour at 0, so start equals end.
                hour = 2;
                break;
            case "过去6小时降水":
                hour = 5;
                break;
            case "过去12小时降水":
                hour = 11;
                break;
            case "过去24小时降水":
                hour = 23;
                break;
        }
        String singleTime = etSingleTimeValue.getText().toString();
        // The entered hour is Beijing time. It is converted to UTC here, so startTime and endTime
        // are both UTC strings, and those same strings go on to the dialogs.
        long singleTimeDate = DateUtils.bjToUtc(DateUtils.parseLongDate(singleTime, "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(singleTimeDate, "yyyy-MM-dd HH:mm:ss");

        String startTime = DateUtils.format(DateUtils.addHours(singleTimeDate, -hour), "yyyy-MM-dd HH:mm:ss");

        Call<VirusStationData> call;
        String adcode = this.adCode;
        // For the river basin, the adcode is cleared so the province-wide "hb" query runs. The
        // stations are then narrowed by city name in onSuccess.
        if(areaTypeText.equals("流域")){
            adcode = "";
        }
        //然后直接请求
        if (TextUtils.isEmpty(adcode) || adcode.length() <= 0) {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveData("hb","pre",hourType,startTime,endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveDataByCode(adcode, areaType, "pre", hourType,startTime,endTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>(){
            @Override
            protected void onSuccess(VirusStationData data) {
                if (data!=null){
                    List<VirusDataBean> arriveListTmp = data.getArriveList();
                    List<StaInfoEntity> lackStaTmp = data.getLackSta();
                    List<StaInfoEntity> lackSta = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    // Basin mode keeps only stations whose city name contains one of the four city
                    // names, and applies this to both the arrived list and the missing list.
                    if("流域".equals(areaTypeText)){
                        for (VirusDataBean arriveBean :arriveListTmp){
                            String city = arriveBean.getCity();
                            if(city.indexOf("孝感") != -1 || city.indexOf("随州") != -1
                                    || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1){
                                virusArriveList.add(arriveBean);
                            }
                        }
                        for (StaInfoEntity staInfoEntity :lackStaTmp){
                            String city = staInfoEntity.getCity();
                            if(city.indexOf("孝感") != -1 || city.indexOf("随州") != -1
                                    || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1){
                                lackSta.add(staInfoEntity);
                            }
                        }
                    }else{
                        virusArriveList = arriveListTmp;
                        lackSta = lackStaTmp;
                    }

                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, lackSta,typePre);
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
     * Replaces the current markers with one clustered overlay of arrived stations, plus missing
     * stations outside top-30 mode. Clicking a marker opens the hour or minute dialog, or the
     * missing-station info.
     */
    private void addPreStationMarkersToMap(List<VirusDataBean> passStationNum,String startTime,String endTime,List<StaInfoEntity> lackStation,String typePre) {
        clearStation();
        AnyTimeMeteoElement element = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> items = new ArrayList();
        List<StaInfoEntity> lackStaInfo = lackStation;
        // 正常点
        List<VirusDataBean> list = passStationNum;
        if (list != null) {
            // Sorting happens before the area filters. Those filters keep the order, so the top-30
            // cut below still takes the largest values.
            if(isShowT30()){
                // 降序
                Collections.sort(list, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        double a = o1.getPre() == null ? -999999 : o1.getPre();
                        double b = o2.getPre() == null ? -999999 : o2.getPre();
                        // Sorts by rainfall, largest first; a null reading counts as -999999 so it
                        // lands last. The difference is scaled by 10 and truncated to int, so
                        // readings less than 0.1 apart compare equal: 12.35 against 12.30 gives
                        // (int)0.5 = 0.
                        return (int)(b*10 - a*10 );
                    }
                });
            }

            // 电子围栏判断
            if ("江夏".equals(areaTypeText) && polygon!=null) {
                List<VirusDataBean> list1 = new ArrayList<>();
                for (VirusDataBean temp : list) {
                    if(temp.getCounty().contains("江夏")){
                        list1.add(temp);
                    }
                }
                // If no station's county matches, the unfiltered list is kept, so the map is never
                // emptied by this filter.
                if (list1.size() > 0) {
                    list = list1;
                }
            }
            if ("黄陂".equals(areaTypeText) && polygon!=null) {
                List<VirusDataBean> list1 = new ArrayList<>();
                for (VirusDataBean temp : list) {
                    if(temp.getCounty().contains("黄陂")){
                        list1.add(temp);
                    }
                }
                if (list1.size() > 0) {
                    list = list1;
                }
            }else if ("周边地区".equals(areaTypeText) && polygonJxAmbitus !=null) {
                if(polygonJxAmbitus !=null){
                    List<VirusDataBean> list1 = new ArrayList<>();
                    for (VirusDataBean temp : list) {
                        LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                        if(polygonJxAmbitus.contains(latLng)){
                            list1.add(temp);
                        }
                    }
                    if (list1.size() > 0) {
                        list = list1;
                    }

                    // Missing stations are matched by position, the same as the arrived ones.
                    List<StaInfoEntity> list2 = new ArrayList<>();
                    for (StaInfoEntity temp : lackStation) {
                        LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                        if(polygonJxAmbitus.contains(latLng)){
                            list2.add(temp);
                        }
                    }
                    if (list2.size() > 0) {
                        lackStaInfo = list2;
                    }
                }
            }

            for (VirusDataBean data1 : list) {
                // In top-30 mode the list is already sorted, largest first, so stopping at 30
                // keeps the 30 largest readings.
                if(isShowT30() && items.size() >= 30){
                    break;
                }

                float value;
                String level = data1.getLevel();
                TextElementItem item = null;
                String type = data1.getType();

                String doubleValueStr = "";
                try {
                    Method elementMethod = element.getElementMethod();
                    if(elementMethod != null) {
                        // The element getter returns a double. It is passed through a string to
                        // make a float for changeLabelValue. If the getter is absent or throws,
                        // the label stays "".
                        double doubleValue = (double)elementMethod.invoke(data1);
                        value = Float.parseFloat(doubleValue + "");
                        doubleValueStr =changeLabelValue(value, "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Type "1" is checked before level "19", so a station that matches both gets the
                // "1" marker.
                if("1".equals(type)){
                    item = new TextElementItem(data1, doubleValueStr,"1",false);
                }else if("19".equals(level)){
                    item = new TextElementItem(data1, doubleValueStr,"19",false);
                }else{
                    item = new TextElementItem(data1, doubleValueStr);
                }
                items.add(item);
            }
        }

        // 缺测点
        StaInfoEntity data1;
        // Missing stations are drawn only outside top-30 mode.
        if(!isShowT30() && lackStaInfo != null && lackStaInfo.size() > 0) {
            for (int i = 0; i < lackStaInfo.size(); i++) {
                data1 = lackStaInfo.get(i);
                String type = data1.getType();
                String level = data1.getLevel();
                TextElementItem item = null;
                if("1".equals(type)){
                    item = new TextElementItem(data1, "lack","1",false);
                }else if("19".equals(level)){
                    item = new TextElementItem(data1, "lack","19",false);
                }else{
                    item = new TextElementItem(data1, "lack");
                }

                items.add(item);
            }
        }
        if(isShowT30()){
            // In top-30 mode the second figure is the stations cut from the ranking, not the
            // missing count.
            showStationTimeSubTitle(items.size(), list.size()-items.size());
        }else {
            showStationTimeSubTitle(list.size(), lackStaInfo.size());
        }

        TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
        markerOverlay.setTextCriteria(element.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker cluster, List<TextElementItem> clusterItems) {
                // click 查询国家站或区域站信息
                VirusDataBean surfAnyTimePreBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimePreBean != null) {
                    // Hour types open the hourly dialog and receive typePre; other types open the
                    // minute dialog without it.
                    if(AutoStationUtil.isHourType(hourType)){
                        showVirusPreHourDialog(surfAnyTimePreBean,hourType,"pre",startTime,endTime,typePre);
                    }else{
                        showVirusMinuteDialog(surfAnyTimePreBean,hourType,"pre",startTime,endTime);
                    }
                } else {//缺测
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // The field now refers to this overlay rather than the local variable's predecessor.
        this.markerOverlay = markerOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean surfAnyTimePreBean, String hourType ,String element, String sttime, String edtime,String typePre) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", surfAnyTimePreBean);
        // The "type" key joins hour type and element, e.g. "hour_pre".
        args.putString("type", hourType+"_"+element);
        args.putString("hourType", hourType);
        args.putString("startTime", sttime);
        args.putString("endTime", edtime);
        args.putString("typeName",typePre);
        VirusPreStationHourDialog newFragment = new VirusPreStationHourDialog();
        newFragment.setArguments(args);
        // Both dialogs share this fragment tag.
        newFragment.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean surfAnyTimePreBean, String hourType, String element, String sttime, String edtime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", surfAnyTimePreBean);
        args.putString("type", hourType+"_"+element);
        args.putString("hourType", hourType);
        args.putString("startTime", sttime);
        args.putString("endTime", edtime);
        VirusStationMinuteDialog newFragment = new VirusStationMinuteDialog();
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }



    /**
     * 添加小时降水量要素点聚合
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> passStationNum,String startTime,String endTime,List<StaInfoEntity> staInfoEntities,String typePre) {
        // Unlike addPreStationMarkersToMap, this clears through clearMap.
        clearMap();
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");

        List<TextAnyTimeElementItem> items = new ArrayList();
        // 正常点
        List<SurfAnyTimeData> list = passStationNum;
        int chooseNum = 0;
        if (list != null && list.size() > 0) {
            if(isShowT30()){
                // 降序
                Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        return (int)(o2.getPre()*10 - o1.getPre()*10);
                    }
                });
            }
            for (int i = 0; i < list.size(); i++) {
                if(isShowT30() && items.size() >= 30){
                    break;
                }

                SurfAnyTimeData data1 = list.get(i);

                float value;
                String level = data1.getLevel();
                TextAnyTimeElementItem item = null;
                String type = data1.getType();
                try {
                    Method elementMethod = element.getElementMethod();
                    // Reset before the call, so a missing getter or a failed call plots 0.
                    value = 0;
                    if(elementMethod != null) {
                        value = (float) elementMethod.invoke(data1);
                    }
                } catch (Exception e) {
                    value = 0;
                    e.printStackTrace();
                }

                // Values above 999990 or below zero are kept out of the top-30 ranking. They are
                // still shown in normal mode.
                if(isShowT30() && (value > 999990 || value<0)){
                    continue;
                }

                if("1".equals(type)){
                    // With the OK box unchecked, every arrived station is dropped from the map. It
                    // then counts toward the second subtitle figure.
                    if(cbOk.isChecked()){
                        chooseNum = chooseNum+1;
                        item = new TextAnyTimeElementItem(data1, changeLabelValue(value, "pre"), "1",cbStationName.isChecked(),cbStationNum.isChecked());
                    }else{
                        continue;
                    }
                }else if("19".equals(level)){
                    if(cbOk.isChecked()){
                        chooseNum = chooseNum+1;
                        item = new TextAnyTimeElementItem(data1, changeLabelValue(value, "pre"), "19",cbStationName.isChecked(),cbStationNum.isChecked());
                    }else{
                        continue;
                    }
                }else{
                    if(cbOk.isChecked()){
                        chooseNum = chooseNum+1;
                        item = new TextAnyTimeElementItem(data1, changeLabelValue(value, "pre"),cbStationName.isChecked(),cbStationNum.isChecked());
                    }else{
                        continue;
                    }
                }
                items.add(item);
            }
        }

        // 缺测点
        StaInfoEntity data1;
        int lackNumber = 0;
        // Missing stations always use the plain marker here. No type or level check is made.
        if(!isShowT30() && staInfoEntities != null && staInfoEntities.size() > 0) {
            for (int i = 0; i < staInfoEntities.size(); i++) {
                data1 = staInfoEntities.get(i) ;
                TextAnyTimeElementItem item = new TextAnyTimeElementItem(data1, "lack");

                items.add(item);
            }
            lackNumber = staInfoEntities.size();
        }

        int zcNumber = list == null ? 0 :list.size();//正常
        // When any quality box is checked or the quality panel is visible, the suspicious and
        // error boxes are cleared and disabled. The subtitle then shows the chosen stations
        // against the rest, which is unchosen plus missing. For example, 50 arrived, 40 chosen and
        // 5 missing gives 40 and 15.
        if (cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()|| llQuality.getVisibility()==View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));

            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(chooseNum, zcNumber-chooseNum+lackNumber);
        } else {
            showStationTimeSubTitle(zcNumber, staInfoEntities.size());
        }

        TextAnyTimeMarkerClusterOverlay markerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        markerOverlay.setTextCriteria(element.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker cluster, List<TextAnyTimeElementItem> clusterItems) {
                // click 查询国家站或区域站信息
                SurfAnyTimeData surfAnyTimePreBean = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimePreBean != null) {
                    if(AutoStationUtil.isHourType(hourType)){
                        AutoStationUtil.showAnytimeElementHourDialog(JxAutoStationActivity.this, surfAnyTimePreBean, hourType , "pre", startTime, endTime,typePre);
                    }else{
                        AutoStationUtil.showAnytimeElementMinuteDialog(JxAutoStationActivity.this, surfAnyTimePreBean, hourType, "pre", startTime, endTime);
                    }
                } else {//缺测
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        this.markerOverlay = markerOverlay;

    }
}
