package com.fensarel.nwapp_ds.xy.fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.model.GroundOverlay;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResult;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.virus.VirusStationData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import retrofit2.Call;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {
    private LinearLayout llSingleElement;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private int subElementIndex = 0;
    private String subElementType = "过去1小时降水";
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<StaInfoEntity> lackList;
    private List<VirusDataBean> virusArriveList;
    private EditText etSingleTimeValue;
    private Map<String, String> elementTextMap;
    private GroundOverlay colorMapOverlay;

    String adCode = "";
    String adCodeOrigin = "";
    private CheckBox cbShowStation;
    private String areaType = "";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String areaTypeText = "";
    private String stationTypeText = "国家站";

    private boolean isShowPop;

    private void initSubelementPop() {
        View view = View.inflate(getContext(), R.layout.lv_list_view_army, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv = view.findViewById(R.id.list_view);
        List<String> data = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement ele : subWindElements) {
                data.add(ele.getName());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.pop_spinner_layout, data);
            lv.setAdapter(spinnerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//listview每个item的点击的事件

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    removeRadarWx();
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must be loaded before a wind sub-element is picked, since its size
                    // is passed on.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Comprehensive sub-elements are offered only for national stations, the hourly type
            // and single mode. Non-national hourly precipitation gets its own sub-area list.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                // National stations use hourly sub-elements whenever the hour type is selected.
                // Other stations use them only for visibility; everything else falls back to
                // minute sub-elements.
                if (AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType))) {
                    subElements = element.getSubHourElements();
                } else {
                    subElements = element.getSubMinuteElements();
                }
            }

            for (MeteoSubElement ele : subElements) {
                data.add(ele.getName());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.pop_spinner_layout, data);
            lv.setAdapter(spinnerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//listview每个item的点击的事件

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    removeRadarWx();
                    MeteoSubElement subElement = subElements.get(position);
                    // The index is set before the color map call below, which reads subElements at
                    // subElementIndex.
                    subElementIndex = position;
                    String name = subElement.getName();
                    // Only dew point and relative humidity reset the threshold unit and default
                    // value. Other sub-elements keep the current threshold.
                    if ("露点温度".equals(name)) {
                        thresholdUnit.setText("℃");
                        etThreshold.setText("10");
                    } else if ("相对湿度".equals(name)) {
                        thresholdUnit.setText("%");
                        etThreshold.setText("50");
                    }
                    subElementType = name;
                    if ("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + stationTypeText + "积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(name)) {
                        setTitle(areaTypeText + stationTypeText + "现在天气观测数据");
                        initWeatherCode();
                    }
                    clearMap();
                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                        // With no area code the province-wide color map is shown. Snow depth under
                        // "otherSnow" is requested as element "other" with method "getSnowDepth".
                        if (TextUtils.isEmpty(adCode)) {
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            clearMap();
                            //显示色斑图
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    // Station values are drawn when the tab shows station data or the station
                    // checkbox is ticked.
                    if (AutoStationUtil.isShowStationData(showTypeTab) || cbShowStation.isChecked()) {
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水")
                                || subElement.getName().equals("过去24小时降水"))) {
                            requestAnyTimePreData(subElement.getName());
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                        String title = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + stationTypeText + title + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }

        // The popup is shown only when there is at least one sub-element to pick.
        if (data.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * Unlike the popup, the comprehensive list is used here regardless of station or hour type.
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                subElements = element.getSubHourElements();
            } else {
                subElements = element.getSubMinuteElements();

            }
            // The selected name is refreshed from the index only while the color map is shown and
            // no overlay exists yet.
            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                // The index from the previous element may exceed the new list, so it is reset to
                // the first entry.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            // A list with a single entry always selects that entry.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }

    }

    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();

    private void initWeatherCode() {
        // Both collections are emptied first so codes from a previous data set do not carry over.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        // Relies on curSurfData being loaded; a null list throws here.
        for (SurfData data : curSurfData) {
            SurfOtherData surfOtherData = data.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    if (weatherCode.contains(".")) {
                        // Codes with a decimal part keep only the integer part, e.g. "12.0"
                        // becomes "12". A bare "0" becomes "00" to match the two-digit keys.
                        String s = weatherCode.substring(0, weatherCode.indexOf("."));
                        if ("0".equals(s)) {
                            s = "00";
                        }
                        weatherSet.add(s);
                    } else {
                        // "999999" is skipped only when it has no decimal part.
                        if ("999999".equals(weatherCode)) {
                            continue;
                        }
                        // Single-digit codes are padded, e.g. "5" becomes "05", so they match the
                        // keys in the weather code map.
                        if (weatherCode.length() == 1) {
                            weatherCode = "0" + weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }
        List<String> weathers = new ArrayList<>();
        for (String weatherCode : weatherSet) {
            weathers.add(weatherCode);
        }
        // Sort numerically, not as text. Every code must parse as an int, otherwise parseInt
        // throws.
        Collections.sort(weathers, new Comparator<String>() {
            @Override
            public int compare(String t0, String t1) {
                return Integer.parseInt(t0) - Integer.parseInt(t1);
            }
        });
        Map<String, String> codes = MyApplication.getWeatherCodes();
        for (String weatherCode : weathers) {
            String t = codes.get(weatherCode);
            // Codes with no description in the application's code map are left out of the dialog.
            if (TextUtils.isEmpty(t)) {
                continue;
            }
            weatherDialogStr.add(weatherCode + "：" + t);
        }

    }

    public String getCheckedTag(RadioGroup radioGroup) {
        // String.valueOf turns a missing tag into the text "null" instead of returning null.
        return String.valueOf($(radioGroup.getCheckedRadioButtonId()).getTag());
    }


    public String getCheckedText(RadioGroup rg) {
        return ((RadioButton) $(rg.getCheckedRadioButtonId())).getText().toString();
    }

    //获取综合要素
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;

    public void requestComprehData() {
        String datetime = etSingleTimeValue.getText().toString();
        String title = elementTextMap.get(elementType);
        long time;
        // The time field may hold "yyyy-MM-dd HH:mm" or only "yyyy-MM-dd HH". The presence of a
        // colon picks the pattern.
        if (datetime.indexOf(":") != -1) {
            time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm");
        } else {
            time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
        }
        // The entered time is Beijing time (UTC+8) and the service expects UTC, so 8 × 3,600,000 =
        // 28,800,000 ms is subtracted; an entry of 08:00 is sent as 00:00 UTC.
        time -= 8 * 60 * 60 * 1000;
        setTitle(areaTypeText + stationTypeText + title + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, time)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse data) {
                        if (data != null) {
                            SurfComprehResult result = data.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();
                                //初始化下拉列表
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // Needs subElements and subElementIndex to be set, since the
                                    // marker element is read from them.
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

    //降水 多种时间段
    public void requestAnyTimePreData(String name) {
        // The quality panel is hidden for accumulated precipitation views.
        llQuality.setVisibility(View.GONE);
        int hour = 0;
        promptDialog.showLoading();
        if (!areaTypeText.equals("湖北省")) {
            areaTypeText.equals("汉江流域");
        }
        String title = elementTextMap.get(elementType);
        setTitle(areaTypeText + stationTypeText + title + "观测数据(单位:mm)");
        switch (name) {
            case "过去3小时降水":
                // The start offset is one less than the window length, e.g. past 3 hours gives a
                // start 2 hours before the end. A name not listed here leaves hour at 0, so the
                // start equals the end.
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
        long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        // Convert to UTC before formatting so both ends of the window are in UTC.
        time = DateUtils.bjToUtc(time);
        String endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
        long beginTime = DateUtils.addHours(time, -hour);
        String staTime = DateUtils.format(beginTime, "yyyy-MM-dd HH:mm:ss");
        String handCode = adCode;
        // The Han River basin is requested without a code, which selects the province-wide "hb"
        // request. Its stations are then filtered by city in the response handler.
        if (areaTypeText.equals("汉江流域")) {
            handCode = "";
        }
        Call<VirusStationData> call;
        if (!TextUtils.isEmpty(handCode) && handCode.length() > 0) {
            call = RetrofitUtil
                    .getService(MonitorService.class)
                    .getAutoStationPreLiveDataByCode(handCode, areaType, "pre", hourType, staTime, endTime);
        } else {
            //湖北
            call = RetrofitUtil
                    .getService(MonitorService.class)
                    .getAutoStationPreLiveData("hb", "pre", hourType, staTime, endTime );
        }
        String finalStaTime = staTime;
        String finalName = name;
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData data) {
                if (data != null) {
                    List<VirusDataBean> arriveList = data.getArriveList();
                    List<StaInfoEntity> lackSta = data.getLackSta();
                    List<StaInfoEntity> newLackSta = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    // Keep only stations whose city name contains one of the basin cities. Missing
                    // stations are filtered the same way so both lists cover the same area.
                    if ("汉江流域".equals(areaTypeText)) {
                        for (VirusDataBean arrive : arriveList) {
                            String city = arrive.getCity();
                            if (city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1
                                    || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1
                                    || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) {
                                virusArriveList.add(arrive);
                            }

                        }

                        for (StaInfoEntity arrive : lackSta) {
                            String city = arrive.getCity();
                            if (city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1
                                    || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1
                                    || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) {
                                newLackSta.add(arrive);
                            }
                        }
                    } else {
                        virusArriveList = new ArrayList<>();
                        if (arriveList != null && arriveList.size() > 0) {
                            for (VirusDataBean bean : arriveList) {
                                String type = bean.getType();
                                // Station type matching is substring containment on stationType,
                                // so a bean is kept when its type appears anywhere in that string.
                                if (stationType.contains(type)) {
                                    virusArriveList.add(bean);
                                }
                            }
                        }
                        // Outside the basin, missing stations are passed on unfiltered by station
                        // type.
                        newLackSta = lackSta;
                    }
                    addPreStationMarkersToMap(virusArriveList, finalStaTime, endTime, newLackSta, finalName);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The loading view is dismissed in onComplete, so it closes whether or not the
                // request succeeded.
                promptDialog.dismiss();
            }
        });
    }

    private TextView thresholdUnit;
    private EditText etThreshold;
    private RadioGroup showTypeTab;
    private LinearLayout llQuality;
    private boolean isSingleType = true;
    private boolean isShowColorCard = false;
    private ImageView next;
    LoadingView promptDialog;
    private int size, length;
}
