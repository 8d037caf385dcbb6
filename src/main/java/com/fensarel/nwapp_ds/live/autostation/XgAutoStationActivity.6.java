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

/**
 * @Description :   实况-自动站实况
 */
public class XgAutoStationActivity extends BaseToolBarActivity {

    private ClusterOverlay markerOverlay;
    private AMap aMap;

    private List<MeteoSubElement> subElements;

    private List<SurfAnyTimeData> arriveList;

    private int clusterRadius = 0;

    private RadioGroup showTypeTab;

    /**
     * Colour maps requested by code use this code, not the areaCode argument.
     */
    String adCodeOrigin = "";// 行政区划代码


    private String areaType = "";//行政区划

    /**
     * Comma-separated station types passed as-is to the requests.
     */
    private String stationType = "1,2";

    private String elementType = "pre";

    private String hourType = "hour";

    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private boolean isSingleType = true;

    private LinearLayout llQuality;
    private LinearLayout llRainOverlay;

    private RadioGroup anyTimeElementTab;

    private CustomRadioButton rbAnyTimeRainlay;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    //站名
    private CheckBox cbStationName;
    //站号
    private CheckBox cbStationNum;
    //色斑图正常
    private CheckBox cbColorCardOk;

    /**
     * Index into subElements, used for single-element colour maps.
     */
    private int subElementIndex = 0;


    private String areaTypeText = "";

    private boolean isShowColorCard = false;

