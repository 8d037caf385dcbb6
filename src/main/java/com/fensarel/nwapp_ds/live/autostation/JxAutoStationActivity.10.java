package com.fensarel.nwapp_ds.live.autostation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class JxAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private List<SurfAnyTimeData> arriveList;
    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbStationName;
    private CheckBox cbSuspicious;
    private List<SurfData> curSurfData;
    private Map<String, String> elementTextMap;
    private EditText etSingleTimeValue;
    private boolean isShowPop;
    private List<StaInfoEntity> lackList;
    private LinearLayout llQuality;
    private ClusterOverlay markerOverlay;
    private PlayerAssistor playerAssistor;
    private Polygon polygonJxAmbitus;
    LoadingView promptDialog;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private TextView tvRainOverlay;
    private TextView tvWaterWarn;
    private int clusterRadius = 0;
    String adCode = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;


    /**
     * Steps the time in the input box forward by one unit of the current hour type: one hour, one
     * minute, or five minutes for any other type. The new time is accepted only if it does not
     * pass the current time.
     */
    public void nextTime() {
        String currentTime = etSingleTimeValue.getText().toString();
        try {
            String time;
            String nowTime;
            // Both strings use the same zero-padded pattern, so comparing them as text gives
            // chronological order. Mixing patterns here would break the compareTo check below.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("JxAutoStationActivity", "nowTime: " + nowTime);
            Log.d("JxAutoStationActivity", "time: " + time);
            Log.d("JxAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            //不能超过当前时间
            if (nowTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);
                // Only one refresh runs, in this priority: rain overlay, then water warning, then
                // the element data for adCode.
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                    requestData();
                } else {
                    searchElementData(adCode);
                    // The radar image is refreshed only while the player is running, so a paused
                    // player keeps its frame.
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            // If the box text does not parse, the exception is swallowed here, so the time stays
            // unchanged and no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * The dialog receives the start time as epoch millis under the "dateTime" key. Hour types
     * parse without minutes and all other types parse with minutes, so the time text must match
     * the pattern of the current type.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime = AutoStationUtil.isHourType(hourType) ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH")
                : DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * For non-national stations, 3/6/12/24 hour precipitation is sent to requestAnyTimePreData.
     * Country stations showing comprehensive data in single mode go to requestComprehData.
     * Everything else fetches surf data, and the reply replaces curSurfData and lackList.
     */
    public void getAutoStationData(String time, String stationType, String obsType, String sub_obsType, String areaCode) {
        //非国家站的过去3/6/12/24小时降水单独请求
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去24小时降水")) && elementType.equals("pre")) {
            //获取任意小时的降水
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // curSurfData and lackList must already be non-null here, because their sizes are read
            // without a check.
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String elementSelectedName = elementTextMap.get(elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + "自动站" + elementSelectedName + "观测数据");
        } else {
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) { //如果是国家站，且选择综合显示、【不是】对比显示，直接请求数据,
                requestComprehData();
            } else {
                Call<WeatherData> surfDataCall = Services.getMonitorService().getSurfData(time, sub_obsType, stationType, obsType, areaCode);
                surfDataCall.enqueue(new DefaultCallBack<WeatherData>(this) {
                    @Override
                    protected void onSuccess(WeatherData result) {
                        List<SurfData> surfDataList = result.getArriveList();
                        List<StaInfoEntity> lackStaList = result.getLackSta();
                        curSurfData = new ArrayList<>();
                        lackList = new ArrayList<>();
                        curSurfData = surfDataList;
                        lackList = lackStaList;
                        // isShowPop is a one-shot flag. The first reply after it is set builds the
                        // sub-element popup instead of drawing markers, and later replies draw
                        // markers.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                    }
                });
            }
        }

    }


    /**
     * The parameter order differs from getAutoStationData: obsType comes before stationType.
     */
    public void getAutoStationDataByCode(String time, String obsType, String stationType, String sub_obsType, String areaCode) {
        //非国家站的过去3/6/12/24小时降水单独请求
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去24小时降水")) && obsType.equals("pre")) {
            //获取任意小时的降水
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("JxAutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, obsType, stationType, sub_obsType, areaCode);
            Log.e("test", call.request().url().toString());
            // The loading view is shown before enqueue and dismissed in onComplete, which covers
            // both success and failure.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData result) {
                    curSurfData = result.getArriveList();
                    lackList = result.getLackSta();
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }


    /**
     * Redraws the wind markers. Old markers are cleared first, so an empty or null list leaves the
     * map empty and only updates the subtitle.
     */
    private void addWindMarkerData(List<SurfData> dataList, MeteoWindSubElement subElement, int lackListSize) {
        //从地图上移除旧的
        clearMap();

        if (dataList == null || dataList.size() <= 0) {
            showStationTimeSubTitle(dataList == null ? 0 : dataList.size(), lackListSize);
            return;
        }

        List<SurfData> timeData = dataList;
        //按区县筛选
        if ("江夏".equals(areaTypeText)) {
            List<SurfData> surfData = new ArrayList<>();
            for (SurfData data : timeData) {
                if (data.getCounty().contains("江夏")) {
                    surfData.add(data);
                }

            }
            if (surfData.size() > 0) {
                timeData = surfData;
            } else {
                timeData = timeData;
            }
        }
        if ("黄陂".equals(areaTypeText)) {
            List<SurfData> surfData = new ArrayList<>();
            for (SurfData data : timeData) {
                if (data.getCounty().contains("黄陂")) {
                    surfData.add(data);
                }

            }
            if (surfData.size() > 0) {
                timeData = surfData;
            } else {
                timeData = timeData;
            }
        }
       //通过经纬度筛选点是否在多边形内
        if ("周边地区".equals(areaTypeText) && polygonJxAmbitus != null) {
            List<SurfData> surfData = new ArrayList<>();
            Polygon polygon = polygonJxAmbitus;
            if (polygon != null) {
                for (SurfData data : timeData) {
                    if (polygonJxAmbitus.contains(new LatLng(data.getLat(), data.getLon()))) {
                        surfData.add(data);
                    }
                }
                if (surfData.size() > 0) {
                    timeData = surfData;
                } else {
                    timeData = timeData;
                }

            }


        }

        // subWindElements must be non-empty when no sub-element is passed in.
        if (subElement == null) {
            subElement = subWindElements.get(0);
        }
        // Sorts by the selected speed, largest first. Speeds are scaled by 10 and truncated to
        // int, so gaps under 0.1 count as equal. For example, 5.36 vs 5.30 gives (int)0.6 = 0. For
        // any elementType other than "wind", every pair compares equal.
        if (isShowT30()) { //显示T30时按风速从大到小排序
            Collections.sort(timeData, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    int compareFloat = 0;
                    switch (elementType) {
                        //风向风速
                        case "wind":
                            SurfWindData surfData1 = o1.getSurfWindData();
                            SurfWindData surfData2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindS2Mi() * 10 - surfData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindS10Mi() * 10 - surfData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindSMax() * 10 - surfData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindSInst() * 10 - surfData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindSInstMax() * 10 - surfData1.getWindSInstMax() * 10);
                            }
                            break;
                    }
                    return compareFloat;
                }
            });
        }
        float windSpeedVal;
        float windDirectionVal;
        int sQVal = 0;
        int norFloatCount = 0;
        //判断是否有可疑数据和错误数据，并设置质控文本
        int suspiciousCount = 0;
        int errorCount = 0;
        List<WindElementItem> surfDataList = new ArrayList<>();
        for (SurfData data : timeData) {
            // The values are reset for each station. If reflection fails, the station is treated
            // as speed 0, direction 0 and quality 0, which means OK.
            windSpeedVal = 0;
            windDirectionVal = 0;
            sQVal = 0;
            try {
                windSpeedVal = (float) subElement.getSpeedMethod().invoke(data.getSurfWindData());
                windDirectionVal = (float) subElement.getDirectionMethod().invoke(data.getSurfWindData());
                Method sQMethod = subElement.getsQMethod();
                Method dQMethod = subElement.getdQMethod();    //部分要素没有dQ和sQ
                if (sQMethod != null)
                {
                    sQVal = (int) sQMethod.invoke(data.getSurfWindData());
                }
                if (dQMethod != null) {
                    int dQVal = (int) dQMethod.invoke(data.getSurfWindData());
                }
                // sQ 1 counts as suspicious and sQ 2 as error. Both are counted before the
                // checkbox filter, so the totals include stations that end up hidden.
                if (sQVal == 1) {
                    suspiciousCount++;
                } else if (sQVal == 2) {
                    errorCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //只显示30个有效站点
            if (isShowT30()) {
                // In T30 mode the loop stops once 30 items are collected. Stations after that
                // point are not counted toward the suspicious and error totals.
                if (surfDataList.size() >= 30) {
                    break;
                }
                if (windSpeedVal > 9999) {
                    continue;
                }
            }
            // A speed of 9999 or more is added with a 999999 placeholder speed and direction,
            // whatever the checkboxes say, and it is not counted in norFloatCount. In T30 mode
            // only speeds above 9999 are skipped, so exactly 9999 still gets a placeholder.
            if (windSpeedVal < 9999) {//只有当SpeedData小于9999时才进行显示
                // For area stations the marker is tagged "1" when type is "1", otherwise "19" when
                // level is "19". Type is tested first. Any sQ other than 1 or 2 falls under the OK
                // checkbox.
                if(AutoStationUtil.isArea(stationType)){
                    String type = data.getType();
                    String lev = data.getLevel();
                    if ("1".equals(type)) {
                        if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "1"));
                            norFloatCount++;
                        } else if (cbSuspicious.isChecked() && sQVal == 1) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "1"));
                            norFloatCount++;
                        } else if (cbError.isChecked() && sQVal == 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "1"));
                            norFloatCount++;
                        }
                    } else if ("19".equals(lev)) {
                        if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "19"));
                            norFloatCount++;
                        } else if (cbSuspicious.isChecked() && sQVal == 1) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "19"));
                            norFloatCount++;
                        } else if (cbError.isChecked() && sQVal == 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "19"));
                            norFloatCount++;
                        }
                    } else {
                        if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                            norFloatCount++;
                        } else if (cbSuspicious.isChecked() && sQVal == 1) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                            norFloatCount++;
                        } else if (cbError.isChecked() && sQVal == 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                            norFloatCount++;
                        }
                    }
                } else {
                    if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                        surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                        norFloatCount++;
                    } else if (cbSuspicious.isChecked() && sQVal == 1) {
                        surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                        norFloatCount++;
                    } else if (cbError.isChecked() && sQVal == 2) {
                        surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                        norFloatCount++;
                    }
                }


            } else {
                surfDataList.add(new WindElementItem(data, 999999f, 999999f));
            }
        }
        // With no quality box checked and the quality panel hidden, the subtitle shows all
        // filtered stations. Otherwise it shows the stations drawn, and then the filtered-out
        // stations plus missing ones. For example, 50 stations with 42 drawn and 8 missing gives
        // 42 and 16.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(timeData.size(), lackListSize);
        } else {
            // A quality box with no matching stations is disabled and greyed. When it becomes
            // enabled again, its check is restored from the saved flag. Only the suspicious box is
            // also unchecked when it is disabled.
            if (errorCount == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suspiciousCount == 0) {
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
            showStationTimeSubTitle(norFloatCount, timeData.size() - norFloatCount + lackListSize);
        }
        // The cluster radius is given in dp and converted to px here. The station-name checkbox
        // decides whether labels are drawn.
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, surfDataList, DisplayUtil.dip2px(this, clusterRadius), this, cbStationName.isChecked());
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // A cluster click opens the detail for the first item only. Hour types open the
                // hour dialog and all other types open the minute dialog.
                ElementItem item = clusterItems.get(0);
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog(JxAutoStationActivity.this, item.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this, item.getSurfData(), hourType, "wind");
                }
            }
        });
        // Kept as the current overlay for this activity.
        markerOverlay = windClusterOverlay;
    }


    /**
     * 筛选区县名称包含任一关键字的缺报站点
     */
    private List<StaInfoEntity> filterLackStationData(List<StaInfoEntity> dataList, String[] areaCode) {
        // A station is added once for each keyword its county contains, so overlapping keywords
        // give duplicates. An empty keyword array returns an empty list, and a null county throws.
        List<StaInfoEntity> filterData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            StaInfoEntity entity = dataList.get(i);
            String county = entity.getCounty();
            for (int j = 0; j < areaCode.length; j++) {
                if (county.contains(areaCode[j])) {
                    filterData.add(entity);
                }
            }
        }
        return filterData;
    }

    /**
     * 筛选区县名称包含任一关键字的到报站点
     */
    private List<SurfData> filterArriveStationData(List<SurfData> dataList, String[] areaCode) {
        // Same rule as filterLackStationData: one copy is added per matching keyword.
        List<SurfData> filterData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SurfData entity = dataList.get(i);
            String county = entity.getCounty();
            for (int j = 0; j < areaCode.length; j++) {
                if (county.contains(areaCode[j])) {
                    filterData.add(entity);
                }
            }
        }
        return filterData;
    }

    /**
     * 筛选区县名称包含任一关键字的任意时段数据
     */
    private List<SurfAnyTimeData> filterArriveSurfAnyTimeData(List<SurfAnyTimeData> dataList, String[] areaCode) {
        // Same rule as filterLackStationData: one copy is added per matching keyword.
        List<SurfAnyTimeData> filterData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SurfAnyTimeData entity = dataList.get(i);
            String county = entity.getCounty();
            for (int j = 0; j < areaCode.length; j++) {
                if (county.contains(areaCode[j])) {
                    filterData.add(entity);
                }
            }
        }
        return filterData;
    }


}
