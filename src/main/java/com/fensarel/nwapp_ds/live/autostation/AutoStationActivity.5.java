package com.fensarel.nwapp_ds.live.autostation;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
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

public class AutoStationActivity extends BaseToolBarActivity {

    private LinearLayout llRainOverlay, llQuality;
    private AMap aMap;
    private RadioGroup showTypeTab, anyTimeElementTab;
    String adCodeOrigin = "";//区县级返回的行政区代码
    private String areaType = "";//行政区
    private String stationType = "1,2";//站点类型 1 基准站 2 一般站，
    private String elementType = "pre";
    private String hourType = "hour";//逐时 逐分钟 日 任意小时
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private CustomRadioButton rbAnyTimeRainlay;
    private CheckBox cbStationNum, cbStationName, cbOk, cbSuspicious, cbError, cbColorCardOk;
    private List<MeteoSubElement> subElements;
    private EditText etTimeValueStart, etTimeValueEnd;
    private ClusterOverlay markerOverlay;
    private List<SurfAnyTimeData> arriveList;
    private int clusterRadius = 0;
    LoadingView promptDialog;
    private boolean isShowColorCard = false;//是否显示色标卡片
    private void addPreStationMarkersToMap(List<VirusDataBean> surfList, String startTime, String endTime,
                                           List<StaInfoEntity> stationInfoEntityList, String typePre) {

        clearStation();// 清除marker
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> singleItemList = new ArrayList<>();

        if (surfList != null) {
            // Sorting happens only in T30 mode, so the first 30 items taken below are the largest
            // values.
            if (isShowT30()) {
                //倒序排列
                Collections.sort(surfList, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean virus1, VirusDataBean virus2) {
                        //为了降序排列，o1、o2 对调即可
                        double v1 = virus1.getPre() == null ? -999999 : virus1.getPre();
                        double v2 = virus2.getPre() == null ? -999999 : virus2.getPre();
                        // Sorts descending by pre, with a null pre treated as -999999 so it sorts
                        // last. The difference is scaled by 10 before the int cast, so values 0.1
                        // apart still order: 3.4 vs 3.2 gives 34 - 32 = 2. Gaps under 0.1 truncate
                        // to 0 and count as equal.
                        return (int) ((v2 * 10) - (v1) * 10);
                    }
                });
            }
            for (VirusDataBean surfItem : surfList) {
                //仅仅显示T30 最多展示30个
                if (isShowT30() && singleItemList.size() >= 30) {
                    break;
                }
                String level = surfItem.getLevel();
                String type = surfItem.getType();
                TextElementItem textElementItem = null;
                String label;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // The reflective getter's result is cast to Double. Any exception from the
                        // invoke or the cast leaves the label empty instead of dropping the
                        // station.
                        label = changeLabelValue(Float.parseFloat("" + ((Double) method.invoke(surfItem)).doubleValue()), "pre");
                    } else {
                        label = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    label = "";
                }
                // The type check comes before the level check, so a station with type "1" and
                // level "19" gets the "1" style.
                if ("1".equals(type)) {
                    textElementItem = new TextElementItem(surfItem, label, "1", false);
                } else if ("19".equals(level)) {
                    textElementItem = new TextElementItem(surfItem, label, "19", false);
                } else {
                    textElementItem = new TextElementItem(surfItem, label);
                }
                singleItemList.add(textElementItem);
            }
        }
        // Stations without data are added with the "lack" label only outside T30 mode. T30 shows
        // ranked values alone.
        if (!isShowT30() && stationInfoEntityList != null && stationInfoEntityList.size() > 0) {
            for (int i = 0; i < stationInfoEntityList.size(); i++) {
                StaInfoEntity entity = stationInfoEntityList.get(i);
                String level = entity.getLevel();
                TextElementItem textElementItem = null;
                if ("1".equals(entity.getType())) {
                    textElementItem = new TextElementItem(entity, "lack", "1", false);
                } else if ("19".equals(level)) {
                    textElementItem = new TextElementItem(entity, "lack", "19", false);
                } else {
                    textElementItem = new TextElementItem(entity, "lack");
                }
                singleItemList.add(textElementItem);
            }
            stationInfoEntityList.size();
        }
        //显示站点数量
        if (isShowT30()) {
            // In T30 mode the second count is the entries beyond those shown: 45 results with 30
            // placed gives 30 and 15.
            showStationTimeSubTitle(singleItemList.size(), surfList.size() - singleItemList.size());
        } else {
            showStationTimeSubTitle(surfList.size(), stationInfoEntityList.size());
        }


        //自定义
        TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, singleItemList, clusterRadius, this);
        markerOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {

            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // A click acts on the first item in the cluster only. Lack items carry no
                // VirusDataBean, so they fall through to showLackMakerInfo.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (virusDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);
                }
            }
        });
        // The field is replaced only after the listener is attached. The local variable shadows it
        // until then.
        this.markerOverlay = markerOverlay;

    }

    public void showVirusPreHourDialog(VirusDataBean surfData, String hourType, String elementType,
                                  String startTime, String endTime,String typeName) {
        Bundle data = new Bundle();
        data.putSerializable("surfData", surfData);
        // The type key joins hour type and element, e.g. "hour" and "pre" give "hour_pre".
        data.putString("type", hourType + "_" + elementType);
        data.putString("hourType", hourType);
        data.putString("startTime", startTime);
        data.putString("endTime", endTime);
        data.putString("typeName", typeName);

        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(data);
        // Both dialogs share this fragment tag.
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle data = new Bundle();
        data.putSerializable("surfData", surfData);
        data.putString("type", hourType + "_" + elementType);
        data.putString("hourType", hourType);
        data.putString("startTime", startTime);
        data.putString("endTime", endTime);

        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(data);
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }


    /**
     * 添加自动站marker数据
     * @param addResultDatas
     * @param stationInfoList
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> addResultDatas,
                                                  String startTime, String endTime, List<StaInfoEntity> stationInfoList, String typePre) {
        clearMap();
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> elementItems = new ArrayList<>();
        int neededAdd = 0;
        if (addResultDatas != null && addResultDatas.size() > 0) {
            //仅仅显示T30
            if (isShowT30()) {
                //倒序排列
                Collections.sort(addResultDatas, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        //为了降序排列，o1、o2 对调即可
                        return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                    }
                });
            }

            // 设置marker的样式
            for (int i = 0; i < addResultDatas.size(); i++) {
                //仅仅显示T30 最多展示30个
                if (isShowT30() && elementItems.size() >= 30) {
                    break;
                }
                SurfAnyTimeData anyTimeData = addResultDatas.get(i);
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();
                float tvalue = 0;
                TextAnyTimeElementItem textElementItem = null;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // If the getter throws, tvalue stays 0 and the station is still labelled
                        // with 0.
                        float value = (float) method.invoke(anyTimeData);
                        tvalue = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In T30 mode, values above 999990 or below 0 are skipped before they take a slot.
                // The 30-item limit counts only placed items, so skipped stations never shrink the
                // top 30.
                if (isShowT30() && (tvalue > 999990 || tvalue < 0) ) {
                    continue;
                }
                if ("1".equals(type)) {
                    // With cbOk unchecked, all three branches skip every arrived station, so only
                    // lack stations reach the map.
                    if (!cbOk.isChecked()) {
                        cbSuspicious.isChecked();
                        cbError.isChecked();
                        continue;
                    }
                    // neededAdd counts only arrived stations actually placed. The subtitle below
                    // uses it to split shown from hidden.
                    neededAdd++;
                    textElementItem = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(tvalue, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(level)) {
                    if (!cbOk.isChecked()) {
                        cbSuspicious.isChecked();
                        cbError.isChecked();
                        continue;
                    }
                    neededAdd++;
                    textElementItem = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(tvalue, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    if (!cbOk.isChecked()) {
                        cbSuspicious.isChecked();
                        cbError.isChecked();
                        continue;
                    }
                    neededAdd++;
                    textElementItem = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(tvalue, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                }
                elementItems.add(textElementItem);
            }
        }
        int listSize = 0;
        //显示无数据站点
        if (!isShowT30() && stationInfoList != null && stationInfoList.size() > 0) {
            for (int i = 0; i < stationInfoList.size(); i++) {
                StaInfoEntity entity = stationInfoList.get(i);
                TextAnyTimeElementItem elementItem = new TextAnyTimeElementItem(entity, "lack");

                elementItems.add(elementItem);
            }
            listSize = stationInfoList.size();
        }
        int size = addResultDatas == null ? 0 : addResultDatas.size();
        // If any quality box is checked or the quality bar is visible, suspicious and error are
        // unchecked, disabled and greyed. Example: 50 arrived, 40 placed, 5 lack gives the
        // subtitle 40 and (50 - 40) + 5 = 15.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));

            showStationTimeSubTitle(neededAdd, (size - neededAdd) + listSize);
        } else {
            showStationTimeSubTitle(size, stationInfoList.size());
        }
        //自定义
        TextAnyTimeMarkerClusterOverlay markerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, elementItems, clusterRadius, this);
        markerOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {

            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first cluster item decides the dialog. Lack items have no
                // SurfAnyTimeData and show station info instead.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, surfAnyTimeData, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, surfAnyTimeData, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);
                }
            }
        });
        this.markerOverlay = markerOverlay;
    }

    /**
     * 设置自动站marker数据
     *
     * @param searchParam 行政级别区域
     */
    public void requestAnyTimeData(String searchParam) {
        promptDialog.showLoading();
        //区域行政编码
        String adCode = "";
        // For the whole province adCode stays empty, so requests go by areaType instead of by
        // code.
        if (areaTypeText.equals("湖北省")) {
            adCode = "";
        } else {
            adCode = searchParam;
        }
        //影像显示模式
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }
          // A radio button in anyTimeElementTab must be checked, or findViewById finds nothing to
          // read the title text from.
          String AnyTimetext = ((RadioButton)findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
          //要素单位
          String Anyunit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();


        setTitle(areaTypeText + "自动站"+ AnyTimetext +"观测数据(单位:"+Anyunit+")");

        //自动站模式加载数据
        String tag = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(tag);
        //自動站色標卡片開關
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        // The color map and the station data are separate checks, so both can load in the same
        // call.
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if (rbAnyTimeRainlay.isChecked()){
                requestAnyTimeRain();
            }else {
                // With an empty adCode the color map goes by areaType. Otherwise it uses
                // adCodeOrigin, not adCode. Single type picks the selected sub-element's method
                // name.
                if (TextUtils.isEmpty(adCode)) {
                    showAnyTimeColorMap(areaType, stationType, tag);
                } else {
                    if (isSingleType) {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, tag, anyTimeMeteoElement.getRequestName());
                    }
                }
            }

        }
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startDate = "";
            String endDate = "";
            if (AutoStationUtil.isHourType(hourType)) {
                startDate = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endDate = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startDate = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endDate = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // The snow option is hidden in minute mode.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            //校验时间是否合法 开始时间必须小于结束时间
            if (startDate.compareTo(endDate) >= 0) {
                showToast("开始时间不能超过结束时间");
                // No request is sent on this path, so the loading view shown at the start has to
                // be closed here.
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }
            //降水绘制替换icon，不清除站点数据
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {

                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            }else {
                Call<WeatherAnyTimeData> anyTimeData = null;

                // TextUtils.isEmpty already covers both null and the empty string.
                if (TextUtils.isEmpty(adCode) || "".equals(adCode)) {
                    anyTimeData = Services.getMonitorService().getAnyTimeData(areaType, stationType,
                            anyTimeMeteoElement.getRequestName(), hourType, startDate, endDate);
                } else {
                    anyTimeData = Services.getMonitorService().getAnyTimeDataByCode(adCode, stationType,
                            anyTimeMeteoElement.getRequestName(), hourType, startDate, endDate);
                }

                Log.e("test", anyTimeData.request().url().toString());
                // These copies are made so the anonymous callback can capture the times.
                String finalStartTime = startDate;
                String finalEndTime = endDate;
                anyTimeData.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {

                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {

                        // arriveList is kept in a field so other code in the activity can reuse
                        // the latest result.
                        arriveList = data.getArriveList();
                        List<StaInfoEntity> lackList = data.getLackSta();
                        addAnyTimeMakerData(lackList, arriveList, finalStartTime, finalEndTime);
                        // This runs after the markers are added, so its counts replace whatever
                        // subtitle the marker code set.
                        showStationAnyTimeSubTitle(arriveList.size(), lackList.size());

                    }

                    @Override
                    protected void onComplete() {
                        // The loading view is dismissed once the request finishes, in the
                        // super-call's place after onSuccess.
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });

            }

        }

        // Reached on every path except the invalid time range, which returns early.
        isShowRadarIcon();

    }
}