    /**
     * Draws the virus precipitation stations as clustered text markers. It replaces the previous
     * station overlay and keeps the new one in markerOverlay.
     */
    private void addPreStationMarkersToMap(List<VirusDataBean> dataList, String
            startTime, String endTime, List<StaInfoEntity> lackData, String typeName) {
        clearStation();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> clusterItems = new ArrayList<>();
        if (dataList != null) {
            if (isShowT30()) {
                // The parameters are named in reverse, so this sorts by precipitation from largest
                // to smallest, and a null value (-999999) goes last. Differences under 0.1 count
                // as equal because the scaled difference is cut to an int: 12.35 against 12.30
                // gives (int) 0.5 = 0.
                Collections.sort(dataList, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean item2, VirusDataBean item1) {
                        double value1 = item1.getPre() == null ? -999999 : item1.getPre();
                        double value = item2.getPre() == null ? -999999 : item2.getPre();
                        return (int) (value1 * 10 - value * 10);
                    }
                });
            }
            for (VirusDataBean item : dataList) {
                if (isShowT30()) {
                    if (clusterItems.size() >= 30) {
                        break;
                    }
                }
                String level = item.getLevel();
                String type = item.getType();

                String content = "";
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The reflected getter is read through double and a string into a float.
                        // Any failure, including a null value, leaves the label empty instead of
                        // dropping the station.
                        content = changeLabelValue(Float.parseFloat("" + (double) (method.invoke(item))), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextElementItem clusterItem;
                // The type check comes before the level check, so a station with type "1" and
                // level "19" is drawn as type "1".
                if ("1".equals(type)) {
                    clusterItem = new TextElementItem(item, content, "1", false);
                } else if ("19".equals(level)) {
                    clusterItem = new TextElementItem(item, content, "19", false);
                } else {
                    clusterItem = new TextElementItem(item, content);
                }

                clusterItems.add(clusterItem);
            }
        }
        // Lack stations are drawn only outside top-30 mode, so the ranking holds only stations
        // with data.
        if (!isShowT30()) {
            if (lackData != null && lackData.size() > 0) {
                for (int i = 0; i < lackData.size(); i++) {
                    StaInfoEntity item = lackData.get(i);
                    String level = item.getLevel();
                    String type = item.getType();
                    TextElementItem clusterItem;
                    if ("1".equals(type)) {
                        clusterItem = new TextElementItem(item, "lack", "1", false);
                    } else if ("19".equals(level)) {
                        clusterItem = new TextElementItem(item, "lack", "19", false);
                    } else {
                        clusterItem = new TextElementItem(item, "lack");
                    }
                    clusterItems.add(clusterItem);
                }
            }
        }
        if (isShowT30()) {
            // In top-30 mode the subtitle shows the stations drawn and the ones cut off. For 45
            // records that is 30 and 15. Otherwise it shows arrivals and lack stations.
            showStationTimeSubTitle(clusterItems.size(), dataList.size() - clusterItems.size());
        } else {
            showStationTimeSubTitle(dataList.size(), lackData.size());
        }
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, clusterItems, clusterRadius,
                this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the clicked cluster is used. Lack items carry no
                // VirusDataBean, so they open the lack info view.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (virusDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typeName);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean surfAnyTimeData, String hourType, String elementStr,
                                       String startTime, String endTime, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfAnyTimeData);
        // The combined key is hourType and element joined by "_", for example "hour_pre".
        bundle.putString("type", hourType + "_" + elementStr);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", typeName);
        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(bundle);
        // Both dialogs share this fragment tag.
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean surfAnyTimeData, String hourType, String elementStr,
                                      String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfAnyTimeData);
        bundle.putString("type", hourType + "_" + elementStr);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Draws precipitation stations for any time span, together with lack stations, applying the
     * quality boxes and top-30 mode.
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> dataList, String
            startTime, String endTime, List<StaInfoEntity> lackData, String typeName) {

        clearMap();

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> clusterItems = new ArrayList<>();
        int haveNum = 0;
        if (dataList != null && dataList.size() > 0) {

            if (isShowT30()) {
                Collections.sort(dataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData item2, SurfAnyTimeData item1) {
                        // Sorts largest first, with the same 0.1 granularity as the virus list.
                        return (int) (item1.getPre() * 10 - item2.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < dataList.size(); i++) {
                if (isShowT30()) {
                    if (clusterItems.size() >= 30) {
                        break;
                    }
                }
                SurfAnyTimeData item = dataList.get(i);

                String level = item.getLevel();
                String type = item.getType();

                float value = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // If the value cannot be read it stays 0 and is labelled as 0.
                        value = (float) method.invoke(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextAnyTimeElementItem clusterItem = null;
                if (isShowT30()) {
                    // In top-30 mode, values above 999990 or below 0 are skipped before they are
                    // added. The 30-item cap therefore counts only kept values.
                    if (value > 999990 || value < 0) {
                        continue;
                    }
                }
                // Every branch admits a station only while cbOk is checked. Skipped stations are
                // not counted in haveNum, and haveNum feeds the subtitle.
                if ("1".equals(type)) {
                    if (cbOk.isChecked()) {
                        haveNum++;
                        clusterItem = new TextAnyTimeElementItem(item, changeLabelValue(value, "pre"), "1",
                                cbStationName.isChecked(), cbStationNum.isChecked());
                    } else {
                        continue;
                    }

                } else if ("19".equals(level)) {

                    if (cbOk.isChecked()) {
                        haveNum++;
                        clusterItem = new TextAnyTimeElementItem(item, changeLabelValue(value, "pre"), "19",
                                cbStationName.isChecked(), cbStationNum.isChecked());
                    } else {
                        continue;
                    }

                } else {
                    if (cbOk.isChecked()) {
                        haveNum++;
                        clusterItem = new TextAnyTimeElementItem(item, changeLabelValue(value, "pre"), cbStationName.isChecked(),
                                cbStationNum.isChecked());
                    } else {
                        continue;
                    }
                }
                clusterItems.add(clusterItem);
            }
        }
        // Stays 0 in top-30 mode, where lack stations are not drawn.
        int lackNum = 0;
        if (!isShowT30()) {
            if (lackData != null && lackData.size() > 0) {
                lackNum = lackData.size();
                for (int i = 0; i < lackData.size(); i++) {
                    StaInfoEntity item = lackData.get(i);
                    TextAnyTimeElementItem clusterItem = new TextAnyTimeElementItem(item,
                            "lack");
                    clusterItems.add(clusterItem);
                }
            }
        }
        int allNum = 0;
        if (dataList == null) {
            allNum = 0;
        } else {
            allNum = dataList.size();
        }
        // The plain "all / lack" subtitle is used only when no quality box is checked and the
        // quality panel is hidden. Otherwise the suspicious and error boxes are unchecked and
        // disabled. The subtitle then shows admitted stations against the rest: 100 arrivals, 80
        // admitted and 10 lack give 80 and 30.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View
                .VISIBLE) {
            showStationTimeSubTitle(allNum, lackData.size());
        } else {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(haveNum, allNum - haveNum + lackNum);
        }
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, clusterItems, clusterRadius,
                this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(XgAutoStationActivity.this, surfAnyTimeData, hourType,
                                "pre", startTime, endTime, typeName);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(XgAutoStationActivity.this, surfAnyTimeData,
                                hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    LoadingView promptDialog;

    //请求要素的任意时刻数据
    public void requestAnyTimeData(String areaCode) {
        promptDialog.showLoading();
        //湖北省及流域不传行政区划代码
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            areaCode = "";
        }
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
        String currentElement = ((RadioButton) findViewById(anyTimeElementTab.
                getCheckedRadioButtonId())).getText().toString();
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + "自动站" + currentElement + "观测数据(单位:" + unit + ")");
        String createTab = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(createTab);
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //流域使用 xgly 代码
            if (areaTypeText.equals("流域")) {
                // This runs only when the colour map is shown. A basin request there goes on to
                // the by-code branch below with "xgly". Otherwise the basin code stays empty and
                // the request goes by areaType.
                areaCode = "xgly";
            }
            if (rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(areaCode)) {
                    showAnyTimeColorMap(areaType, stationType, createTab);
                } else {
                    if (isSingleType) {
                        // Single-element mode sends the selected sub-element's getter name.
                        // Multi-element mode sends the element's request name.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, createTab, meteoElement.getRequestName());
                    }
                }
            }
        }
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startTime = "";
            String endTime = "";
            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // The snow option is hidden for minute-based spans.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // Times are compared as strings, so both must come from the same formatter. An equal
            // start and end is rejected as well.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                // Hides the loading view shown above, since no request follows this return.
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }
            // The rain overlay is requested only when its button is both checked and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call = null;
                if (!TextUtils.isEmpty(areaCode) && !"".equals(areaCode)) {
                    call = Services.getMonitorService().getAnyTimeDataByCode(areaCode, stationType,
                            meteoElement.getRequestName(), hourType, startTime, endTime);
                } else {
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType,
                            meteoElement.getRequestName(), hourType, startTime, endTime);
                }
                // Copies for the anonymous callback, which needs effectively final values.
                String finalStartTime = startTime;
                String finalEndTime = endTime;
                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> arrivelList = data.getArriveList();
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        // The field is replaced on every response and is not merged.
                        arriveList = new ArrayList<>();
                        List<StaInfoEntity> staInfoEntities = new ArrayList<>();
                        // For the basin, only stations whose city contains one of the four names
                        // are kept, from both the arrival list and the lack list. Other areas use
                        // the server lists unchanged.
                        if ("流域".equals(areaTypeText)) {
                            for (SurfAnyTimeData anyTimeData : arrivelList) {
                                // 只保留孝感、随州、天门、荆门的站点
                                String city = anyTimeData.getCity();
                                if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") !=
                                        -1 || city.indexOf("荆门") != -1) {
                                    arriveList.add(anyTimeData);
                                }
                            }

                            for (StaInfoEntity staInfo : lackSta) {
                                String city = staInfo.getCity();
                                if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") !=
                                        -1 || city.indexOf("荆门") != -1) {
                                    staInfoEntities.add(staInfo);
                                }
                            }
                            lackSta = staInfoEntities;
                        } else {
                            arriveList = arrivelList;
                        }
                        addAnyTimeMakerData(lackSta, arriveList, finalStartTime, finalEndTime);
                        showStationAnyTimeSubTitle(arriveList.size(), lackSta.size());
                    }


                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view whether the request succeeded or failed.
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs whether or not a request is still pending, but not after the time check returns
        // early.
        isShowRadarIcon();
    }
}
