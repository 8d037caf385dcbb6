package com.fensarel.nwapp_ds.live.autostation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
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
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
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

/**
 * 气象要素实况
 */
public class YcAutoStationActivity extends BaseToolBarActivity {




    LoadingView promptDialog;

    private EditText etSingleTimeValue;

    private List<SurfData> curSurfData;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private List<SurfAnyTimeData> arriveList;
    private List<VirusDataBean> virusArriveList;
    private List<StaInfoEntity> lackList;

    private Map<String, String> elementTextMap;
    private Set<String> weatherSet = new HashSet<>();

    private LinearLayout llSingleElement;

    private LinearLayout llQuality;
    private RadioGroup showTypeTab;
    private ImageView ivStationRadar;
    private TextView tvRadarTitle;
    private FrameLayout ivColor;
    private ImageView next;

    private GroundOverlay gol;
    private GroundOverlay colorMapOverlay;


    private boolean isShowPop;

    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    String adCode = "";
    String adCodeOrigin = "";

    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;


    private List<MeteoWindSubElement> subWindElements;
    private List<MeteoSubElement> subElements;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private boolean isShowColorCard = false;
    private PlayerAssistor playerAssistor;


    /**
     * The radar button is enabled only for province-wide (hb), hourly, single-type "过去1小时降水" with
     * station data shown. In every other case radar playback stops, its overlay is removed and the
     * color bar is hidden.
     */
    private void isShowRadarIcon() {
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType
                && "过去1小时降水".equals(subElementType) && AutoStationUtil.isShowStationData(showTypeTab)) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);
            if (playerAssistor != null) {
                playerAssistor.stop();
            }
            if (gol != null) {
                gol.remove();
            }
            ivColor.setVisibility(View.GONE);
        }
    }




    /**
     * 初始化要素选择列表
     */
    private void initSubelementPop() {
        //列表布局
        View popView = View.inflate(this, R.layout.lv_list_view_army, null);
        //pupupWindow弹窗
        final PopupWindow popupWindow =
                new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //绑定数据
        ListView listView = popView.findViewById(R.id.list_view);
        List<String> data = new ArrayList<>();


        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement subElement : subWindElements) {
                data.add(subElement.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must already be loaded here, because its size is read directly.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Comprehensive elements apply only to country stations, hourly data and single type.
            // For other stations, hourly precipitation uses the area rain-hour list instead.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();


            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();


            } else {
                // Country stations use hourly elements whenever the time type is hourly. Other
                // stations use them only for hourly "vis". Every remaining case uses minute
                // elements.
                if (AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = singleMeteoElement.getSubHourElements();


                } else {
                    subElements = singleMeteoElement.getSubMinuteElements();


                }
            }
            for (MeteoSubElement subElement : subElements) {
                data.add(subElement.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // subElementIndex is updated before the color-map calls below, which read
                    // subElements.get(subElementIndex).
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;
                    String name = subElement.getName();
                    subElementType = name;
                    if ("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(name)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }

                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                        if (TextUtils.isEmpty(adCode)) {
                            // For otherSnow the request uses element "other" with the fixed method
                            // "getSnowDepth", not the method of the chosen item.
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    if (AutoStationUtil.isShowStationData(showTypeTab)) {
                        // Comprehensive data is fetched again, multi-hour precipitation for
                        // non-country stations is fetched for its window, and every other choice
                        // is redrawn from the cached station data.
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else  if(!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))){
                            requestAnyTimePreData(subElement.getName());
                        } else{
                            addMakerData(lackList, curSurfData);
                        }
                        String text = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + text + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // An empty list leaves the popup unshown.
        if (data.size() > 0) {
            // 显示弹窗
            popupWindow.showAsDropDown(llSingleElement);
        }
    }


    /**
     * 获取subelement
     */
    private void initSubelementSpinner() {
        // Unlike the popup, "comprehensive" here always uses the comprehensive list, whatever the
        // station type.
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else {
            if ("comprehensive".equals(elementType)) {
                subElements = MeteoElementUtil.getComprehElement();
            } else {
                SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                        subElements = singleMeteoElement.getSubHourElements();
                    } else {
                        subElements = singleMeteoElement.getSubMinuteElements();
                    }
                }
                // While a color map is wanted but no overlay exists yet, the element name is
                // synced to the list so the first map request names an existing element.
                if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                    if (subElementIndex > subElements.size() - 1) {
                        subElementIndex = 0;
                    }
                    subElementType = subElements.get(subElementIndex).getName();
                }
                // The list can shrink after the element or time type changes. Resetting an
                // out-of-range index to 0 keeps later get(subElementIndex) calls valid.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                // A one-entry list leaves no choice, so the element name always follows that
                // entry.
                if (subElements.size() == 1) {
                    subElementType = subElements.get(subElementIndex).getName();
                }
            }
        }
    }

    /**
     * 处理积雪深度和现在天气提取所有code
     */
    private void initWeatherCode() {
        // Both collections are emptied first so each call rebuilds the list from the current
        // curSurfData only.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData == null) {
                continue;
            }
            String weatherCode = surfOtherData.getWeatherCode();
            if (TextUtils.isEmpty(weatherCode)) {
                continue;
            }
            // A code with a fraction keeps only its integer part, and "0" is written as "00". For
            // example "0.0" becomes "00".
            if (weatherCode.contains(".")) {
                weatherCode = weatherCode.substring(0, weatherCode.indexOf("."));
                if ("0".equals(weatherCode)) {
                    weatherCode = "00";
                }
                weatherSet.add(weatherCode);
            } else {
                // "999999" is skipped and never listed in the dialog.
                if ("999999".equals(weatherCode)) {
                    continue;
                }
                // Single-digit codes are padded to two digits, so "5" becomes "05". This matches
                // the two-digit form kept for "00".
                if (weatherCode.length() == 1) {
                    weatherCode = "0" + weatherCode;
                }
                weatherSet.add(weatherCode);
            }
        }
        List<String> codeList = new ArrayList<>();
        for (String key : weatherSet) {
            codeList.add(key);
        }
        // Codes are sorted as numbers, so "05" comes before "10". Every code kept above must parse
        // as an int, or the sort throws.
        Collections.sort(codeList, new Comparator<String>() {
            @Override
            public int compare(String t1, String t2) {
                return Integer.parseInt(t1) - Integer.parseInt(t2);
            }
        });
        Map<String, String> weatherMap = MyApplication.getWeatherCodes();
        for (String key : codeList) {
            String s = weatherMap.get(key);
            // Codes with no entry in the weather code map are left out of the dialog list.
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            weatherDialogStr.add(key + "：" + s);
        }
    }


    /**
     * 获取RadioGroup选中项的tag
     */
    public String getCheckedTag(RadioGroup group) {
        // The group must have a checked button. With none checked the id is -1, no view is found
        // and getTag is called on null.
        View rb = findViewById(group.getCheckedRadioButtonId());
        return String.valueOf(rb.getTag());
    }

    /**
     * 获取RadioGroup选中的值
     */
    public String getCheckedText(RadioGroup group) {
        RadioButton rb = findViewById(group.getCheckedRadioButtonId());
        return rb.getText().toString();
    }


    /**
     * 综合要素数据请求
     */
    public void requestComprehData() {
        String endTimeText = etSingleTimeValue.getText().toString();
        String elementName = elementTextMap.get(elementType);

        long parseDate;

        // A time containing ":" is parsed to the minute, otherwise to the hour.
        if (endTimeText.indexOf(":") != -1) {
            parseDate = DateUtils.parseLongDate(endTimeText, "yyyy-MM-dd HH:mm");

        } else {
            parseDate = DateUtils.parseLongDate(endTimeText, "yyyy-MM-dd HH");
        }
        // The time field holds Beijing time (UTC+8). Taking off 8 × 3,600,000 ms gives the UTC
        // instant the service expects, so an entry of 14:00 is sent as 06:00 of the same day.
        parseDate = parseDate - 8 * 60 * 60 * 1000;
        setTitle(areaTypeText + "自动站" + elementName + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, parseDate)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse value) {
                        if (value != null) {
                            SurfComprehResult result = value.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();
                                // isShowPop is a one-shot flag. The first response after it is set
                                // opens the element popup instead of drawing markers, and the flag
                                // is cleared so later responses draw markers.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // subElementIndex must be within subElements here, because it
                                    // is used without a range check.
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
     *  请求任意时段降水
     */
    public void requestAnyTimePreData(String elementText) {
        llQuality.setVisibility(View.GONE);
        // The loading view is shown before the request and dismissed in the callback's onComplete.
        promptDialog.showLoading();
        if (areaTypeText.equals("湖北省")) {
        } else if (areaTypeText.equals("流域")) {
        }
        String elementName = elementTextMap.get(elementType);
        setTitle(areaTypeText + "自动站" + elementName + "观测数据(单位:mm)");

        int hour = 0;

        switch (elementText) {
            case "过去3小时降水":
                // The window counts both end hours, so the start goes back N-1 hours. For 3 hours
                // ending at 08:00 the start is 06:00, which covers the hours 06, 07 and 08. In the
                // default case the start equals the end.
                hour = 3-1;
                break;
            case "过去6小时降水":
                hour = 6-1;
                break;
            case "过去12小时降水":
                hour = 12-1;
                break;
            case "过去24小时降水":
                hour = 24-1;
                break;
            default:
                hour = 0;
                break;
        }

        long parseDate = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        //把北京时间转成utc时间
        long time = DateUtils.bjToUtc(parseDate);
        String endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
        time = DateUtils.addHours(time, -hour);
        String startTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");

        // For 流域 no area code is sent, so the province-wide ("hb") request is made and the result
        // is filtered by city further down.
        String adcode = areaTypeText.equals("流域") ? "" : adCode;
        Call<VirusStationData> call = null;

        // 有区域编码时按编码查询，否则查询全省
        if (!TextUtils.isEmpty(adcode) && adcode.length() > 0) {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adcode, areaType, "pre", hourType, startTime, endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }
        // The callback uses these copies to label the markers with the queried window.
        String finalStartTime = startTime;
        String finalEndTime = endTime;
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData objectResponse) {
                if (objectResponse != null) {
                    List<VirusDataBean> virusDataBeanList = objectResponse.getArriveList();
                    List<StaInfoEntity> lacks = objectResponse.getLackSta();

                    List<StaInfoEntity> newList = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    if ("流域".equals(areaTypeText)) {
                        for (VirusDataBean bean : virusDataBeanList) {
                            String city = bean.getCity();
                            // Only stations whose city contains one of these four names are kept.
                            // The missing-station list below is filtered the same way, so both
                            // lists cover the same area.
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                virusArriveList.add(bean);
                            }
                        }
                        for (StaInfoEntity bean : lacks) {
                            String city = bean.getCity();
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                newList.add(bean);
                            }
                        }
                    } else {
                        // Outside 流域 the response lists are used unfiltered.
                        virusArriveList = virusDataBeanList;
                        newList = lacks;
                    }
                    addPreStationMarkersToMap(virusArriveList, finalStartTime, finalEndTime, newList, elementText);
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
