package com.fensarel.nwapp_ds.live.autostation;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_ds.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * Screen for automatic-station observations. Stations are drawn as clustered text markers, and the
 * area, element, time range and quality check boxes decide which stations are requested and shown.
 */
public class YcAutoStationActivity extends BaseToolBarActivity {

    private ClusterOverlay markerOverlay;   //站点覆盖物
    LoadingView promptDialog;   //加载中对话框

    private AMap aMap;

    private Polygon polygon;
    private Polygon polygonYcAmbitus;
    private int clusterRadius = 0;
    private boolean isSingleType = true;     //当前是单要素还是综合查询

    private RadioGroup anyTimeElementTab;   //任意时间 单要素Tab
    private CheckBox cbOk, cbError, cbSuspicious;
    private CheckBox cbStationName, cbStationNum, cbColorCardOk;
    private CustomRadioButton rbAnyTimeRainlay;
    private RadioGroup showTypeTab;
    private EditText etTimeValueStart,etTimeValueEnd;
    private  LinearLayout llRainOverlay, llQuality;

    private String areaType = "";
    private List<MeteoSubElement> subElements;
    private int subElementIndex = 0;   //任意时间 综合查询

    String adCodeOrigin = "";

    private String areaTypeText = "";   //当前地市
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";

    private List<SurfAnyTimeData> arriveList;



    private boolean isShowColorCard = false;

    /**
     * 在地图上显示气象站点
     *
     */
    private void addPreStationMarkersToMap(final List<VirusDataBean> datas,final String startTime, final String endTime,
                                           final List<StaInfoEntity> staDatas,final String typePre){
        clearStation();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");


        List<TextElementItem> items = new ArrayList<>();

        List<VirusDataBean> lsDatas = null;
        List<StaInfoEntity> lsSta = null;

        if (datas != null) {
            // This sorts the caller's list in place.
            if (isShowT30()) {  //前30降序排列
                Collections.sort(datas, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(final VirusDataBean object1, VirusDataBean object2) {
                        // Sorts descending, with a null pre ranked as -999999 so it goes last.
                        // Values are scaled by 10 before the int cast so a 0.1 gap still orders:
                        // 12.3 vs 12.2 gives 123 - 122 = 1. Gaps under 0.1 compare as equal.
                        int a = (int) (((object2.getPre()==null?-999999:object2.getPre())*10) - ((object1.getPre()==null?-999999:object1.getPre())*10));

                        return a;
                    }
                });
            }

            Polygon lsPolygon = null;
            // Only the "江夏" and "城市圈" areas are clipped to a polygon, and only once that polygon
            // exists. Every other area keeps the full lists.
            if("江夏".equals(areaTypeText)&&polygon!=null){
                lsPolygon = polygon;
            } else if("城市圈".equals(areaTypeText)&&polygonYcAmbitus!=null){
                lsPolygon = polygonYcAmbitus;
            }

            if(lsPolygon!=null){
                lsDatas = new ArrayList<>();
                for(VirusDataBean surfData:datas){
                    LatLng latLng = new LatLng(surfData.getLat(),surfData.getLon());
                    if(lsPolygon.contains(latLng)){
                        lsDatas.add(surfData);
                    }
                }
                // If no station falls inside the polygon, the unclipped list is used, so clipping
                // never leaves the map empty.
                if(lsDatas.size()<=0){
                    lsDatas = datas;
                }


                lsSta = new ArrayList<>();
                for(StaInfoEntity surfData:staDatas){
                    LatLng latLng = new LatLng(surfData.getLat(),surfData.getLon());
                    if(lsPolygon.contains(latLng)){
                        lsSta.add(surfData);
                    }
                }
                // Same fallback for the lack stations, applied separately, so one list may be
                // clipped while the other is not.
                if(lsSta.size()<=0){
                    lsSta = staDatas;
                }
            }else{
                lsSta = staDatas;
                lsDatas = datas;
            }

            for (VirusDataBean anyTimeData : lsDatas) {
                // In top-30 mode the loop stops once 30 markers exist. Because the list is sorted,
                // these are the 30 highest values.
                if(isShowT30()&&items.size()>=30){
                    break;
                }

                String iconText = "";  //图标上展示的字符
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();

                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The getter must return a double. Any other return type, or a reflection
                        // failure, is caught below and leaves the label blank instead of dropping
                        // the station.
                        double result = (double) method.invoke(anyTimeData);
                        iconText = "" + result;
                        iconText = changeLabelValue(Float.parseFloat(iconText), "pre");
                    }
                } catch (Exception e) {
                    iconText = "";
                    e.printStackTrace();
                }
                TextElementItem clusterItem;

