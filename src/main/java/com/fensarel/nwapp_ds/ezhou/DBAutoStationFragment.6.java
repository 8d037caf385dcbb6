package com.fensarel.nwapp_ds.ezhou;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResult;
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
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
import java.util.stream.Collectors;

import retrofit2.Call;

public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener{

    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;

    LoadingView promptDialog;
    String title;
    private Map<String, String> elementTextMap;

    private List<MeteoSubElement> subElements;

    String adCode = "";
    String adCodeOrigin = "";

    private LinearLayout llRainOverlay;
    private CheckBox cbStationNum;

    private boolean isShowPop;

    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private RadioGroup anyTimeElementTab;
    private CustomRadioButton rbAnyTimeRainlay;
    private EditText etSingleTimeValue;
    private CheckBox cbColorCardOk;

    private boolean isShowColor;
    private ClusterOverlay markerOverlay;
    private List<VirusDataBean> virusArriveList; //有效站列表
    private List<SurfComprehData> comprehArriveList; //有效站列表
    private AMap aMap;

    private int clusterRadius = 0;

    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private List<SurfAnyTimeData> arriveList;
    private boolean isShowName = true;
    private List<SurfComprehAbsent> comprehAbsentList;
    private String hourType = "hour";
    private boolean isShowColorCard = false;
    private boolean isSingleType = true;

    /**
     * Loads comprehensive observations for the single time in etSingleTimeValue. The first
     * response after isShowPop is set builds the sub-element popup; later responses redraw the
     * markers.
     */
    public void requestComprehData(){
        String currDateTimeText = etSingleTimeValue.getText().toString();

        String typeText = elementTextMap.get(elementType);
        long currDateTime = 0;

        if(currDateTimeText.indexOf(":")!=-1){
            // The text is read as Beijing time, and 8 hours (28,800,000 ms) are subtracted to get
            // UTC. For example, 08:00 entered becomes 00:00 UTC. Text with a colon carries
            // minutes; text without one is parsed to the hour only.
            currDateTime = DateUtils.parseLongDate(currDateTimeText,"yyyy-MM-dd HH:mm")-8*3600*1000;
        }else{
            currDateTime = DateUtils.parseLongDate(currDateTimeText,"yyyy-MM-dd HH")-8*3600*1000;
        }


        title = areaTypeText+"自动站"+ typeText +"观测数据";
        RetrofitUtil.getService(MonitorService.class).getComprehData(adCode,currDateTime)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse result) {
                        if(result!=null){
                            SurfComprehResult result1 = result.getResult();
                            if(result1!=null) {
                                comprehArriveList = result1.getArriveList();
                                comprehAbsentList = result1.getAbsentList();

                                // The flag is cleared after the popup is built, so only the first
                                // response takes this branch. Responses after that go straight to
                                // drawing markers.
                                if (isShowPop) {
                                    Log.e("test", "1" + "initSubelementPop");
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // subElementIndex must be a valid index into subElements, or
                                    // get() throws.
                                    addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                                }
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * Fetches precipitation summed over the last 3, 6, 12 or 24 hours, ending at the hour in
     * etSingleTimeValue.
     */
    public void requestAnyTimePreData(String timeType) {
        // 请求自定义时间段数据
        llQuality.setVisibility(View.GONE);


        promptDialog.showLoading();

        String queryAdCode = "";

        // At province level the query code is left empty, which selects the province-wide request
        // with "hb" below.
        if(this.areaTypeText.equals("湖北省")){
            queryAdCode = "";
        }else{
            queryAdCode = adCode;
        }

        String typeText = elementTextMap.get(elementType);

        title = areaTypeText+"自动站"+typeText+"观测数据(单位:mm)";

        int arrNum = 0;
        switch(timeType){
            case "过去3小时降水":
                // N-1 because both end hours are counted. A 3-hour window ending at 10:00 starts
                // at 08:00 and covers 08, 09 and 10. An unmatched label leaves arrNum at 0, so
                // start equals end.
                arrNum =3-1;
                break;
            case "过去6小时降水":
                arrNum =6-1;
                break;
            case "过去12小时降水":
                arrNum =12-1;
                break;
            case "过去24小时降水":
                arrNum =24-1;
                break;
        }


        // 获取当前时间
        String currDateTimeText = etSingleTimeValue.getText().toString();
        long tmpDate = DateUtils.parseLongDate(currDateTimeText,"yyyy-MM-dd HH");
        // Both request times are sent as UTC, so the Beijing hour is converted before formatting.
        tmpDate = DateUtils.bjToUtc(tmpDate);
        String endTime = DateUtils.format(tmpDate,"yyyy-MM-dd HH:mm:ss");
        String startTime = DateUtils.format(DateUtils.addHours(tmpDate,-arrNum),"yyyy-MM-dd HH:mm:ss");


        Call<VirusStationData> call = null;

        if (!TextUtils.isEmpty(queryAdCode) && queryAdCode.length() > 0)
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType,"pre",hourType, startTime, endTime);
        else
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb","pre",hourType, startTime, endTime);



        String finalType = timeType;
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData data) {
                if(data!=null){
                    virusArriveList = data.getArriveList();
                    List<StaInfoEntity> lackSta = data.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime,endTime,lackSta, finalType);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();

                promptDialog.dismiss();
            }
        });
    }

    private void addPreStationMarkersToMap(List<VirusDataBean> arriveStations, String startDateTime, String endDateTime, List<StaInfoEntity> lackSta, String finalType) {// 添加站到地图上

        // Removes the previous stations first, so overlays from earlier requests do not stack.
        clearStation();

        String element = "pre";
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getVirusMeteoElement(element);

        List<TextElementItem> elementItems = new ArrayList<>();
        if (null != arriveStations) {
            // 添加有效站
            if(isShowT30()){
                // In top-30 mode the stations are sorted by precipitation, largest first, so the
                // cap below keeps the wettest 30.
                Collections.sort(arriveStations, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        // A null precipitation is replaced by -999999 so that those stations sort
                        // to the end.
                        Double a1 = o1.getPre()==null?-999999:o1.getPre();
                        Double a2 = o2.getPre()==null?-999999:o2.getPre();

                        // Values are scaled by 10 and truncated. Stations less than 0.1 apart
                        // compare as equal: 12.34 against 12.30 gives (int)(-0.4) = 0.
                        return (int) (a2*10-a1*10);
                    }
                });
            }

            for (VirusDataBean arriveStation : arriveStations) {
                // The cap is checked before each station is added, so at most 30 items are kept.
                if(isShowT30()&&elementItems.size()>=30){
                    break;
                }

                String level = arriveStation.getLevel();
                String type = arriveStation.getType();

                String label = "";
                try {
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    float currentValue = 0;
                    if (null != elementMethod) {
                        // If the getter returns null, unboxing throws. The exception is caught and
                        // the label stays empty, but the station is still added.
                        double curr = (double)elementMethod.invoke(arriveStation);
                        currentValue = Float.parseFloat("" + curr);

                        label = changeLabelValue(currentValue,element);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                TextElementItem item = null;

                // Type "1" is checked before level "19", so a station matching both is drawn as
                // type "1".
                if("1".equals(type)){
                    item = new TextElementItem(arriveStation, label, "1",false,isShowName);
                }else if("19".equals(level)){
                    item = new TextElementItem(arriveStation, label, "19",false,isShowName);
                }else{
                    item = new TextElementItem(arriveStation, label,isShowName);
                }

                elementItems.add(item);
            }
        }

        // 添加失联站
        if(!this.isShowT30()){
            if (null != lackSta && lackSta.size()>0) {
                for (int i = 0; i < lackSta.size(); i++) {
                    StaInfoEntity messageBean = lackSta.get(i);

                    String level = messageBean.getLevel();
                    TextElementItem item = null;

                    if("1".equals(messageBean.getType())){
                        item = new TextElementItem(messageBean, "lack", "1",false);
                    }else if("19".equals(level)){
                        item = new TextElementItem(messageBean, "lack", "19",false);
                    }else{
                        item = new TextElementItem(messageBean, "lack");
                    }

                    elementItems.add(item);
                }
            }
        }

        int arriveNum = arriveStations == null ? 0 : arriveStations.size();
        int lackNum = lackSta == null ? 0 : lackSta.size();
        if(this.isShowT30()){
            // In top-30 mode the second count is the number of arriving stations that were not
            // shown. Lost-contact stations are not included in it.
            showStationTimeSubTitle(elementItems.size(),arriveNum-elementItems.size());
        }else{
            showStationTimeSubTitle(arriveNum,lackNum);
        }


        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, elementItems, clusterRadius, getContext());
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the cluster is inspected. An item without VirusDataBean
                // is treated as a lost-contact station.
                final VirusDataBean data = clusterItems.get(0).getVirusDataBean();
                final StaInfoEntity lackData = clusterItems.get(0).getData();

                if (null != data) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 显示小时自由时间对话框
                        showVirusPreHourDialog(data, hourType, "pre", startDateTime, endDateTime,finalType);
                    } else {
                        // 显示分钟自由时间对话框
                        showVirusMinuteDialog(data, hourType, "pre", startDateTime, endDateTime);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });

        markerOverlay = textMarkerClusterOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean data, String hourType, String type, String startDateTime, String endDateTime, String finalType) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", data);
        // The combined key looks like "hour_pre".
        args.putString("type", hourType + "_" + type);
        args.putString("hourType", hourType);
        args.putString("startTime", startDateTime);
        args.putString("endTime", endDateTime);
        args.putString("typeName",finalType);

        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(args);
        // Both dialogs use the same fragment tag.
        dialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean data, String hourType, String type, String startDateTime, String endDateTime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", data);
        args.putString("type", hourType + "_" + type);
        args.putString("hourType", hourType);
        args.putString("startTime", startDateTime);
        args.putString("endTime", endDateTime);
        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }

    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> arriveStations, String startDateTime, String endDateTime, List<StaInfoEntity> lackSta, String finalType) {// 添加站到地图上
        clearMap();

        String element = "pre";
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);

        int arrive1 = 0;
        int lack2 = 0;

        List<TextAnyTimeElementItem> elementItems = new ArrayList<>();
        if (null != arriveStations && arriveStations.size()>0) {
            // 添加有效站
            if(isShowT30()){
                // This comparator reads primitive floats and has no null substitute. Otherwise it
                // orders the same way as the one above: descending, with ties below 0.1.
                Collections.sort(arriveStations, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        float a1 = o1.getPre();
                        float a2 = o2.getPre();
                        return (int) (a2*10-a1*10);
                    }
                });
            }
            for (int i = 0; i < arriveStations.size(); i++) {
                if(isShowT30()&&elementItems.size()>=30){
                    break;
                }

                SurfAnyTimeData arriveStation = arriveStations.get(i);

                float currentValue = 0.0F;
                String level = arriveStation.getLevel();
                String type = arriveStation.getType();
                try {
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    if (null != elementMethod) {
                        currentValue = (float)elementMethod.invoke(arriveStation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The range check comes after the 30-item cap test, so a skipped station does not
                // use up one of the 30 places.
                if(this.isShowT30()&&(currentValue>999990||currentValue<0)){
                    continue;
                }

                // 只有勾选"正确"时才显示有效站
                if(!cbOk.isChecked()){
                    continue;
                }

                TextAnyTimeElementItem item = null;

                if("1".equals(type)){
                    item = new TextAnyTimeElementItem(arriveStation, changeLabelValue(currentValue,element), "1",isShowName,cbStationNum.isChecked());
                }else if("19".equals(level)){
                    item = new TextAnyTimeElementItem(arriveStation, changeLabelValue(currentValue,element), "19",isShowName,cbStationNum.isChecked());
                }else{
                    item = new TextAnyTimeElementItem(arriveStation, changeLabelValue(currentValue,element),isShowName,cbStationNum.isChecked());
                }

                // arrive1 counts only the stations actually added. The subtitle uses it, not the
                // list size.
                arrive1++;
                elementItems.add(item);
            }
        }

        // 添加失联站
        if(!this.isShowT30()){
            if (null != lackSta && lackSta.size()>0) {
                for (int i = 0; i < lackSta.size(); i++) {
                    StaInfoEntity messageBean = lackSta.get(i);
                    elementItems.add(new TextAnyTimeElementItem(messageBean, "lack"));
                    lack2++;
                }
            }
        }


        int arriveNum = arriveStations == null ? 0 : arriveStations.size();

        // While any quality box is checked or the quality row is visible, "suspicious" and "error"
        // are cleared and disabled. The second subtitle count is then the arriving stations not
        // shown plus the lost-contact ones. For example, 100 arriving, 80 shown and 5 lost gives
        // 80 and 25.
        if(cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE){
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));

            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));


            showStationTimeSubTitle(arrive1,arriveNum-arrive1+lack2);
        }else{
            showStationTimeSubTitle(arriveNum,lackSta == null ? 0 : lackSta.size());
        }


        TextAnyTimeMarkerClusterOverlay textMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, elementItems, clusterRadius, getContext());
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                final SurfAnyTimeData data = clusterItems.get(0).getSurfAnyTimeData();
                final StaInfoEntity lackData = clusterItems.get(0).getData();
                if (null != data) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 显示小时自由时间对话框
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), data, hourType, "pre", startDateTime, endDateTime,finalType);
                    } else {
                        // 显示分钟自由时间对话框
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), data, hourType, "pre", startDateTime, endDateTime);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }


    /**
     * The parameter adCode shadows the field of the same name. Only the parameter feeds
     * queryAdCode.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();

        String queryAdCode = "";

        if(this.areaTypeText.equals("湖北省")){
            queryAdCode = "";
        }else{
            queryAdCode = adCode;
        }

        // Colour-map mode shows the colour card box and always hides the quality row. Otherwise
        // the quality row is shown only for single-type data.
        if(isShowColor){
            cbColorCardOk.setVisibility(View.VISIBLE);

            llQuality.setVisibility(View.GONE);
        }else{
            cbColorCardOk.setVisibility(View.GONE);

            if(!isSingleType){
                llQuality.setVisibility(View.GONE);
            }else{
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        // The text of the checked tab goes into the title. The tag of the checked tab selects the
        // unit and the element.
        RadioButton rbEle = (RadioButton) $(anyTimeElementTab.getCheckedRadioButtonId());
        String text = rbEle.getText().toString();

        ElementUnit ele = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab));
        String unit = ele.getUnit();

        title = areaTypeText + "自动站"+text+"观测数据(单位:"+unit+")";

        // This local shadows the elementType field. The single-type colour map uses the field and
        // its sub-element method name. The other branches use this local.
        String elementType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(elementType);

        setColorCardVisibility(isShowColor&&isShowColorCard());


        if(isShowColor){
            if(rbAnyTimeRainlay.isChecked()){
                requestAnyTimeRain();
            }else {
                if (TextUtils.isEmpty(queryAdCode)) {
                    showAnyTimeColorMap(this.areaType, stationType, elementType);
                } else {
                    if(isSingleType){
                        showColorMapByCode(hourType, this.adCodeOrigin, stationType, this.elementType, subElements.get(subElementIndex).getMethod().getName());
                    }else{
                        showColorMapByCode(hourType, this.adCodeOrigin, stationType, elementType, anyTimeMeteoElement.getRequestName());
                    }

                }
            }
        }



        // The time-range request runs only when no colour map is shown.
        if(!isShowColor) {
            String startDateTime = "";
            String endDateTime = "";

            if (AutoStationUtil.isHourType(hourType)) {
                // 小时自由选取时间段
                startDateTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endDateTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                // 分钟自由选取时间段
                startDateTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endDateTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                $(R.id.any_time_snow).setVisibility(View.GONE); // 分钟粒度不显示积雪
            }

            // A string comparison follows time order only if both strings share one fixed-width
            // format. Equal times are rejected as well.
            if (startDateTime.compareTo(endDateTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                // The loading view has to be closed here because no request is sent on this path
                // to close it in onComplete.
                if (null != promptDialog && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }

            // The rain overlay is used only when its button is both checked and visible.
            if(rbAnyTimeRainlay.isChecked()&&rbAnyTimeRainlay.getVisibility()==View.VISIBLE){
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            }else {
                String finalStartTime = startDateTime;
                String finalEndTime = endDateTime;

                Call<WeatherAnyTimeData> call = null;
                if (!TextUtils.isEmpty(queryAdCode) && !"".equals(queryAdCode))
                    call = Services.getMonitorService().getAnyTimeDataByCode(queryAdCode, stationType, anyTimeMeteoElement.getRequestName(), hourType, startDateTime, endDateTime);
                else
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType, anyTimeMeteoElement.getRequestName(), hourType, startDateTime, endDateTime);

                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(getContext()) {

                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        List<SurfAnyTimeData> arriveList = data.getArriveList();

                        // 去掉等级不够的
                        lackSta = lackSta.stream().filter(item -> Integer.parseInt(item.getLevel()) < 15).collect(Collectors.toList());
                        arriveList = arriveList.stream().filter(item -> Integer.parseInt(item.getLevel()) < 15).collect(Collectors.toList());

                        // Qualified with the outer class because the local list has the same name
                        // as the field.
                        DBAutoStationFragment.this.arriveList = arriveList;
                        addAnyTimeMakerData(lackSta, arriveList, finalStartTime, finalEndTime);

                        showStationAnyTimeSubTitle(arriveList.size(),lackSta.size());
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (null != promptDialog) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }

        // Runs on every path except the early return for an invalid time range.
        isShowRadarIcon();
    }
}
