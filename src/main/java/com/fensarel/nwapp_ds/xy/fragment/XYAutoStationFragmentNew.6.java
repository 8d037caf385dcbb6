package com.fensarel.nwapp_ds.xy.fragment;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    LoadingView promptDialog;
    private AMap aMap;
    private int clusterRadius = 0;
    private RadioGroup showTypeTab;
    private NiceSpinner spAreaTab;
    private RadioGroup anyTimeElementTab;
    private CustomRadioButton rbAnyTimeRainlay;
    private LinearLayout llRainOverlay;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private CheckBox cbStationNum;
    private CheckBox cbStationName;
    private EditText etThreshold;
    private LinearLayout llQuality;
    private CheckBox cbColorCardOk;
    private NiceSpinner sp_threshold;
    private CheckBox cbShowStation;
    String adCodeOrigin = "";
    String adCity = "";

    private ClusterOverlay markerOverlay;
    private String areaType = "";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";

    private List<MeteoSubElement> subElements;
    private boolean isSingleType = true;
    private int subElementIndex = 0;

    private String areaTypeText = "";
    private String stationTypeText = "国家站";
    private List<SurfAnyTimeData> arriveList;
    private int size;

    private boolean isShowColorCard = false;

    private void addPreStationMarkersToMap(List<VirusDataBean> arriveList, String typeText, String timeText, List<StaInfoEntity> lackList, String typePre) {
        clearStation();
        AnyTimeMeteoElement element = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> items = new ArrayList<>();

        // When both the city and the selected area name contain "保康", only beans whose county
        // contains adCity are kept. The caller's list is cleared and refilled in place, so the
        // caller sees the filtered contents too.
        if(arriveList!=null && arriveList.size()>0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")){
            List<VirusDataBean> virusDataBeans = new ArrayList<>();
            for(VirusDataBean dataBean:arriveList){
                String county = dataBean.getCounty();
                if(county.contains(adCity)){
                    virusDataBeans.add(dataBean);
                }
            }
            arriveList.clear();
            arriveList.addAll(virusDataBeans);
        }

        if (arriveList != null) {
            // In top-30 mode the list is sorted so the loop below can stop after the 30 highest
            // values.
            if(isShowT30()){
                Collections.sort(arriveList, new Comparator<VirusDataBean>() {  //降序
                    @Override
                    public int compare(VirusDataBean u1, VirusDataBean u2) {
                        double bl1,bl2;
                        bl1 = u2.getPre()==null?-999999.0:u2.getPre();
                        bl2 = u1.getPre()==null?-999999.0:u1.getPre();
// 返回正负数保证升降序
                        return (int)(bl1*10 - bl2*10);
                    }
                });
            }

            // The entered threshold is lowered by 0.9 before comparing, so entering 50 keeps
            // stations with pre >= 49.1. BigDecimal avoids binary rounding in the subtraction. The
            // field must hold a plain decimal number, otherwise the BigDecimal constructor throws
            // NumberFormatException.
            String threshold = new BigDecimal(etThreshold.getText().toString()).subtract(new BigDecimal("0.9")).toString();
            double value = Double.parseDouble(threshold);
            for (VirusDataBean virusDataBean : arriveList) {
                if(isShowT30()){
                    if(items.size() >=30){
                        break;
                    }
                }
                String level = virusDataBean.getLevel();
                String type = virusDataBean.getType();

                String serverName = "";
                try {
                    Method method = element.getElementMethod();
                    if (null != method) {
                        Double data = (Double) method.invoke(virusDataBean);
                        // If the getter returns null, data + "" is "null" and parseFloat throws.
                        // The catch below swallows that, and the label stays empty.
                        serverName = changeLabelValue(Float.parseFloat(data + ""), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextElementItem item = null;
                // Type "1" takes precedence over level "19". Stations matching neither get the
                // default item.
                if ("1".equals(type)) {
                    item = new TextElementItem(virusDataBean, serverName, "1", false);
                } else if ("19".equals(level)) {
                    item = new TextElementItem(virusDataBean, serverName, "19", false);
                } else {
                    item = new TextElementItem(virusDataBean, serverName);
                }
                // For regional stations a reading becomes a marker only under all of these
                // conditions: element "pre", sub-element "过去24小时降水", threshold spinner at index 0,
                // and pre at or above the lowered threshold. Every other combination adds nothing
                // from the arrived list.
                if("区域站".equals(stationTypeText)){
                    switch (elementType){
                        case "pre":
                            Double pre = virusDataBean.getPre();
                            if("过去24小时降水".equals(subElementType) && pre != null){
                                int position = sp_threshold.getSelectedIndex();
                                if(position== 0  && pre>= value){
                                    items.add(item);
                                }
                            }
                            break;
                    }
                }else{
                    items.add(item);
                }
            }
        }

        // Missing stations are not drawn in top-30 mode, only in the full view.
        if (!isShowT30() && lackList != null && lackList.size() > 0) {
            TextElementItem item = null;
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                String level = staInfoEntity.getLevel();
                if ("1".equals(staInfoEntity.getType())) {
                    item = new TextElementItem(staInfoEntity, "lack", "1", false);
                }else if("19".equals(level)){
                    item = new TextElementItem(staInfoEntity, "lack", "19", false);
                } else {
                    item = new TextElementItem(staInfoEntity, "lack");
                }
                items.add(item);
            }
        }

        // In top-30 mode the subtitle shows the displayed count against the remaining arrived
        // count. Both branches need arriveList non-null, and the full view also needs lackList
        // non-null.
        if(isShowT30()){
            showStationTimeSubTitle(items.size(),arriveList.size()-items.size());
        }else{
            showStationTimeSubTitle(arriveList.size(),lackList.size());
        }
        TextMarkerClusterOverlay textAnyTimeMarkerOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
        textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // The first item of a clicked cluster decides the dialog. A null VirusDataBean
                // means the item was built from a missing-station entry.
                VirusDataBean surfData = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity lackData = clusterItems.get(0).getData();
                if (surfData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(surfData, hourType, "pre", typeText, timeText, typePre);
                    } else {
                        showVirusMinuteDialog(surfData, hourType, "pre",typeText, timeText);
                    }
                }else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = textAnyTimeMarkerOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean anytimeData, String numHourType, String element, String dialogStartTime, String dialogEndTime, String TypeStr) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", anytimeData);
        // Combined key such as "hour_pre", built from the time type and the element.
        bundle.putString("type", numHourType + "_" + element);
        bundle.putString("hourType", numHourType);
        bundle.putString("startTime", dialogStartTime);
        bundle.putString("endTime", dialogEndTime);
        bundle.putString("typeName", TypeStr);
        VirusPreStationHourDialog dialog =  new VirusPreStationHourDialog();
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean anytimeData, String numHourType, String element, String dialogStartTime, String dialogEndTime) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", anytimeData);
        bundle.putString("type", numHourType + "_" + element);
        bundle.putString("hourType", numHourType);
        bundle.putString("startTime", dialogStartTime);
        bundle.putString("endTime", dialogEndTime);
        VirusStationMinuteDialog dialog =  new VirusStationMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> arriveList, String typeText, String timeText, List<StaInfoEntity> lackList, String typePre) {
        clearMap();
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> items = new ArrayList<>();
        int okCount = 0;
        if (arriveList != null && arriveList.size() > 0) {
            if(isShowT30()){
                Collections.sort(arriveList, new Comparator<SurfAnyTimeData>() {  //降序
                    @Override
                    public int compare(SurfAnyTimeData u1, SurfAnyTimeData u2) {
                        float bl1,bl2;
                        // The comparator reads getPre() without a null check and uses the same
                        // truncated x10 difference as the other sort.
                        bl1 = u2.getPre();
                        bl2 = u1.getPre();
// 返回正负数保证升降序
                        return (int)(bl1*10 - bl2*10);
                    }
                });
            }

            for (int i = 0; i < arriveList.size(); i++) {
                if(isShowT30()){
                    if(items.size() >=30){
                        break;
                    }
                }
                SurfAnyTimeData anyTimeData = arriveList.get(i);
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();
                float data = 0.0f;
                try {
                    Method method = element.getElementMethod();
                    if (null != method) {
                        data = (Float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(isShowT30()){
                    // In top-30 mode, values above 999990 and negative values are skipped, so they
                    // neither count toward the 30 nor get sorted into view. Outside that mode they
                    // are drawn as-is.
                    if(data > 999990){
                        continue;
                    }

                    if(data < 0){
                        continue;
                    }
                }

                TextAnyTimeElementItem item = null;
                // In every branch a station is added and counted in okCount only when cbOk is
                // checked. With cbOk unchecked the station is skipped whatever the suspicious and
                // error boxes say.
                if ("1".equals(type)) {
                    if (cbOk.isChecked()) {
                        if ("1".equals(type)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if ("19".equals(level)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                        }
                    } else {
                        if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                        continue;
                    }
                } else if ("19".equals(level)) {
                    if (cbOk.isChecked()) {
                        if ("1".equals(type)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if ("19".equals(level)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                        }

                    } else {
                        if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                        continue;
                    }

                } else {
                    if (cbOk.isChecked()) {
                        if ("1".equals(type)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if ("19".equals(level)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                        }

                    } else {
                        if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                        continue;
                    }
                }
                if(item!=null){
                    items.add(item);
                }
            }
        }

        int lackSize = 0;
        if (!isShowT30() && lackList != null && lackList.size() > 0) {
            TextAnyTimeElementItem item = null;
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                item = new TextAnyTimeElementItem(staInfoEntity, "lack");
                items.add(item);
            }

            lackSize = lackList.size();
        }

        int i = arriveList == null ? 0 : arriveList.size();
        // While any quality box is checked or the quality panel is visible, the suspicious and
        // error boxes are unchecked and disabled. The subtitle then shows ok stations against
        // everything else. Example: 120 arrived, 100 ok and 5 missing gives 100 and 25.
        if (cbOk.isChecked() || cbSuspicious.isChecked() ||
                cbError.isChecked() ||
                llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(okCount, i - okCount + lackSize);
        } else {
            // This branch dereferences lackList, so it must be non-null here.
            showStationTimeSubTitle(i, lackList.size());
        }
        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
        textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData surfData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity lackData = clusterItems.get(0).getData();
                if (surfData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, "pre", typeText, timeText,typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, "pre",typeText, timeText);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = textAnyTimeMarkerOverlay;
    }
    /*****
     * 获取任意时间段观测数据
     *
     * @param adCode 地区码
     */
    public void requestAnyTimeData(String adCode) {

        // Loading starts before any branch. Every path that returns early must dismiss it.
        promptDialog.showLoading();
        String finalAdCode = "";
        // The whole province and the basin are requested by area type, so they send an empty code.
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("汉江流域")) {
            finalAdCode = "";
        } else {
            finalAdCode = adCode;
        }

        //显示色斑图处理
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if(!isSingleType){
                llQuality.setVisibility(View.GONE);
            }else{
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        clearMap();

        String elementName = ((RadioButton) $(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        String elementUnits = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:" + elementUnits + ")");
        String elementType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(elementType);
        // The color card shows only in color-map mode and only when isShowColorCard() allows it.
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if (areaTypeText.equals("汉江流域")) {
                // In color-map mode the basin is requested by its own code instead of the
                // area-type route.
                finalAdCode = "hjly";
            }
            if (rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(finalAdCode)) {
                    showAnyTimeColorMap(areaType, stationType, elementType);
                } else {
                    clearMap();
                    if(isSingleType){
                        // With a single element type, the request name comes from the getter name
                        // of the selected sub-element. Otherwise it comes from the element's
                        // request name.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, this.elementType,subElements.get(subElementIndex).getMethod().getName());
                    }else{
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, element.getRequestName());
                    }

                }
            }

        }
        // Station data is also requested in color-map mode when the show-station box is checked.
        if (AutoStationUtil.isShowStationData(showTypeTab)||cbShowStation.isChecked()) {//显示站点数据处理
            String startTime = "";
            String endTime = "";
            if (AutoStationUtil.isHourType(hourType)) {     //大时间
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                $(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // Times are compared as strings, which matches chronological order only while both use
            // the same fixed-width format. Equal start and end times are rejected as well. The
            // loading view shown above is dismissed before returning, because no request is made.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                LoadingView promptDialog = this.promptDialog;
                if (promptDialog != null && promptDialog.isShowing()) {
                    this.promptDialog.dismiss();
                }
                return;
            }
            // The rain overlay is used only when its button is both checked and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {

                // TextUtils.isEmpty already covers null and "". An empty code selects the
                // area-type endpoint, any other code the by-code endpoint.
                Call<WeatherAnyTimeData> dataCall = TextUtils.isEmpty(finalAdCode) || "".equals(finalAdCode) ?
                        Services.getMonitorService().getAnyTimeData(areaType, stationType, element.getRequestName(), hourType, startTime, endTime) : Services.getMonitorService().getAnyTimeDataByCode(finalAdCode, stationType, element.getRequestName(), hourType, startTime, endTime);

                // Effectively final copies so the anonymous callback can capture the times.
                String finalStartTime = startTime;
                String finalEndTime = endTime;
                dataCall.enqueue(new DefaultCallBack<WeatherAnyTimeData>(getContext()) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> arriveList = data.getArriveList();
                        List<StaInfoEntity> lackList = data.getLackSta();
                        // The field gets a new list on each response, so a filtered result never
                        // mixes with an earlier one.
                        XYAutoStationFragmentNew.this.arriveList = new ArrayList<>();
                        List<StaInfoEntity> lackList1 = new ArrayList<>();
                        // For the basin, arrived and missing stations are kept only when their
                        // city contains one of the listed city names; the rest of the response is
                        // dropped. A null city here would throw.
                        if("汉江流域".equals(areaTypeText)){
                            for (SurfAnyTimeData surfAnyTimeData : arriveList) {
                                String city = surfAnyTimeData.getCity();
                                if(city.indexOf("十堰")!= -1||city.indexOf("襄阳")!= -1||city.indexOf("天门")!= -1||city.indexOf("荆门")!= -1||city.indexOf("孝感")!=-1||city.indexOf("武汉")!=-1||city.indexOf("仙桃")!=-1||city.indexOf("潜江")!=-1){
                                    XYAutoStationFragmentNew.this.arriveList.add(surfAnyTimeData);
                                }
                            }

                            for (StaInfoEntity staInfoEntity : lackList) {
                                String city = staInfoEntity.getCity();
                                if(city.indexOf("十堰")!= -1||city.indexOf("襄阳")!= -1||city.indexOf("天门")!= -1||city.indexOf("荆门")!= -1||city.indexOf("孝感")!=-1||city.indexOf("武汉")!=-1||city.indexOf("仙桃")!=-1||city.indexOf("潜江")!=-1){
                                    lackList1.add(staInfoEntity);
                                }
                            }

                        }else{
                            // Outside the basin the server lists are used directly, without
                            // copying.
                            XYAutoStationFragmentNew.this.arriveList = arriveList;
                            lackList1 = lackList;
                        }
                        addAnyTimeMakerData(lackList1, XYAutoStationFragmentNew.this.arriveList, finalStartTime, finalEndTime);
                        showStationAnyTimeSubTitle(XYAutoStationFragmentNew.this.arriveList.size(), lackList1.size());
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        //是否显示雷达图标
        isShowRadarIcon();
    }


}