                // Type "1" is checked before level "19", so a station matching both is marked as
                // type "1".
                if("1".equals(type)){
                    clusterItem = new TextElementItem(anyTimeData, iconText,type,false);

                } else  if("19".equals(level)){
                    clusterItem = new TextElementItem(anyTimeData, iconText,"19",false);
                } else {
                    clusterItem = new TextElementItem(anyTimeData, iconText);

                }

                items.add(clusterItem);

            }
        }else{
            lsSta = staDatas;
            lsDatas = datas;
        }
        // Lack stations are drawn only outside top-30 mode, so the top 30 are never mixed with
        // stations that have no data.
        if (!isShowT30()){
            //显示异常站
            if (lsSta != null && lsSta.size() > 0) {
                for (int i = 0; i < lsSta.size();i++) {
                    StaInfoEntity surfData = lsSta.get(i);
                    String level = surfData.getLevel();
                    TextElementItem clusterItem;
                    if("1".equals(surfData.getType())){
                        clusterItem = new TextElementItem(surfData, "lack","1",false);
                    } else  if("19".equals(level)){
                        clusterItem = new TextElementItem(surfData, "lack","19",false);
                    } else {
                        clusterItem = new TextElementItem(surfData, "lack");
                    }
                    items.add(clusterItem);
                }
            }
            showStationTimeSubTitle(lsDatas.size(), lsSta.size());
        }else{
            // In top-30 mode the subtitle shows the markers drawn and, as the second count, the
            // rest of the clipped list.
            showStationTimeSubTitle(items.size() , lsDatas.size()-items.size());
        }

        TextMarkerClusterOverlay mClusterOverlay = new TextMarkerClusterOverlay(aMap, items,
                clusterRadius,
                this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        //设置聚合点击事件
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a cluster is used. A null data bean means the item was
                // built from a StaInfoEntity, i.e. a lack marker.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (virusDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {   //整点
                        showVirusPreHourDialog(virusDataBean, hourType, "pre",startTime, endTime, typePre);

                    } else {                    //逐分钟
                        showVirusMinuteDialog(virusDataBean, hourType, "pre",startTime, endTime);

                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        // Kept so the next redraw can remove this overlay before adding another.
        markerOverlay = mClusterOverlay;  //保存当前图层 方便后期图层清理
    }

    /**
     * Opens the hourly precipitation dialog for one station. The type argument is stored as
     * "typeName", while "type" holds hourType and element joined, e.g. "hour_pre".
     */
    public void showVirusPreHourDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", type);
        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(bundle);
        // Both station dialogs share this tag.
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 逐分钟
     */
    public void showVirusMinuteDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);

        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 在地图上显示气象站点
     *
     */
    private void addAnyTimePreStationMarkersToMap(final List<SurfAnyTimeData> arriveData, final String startTime,
                                                  final String endTime, final List<StaInfoEntity> lackData, final String typePre) {
        clearMap();

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> items = new ArrayList<>();

        int successSize = 0, lackDataSize = 0;

        if (arriveData != null && arriveData.size() > 0) {
            if (isShowT30()) {  //前30降序排列

                Collections.sort(arriveData, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(final SurfAnyTimeData object1, SurfAnyTimeData object2) {
                        // Descending, scaled by 10 before the int cast as above, so gaps under 0.1
                        // compare as equal. Unlike the other sort, this one has no null handling.
                        return (int) (object2.getPre() * 10 - object1.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < arriveData.size(); i++) {
                if(isShowT30()&&items.size()>=30){
                    break;
                }
                SurfAnyTimeData anyTimeData = arriveData.get(i);
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();


                float result = 0;
                TextAnyTimeElementItem item;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The getter must return a float. A failure falls back to 0, which still
                        // passes the top-30 range check below.
                        float data = (float) method.invoke(anyTimeData);
                        result = data;
                    }
                } catch (Exception e) {
                    result = 0;
                    e.printStackTrace();
                }

                // In top-30 mode, values above 999990 or below 0 are skipped without taking one of
                // the 30 slots.
                if (isShowT30()&&(result>999990||result<0)){
                    continue;
                }

                if("1".equals(type)){
                    // In every branch an arrived station is counted and drawn only while cbOk is
                    // checked. Unchecking it hides all arrived stations and leaves successSize at
                    // 0.
                    if (cbOk.isChecked()) {
                        successSize++;

                        String iconText = changeLabelValue(result, "pre");
                        item = new TextAnyTimeElementItem(anyTimeData, iconText, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(item);

                    }
                } else if("19".equals(level)){
                    if (cbOk.isChecked()) {
                        successSize++;

                        String iconText = changeLabelValue(result, "pre");
                        item = new TextAnyTimeElementItem(anyTimeData, iconText, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(item);

                    }
                } else {
                    if (cbOk.isChecked()) {
                        successSize++;

                        String iconText = changeLabelValue(result, "pre");
                        item = new TextAnyTimeElementItem(anyTimeData, iconText, cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(item);

                    }
                }
            }

        }
        if (!isShowT30()){
            //显示异常站
            if (lackData != null && lackData.size() > 0) {
                for (int i = 0; i < lackData.size(); i++) {
                    StaInfoEntity surfData = lackData.get(i);
                    TextAnyTimeElementItem clusterItem = new TextAnyTimeElementItem(surfData, "lack");
                    items.add(clusterItem);
                }
                lackDataSize = lackData.size();
            }
        }

        // i is the number of arrived stations, whether or not they were drawn.
        int i = (arriveData == null ? 0 : arriveData.size());
        // If any quality box is checked or the quality panel is visible, the error and suspicious
        // boxes are cleared and greyed out. The second count then covers arrived stations not
        // drawn plus lack stations: 50 arrived, 40 drawn and 5 lack give 40 and 15.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(successSize, i - successSize + lackDataSize);
        } else {
            showStationTimeSubTitle(i, lackData.size());
        }

        TextAnyTimeMarkerClusterOverlay mClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items,
                clusterRadius,
                this);

        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        //设置聚合点击事件
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {   //整点
                        AutoStationUtil.showAnytimeElementHourDialog(YcAutoStationActivity.this, anyTimeData, hourType, "pre"
                                , startTime, endTime, typePre);
                    } else {                    //逐分钟
                        AutoStationUtil.showAnytimeElementMinuteDialog(YcAutoStationActivity.this, anyTimeData, hourType, "pre"
                                , startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        markerOverlay = mClusterOverlay;  //保存当前图层 方便后期图层清理
    }

    /**
     * 色卡 站点请求数据
     */
    public void requestAnyTimeData(String radarType) {
        promptDialog.showLoading();
        // This local shadows the field. Calls written as this.areaType use the field, not this
        // value.
        String areaType = radarType;
        // For the province and the basin, the local is blanked so the requests below fall back to
        // the area-wide calls that use the field.
        if(areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            areaType = "";
        }


        /*************************色卡dialog设置*************************/

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            // The colour-card check box replaces the quality panel when a colour map is shown. The
            // quality panel is visible only for a single-element query.
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if(!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        /***********************任意时间标题设置*********************************/
        String elementName = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString(); //要素名称
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();

        // Example title: area text + "自动站" + element name + "观测数据(单位:" + unit + ")".
        setTitle(areaTypeText + "自动站" + elementName + "观测数据" + "(单位:" + unit + ")");

        /***********************请求数据*********************************/

        String element = getCheckedTag(anyTimeElementTab);    //要素名称
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);


        if(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
            setColorCardVisibility(true);
        } else {
            setColorCardVisibility(false);
        }

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            // The basin is set to "xgly" after the blanking above. Because the local is
            // reassigned, the station request below also takes the by-code path when both views
            // are active.
            if (areaTypeText.equals("流域")) {
                areaType = "xgly";
            }
            if(rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(areaType)) {
                    showAnyTimeColorMap(this.areaType, stationType, element);
                } else {
                    // A single-element query uses the elementType field and the current
                    // sub-element's method name. The composite query uses the checked tab's
                    // element and its request name.
                    if (isSingleType) {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType
                                , subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, element
                                , meteoElement.getRequestName());
                    }
                }
            }


        }

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            final String startTime;
            final String endTime;

            if (AutoStationUtil.isHourType(hourType)) {          //整点数据
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // Minute data hides the snow element view.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }

            // Times are compared as strings, so the order is right only when both formatted times
            // sort lexically. Equal times are rejected as well.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing())
                    promptDialog.dismiss();
                return;
            }

            // The rain overlay is used only when its button is both checked and visible. Otherwise
            // station data is requested.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility()==View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call;
                if (TextUtils.isEmpty(areaType) || "".equals(areaType)) {
                    call = Services.getMonitorService()
                            .getAnyTimeData(this.areaType,
                                    stationType,
                                    meteoElement.getRequestName(),
                                    hourType,
                                    startTime, endTime);
                } else {
                    call = Services.getMonitorService()
                            .getAnyTimeDataByCode(areaType,
                                    stationType,
                                    meteoElement.getRequestName(),
                                    hourType,
                                    startTime, endTime);
                }
                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> arriveList = data.getArriveList();
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        // The field is replaced on every response, so it always holds the latest
                        // arrived list.
                        YcAutoStationActivity.this.arriveList = new ArrayList<>();
                        // For the basin, both the arrived and lack stations are filtered to cities
                        // whose name contains one of these four names. This is a substring match.
                        if ("流域".equals(areaTypeText)) {
                            List<StaInfoEntity> staInfoEntities = new ArrayList<>();
                            for(SurfAnyTimeData anyTimeData:arriveList) {
                                if(anyTimeData.getCity().indexOf("孝感") != -1
                                        || anyTimeData.getCity().indexOf("随州") != -1
                                        || anyTimeData.getCity().indexOf("天门") != -1
                                        || anyTimeData.getCity().indexOf("荆门") != -1) {
                                    YcAutoStationActivity.this.arriveList.add(anyTimeData);
                                }
                            }
                            for(StaInfoEntity anyTimeData:lackSta) {
                                if(anyTimeData.getCity().indexOf("孝感") != -1
                                        || anyTimeData.getCity().indexOf("随州") != -1
                                        || anyTimeData.getCity().indexOf("天门") != -1
                                        || anyTimeData.getCity().indexOf("荆门") != -1) {
                                    staInfoEntities.add(anyTimeData);
                                }
                            }
                            lackSta = staInfoEntities;
                        } else {
                            YcAutoStationActivity.this.arriveList = arriveList;
                        }

                        //显示设置站点信息

                        addAnyTimeMakerData(lackSta, YcAutoStationActivity.this.arriveList, startTime,endTime);
                        // The subtitle counts the filtered lists, so for the basin they reflect
                        // only the four cities.
                        showStationAnyTimeSubTitle(YcAutoStationActivity.this.arriveList.size(), lackSta.size());
                    }

                    @Override
                    protected void onComplete() {
                        // Closing the loader here rather than in onSuccess ties it to the end of
                        // the call, not to a successful response.
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });

            }
        }

        // Runs on every path except the early return for an invalid time range.
        isShowRadarIcon();    //更新雷达底图
    }
}
