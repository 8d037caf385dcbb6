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

public class XgAutoStationActivity extends BaseToolBarActivity {

    private TextView tvRadarTitle;
    private RadioGroup showTypeTab;
    private LinearLayout llSingleElement;
    private ImageView ivStationRadar;
    private FrameLayout ivColor;
    private Set<String> weatherSet = new HashSet<>();
    private Map<String, String> elementTextMap;
    private List<SurfAnyTimeData> arriveList;
    /**
     * 指示区域范围 默认全省
     */
    String adCode = "";
    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private EditText etSingleTimeValue;
    private PlayerAssistor playerAssistor;
    /**
     * 当前选择的子要素
     */
    private String subElementType = "过去1小时降水";
    /**
     * 当前选择的是单时刻
     */
    private boolean isSingleType = true;
    /**
     * 子要素索引
     */
    private int subElementIndex = 0;
    private ImageView next;
    private GroundOverlay gol;
    /**
     * 缺测列表
     */
    private List<StaInfoEntity> lackList;

    private List<SurfData> curSurfData;
    private GroundOverlay colorMapOverlay;
    LoadingView promptDialog;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private LinearLayout llQuality;
    private String areaTypeText = "";
    private boolean isShowColorCard = false;

    /**
     * 是否显示气象雷达 :湖北省/降水要素/小时类型/单时刻/过去1小时降水/显示站点数据
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for the province area, precipitation, hourly,
        // single-time, past-1-hour rain and with station data shown. In every other state it is
        // greyed out, and any radar playback, the overlay gol and the color legend are torn down,
        // so both teardown branches must stay in step.
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType)) {
            if (AutoStationUtil.isShowStationData(showTypeTab)) {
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

    private boolean isShowPop;

    // 要素和子要素的popupWindow
    private void initSubelementPop() {
        // Builds the sub-element list for the current element and shows it under llSingleElement.
        // An empty list shows nothing.
        View view = View.inflate(this, R.layout.lv_list_view_army, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        final List<String> list = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                list.add(element.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(XgAutoStationActivity.this, R.layout.pop_spinner_layout, list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must be non-null here, since its size is passed along with the wind
                    // data.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // The first matching rule picks the list: country comprehensive hourly single-time,
            // then non-country hourly rain, then country hourly or non-country hourly visibility,
            // else the minute list. && binds tighter than ||, so the third test is two
            // alternatives.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) || !AutoStationUtil.isCountryStation(stationType) && "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }
            for (MeteoSubElement element : subElements) {
                list.add(element.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(XgAutoStationActivity.this, R.layout.pop_spinner_layout, list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes subElements, so that field must still hold the list the
                    // adapter was built from when the item is clicked.
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;

                    String checkedTag = subElement.getName();
                    subElementType = checkedTag;
                    if ("积雪深度".equals(checkedTag) && ("other".equals(elementType)  || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(checkedTag)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }

                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                        // An empty adCode means the whole area. For "otherSnow" the map is always
                        // drawn from the "other" element with "getSnowDepth". A region code sends
                        // adCodeOrigin rather than adCode.
                        if (TextUtils.isEmpty(adCode)) {
                            if("otherSnow".equals(elementType)){
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }

                    if (AutoStationUtil.isShowStationData(showTypeTab)) {
                        // Country comprehensive single-time data and the 3 to 24 hour rain totals
                        // for non-country stations need a new request. Every other choice is
                        // redrawn from the cached lackList and curSurfData.
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") ||
                                subElement.getName().equals("过去6小时降水") ||
                                subElement.getName().equals("过去12小时降水") ||
                                subElement.getName().equals("过去24小时降水"))) {
                            requestAnyTimePreData(subElement.getName());
                        } else {
                            addMakerData(lackList, curSurfData);
                        }

                        String name = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + name + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        if (list.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * 初始化子要素列表
     */
    private void initSubelementSpinner() {
        // 要素和子要素
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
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

            // 索引超出子要素范围时重置为第一个
            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay==null){
                // subElementType follows the index only when the color map is shown with no
                // overlay drawn yet, or when the list has a single entry. Otherwise it keeps its
                // previous name. Wind and comprehensive selections skip this range check.
                if (subElementIndex>subElements.size()-1){
                    subElementIndex=0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex>subElements.size()-1){
                subElementIndex=0;
            }
            if (subElements.size()==1){
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    //天气现象字符串，用于提示
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    /**
     * Rebuilds the prompt lines from curSurfData. Codes with no entry in
     * MyApplication.getWeatherCodes() are left out of weatherDialogStr.
     */
    private void initWeatherCode() {
        // Both collections are cleared first so codes from an earlier dataset do not linger.
        if(weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }

        if(weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        for(SurfData data:curSurfData) {
            SurfOtherData otherData = data.getSurfOtherData();
            if(otherData == null) {
                continue;
            }
            String weatherCode = otherData.getWeatherCode();
            if(!TextUtils.isEmpty(weatherCode)) {
                // Decimal codes keep only their integer part, and "0" becomes "00": "0.0" gives
                // "00" and "7.0" gives "7". Plain one-digit codes are padded, so "3" gives "03".
                // The code "999999" is skipped.
                if(weatherCode.contains(".")) {
                    String code = weatherCode.substring(0, weatherCode.indexOf("."));
                    if("0".equals(code)) {
                        code = "00";
                    }
                    weatherSet.add(code);
                }else if("999999".equals(weatherCode)) {
                    continue;
                }else{
                    if(weatherCode.length() == 1) {
                        weatherCode = "0"+weatherCode;
                    }
                    weatherSet.add(weatherCode);
                }
            }
        }
        List<String> weatherCodeList = new ArrayList<>();
        for(String code:weatherSet) {
            weatherCodeList.add(code);
        }
        // Codes are ordered by numeric value, so every code in weatherSet must parse as an int or
        // the sort throws.
        Collections.sort(weatherCodeList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int a = Integer.parseInt(o1);
                int b = Integer.parseInt(o2);
                return a- b;
            }
        });

        Map<String,String> weatherMap = MyApplication.getWeatherCodes();
        for(String code:weatherCodeList) {
            String weather = weatherMap.get(code);
            if(TextUtils.isEmpty(weather)) {
                continue;
            }
            weatherDialogStr.add(code+"："+weather);
        }
    }

    /**
     * 获取当前选中的tag
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        // A button must be checked: with none, the id is -1 and the lookup yields no view. A
        // checked button without a tag gives the text "null".
        View rb = findViewById(radioGroup.getCheckedRadioButtonId());
        return String.valueOf(rb.getTag());
    }

    public String getCheckedText(RadioGroup radioGroup) {
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    public void requestComprehData() {

        String singleTimeText = etSingleTimeValue.getText().toString();
        String eleNmae = elementTextMap.get(elementType);

        long millSec= 0L;
        // Text containing a colon is parsed to the minute, otherwise to the hour.
        if (singleTimeText.indexOf(":")!=-1){
            millSec= DateUtils.parseLongDate(singleTimeText, "yyyy-MM-dd HH:mm");
        }else{
            millSec= DateUtils.parseLongDate(singleTimeText, "yyyy-MM-dd HH");
        }

        // 北京时间转UTC,相差为：28800000ms=8h
        long rTime = millSec-28800000L;
        setTitle(areaTypeText + "自动站" + eleNmae + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, rTime)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse response) {
                        if (response != null) {
                            SurfComprehResult result = response.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();

                                // When isShowPop is set, the first successful response opens the
                                // sub-element list instead of drawing markers. The flag is then
                                // cleared so later responses draw. A null response or result
                                // changes nothing.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // 将数据添加到地图中显示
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
    private List<VirusDataBean> virusArriveList;
    public void requestAnyTimePreData(String type) {

        llQuality.setVisibility(View.GONE);

        // The loading view is shown here and dismissed only in onComplete.
        promptDialog.showLoading();

        if (areaTypeText.equals("湖北省")) {
        } else if (areaTypeText.equals("流域")) {
        }
        String name = elementTextMap.get(elementType);
        setTitle(areaTypeText + "自动站" + name + "观测数据" + "(单位:mm)");

        int hourNum = 0;
        // The start time is hourNum hours before the end time, one less than the hour count in the
        // name. For "过去3小时降水" with an end of 08:00 UTC, sTime is 06:00, so the window covers the
        // 06, 07 and 08 hourly values. Any other type leaves hourNum at 0, and then sTime equals
        // eTime.
        switch (type) {
            case "过去3小时降水":
                hourNum = 2;
                break;
            case "过去6小时降水":
                hourNum = 5;
                break;
            case "过去12小时降水":
                hourNum = 11;
                break;
            case "过去24小时降水":
                hourNum = 23;
                break;
        }

        long bjTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        long utcTime = DateUtils.bjToUtc(bjTime);

        String eTime = DateUtils.format(utcTime, "yyyy-MM-dd HH:mm:ss");
        long rDate = DateUtils.addHours(utcTime, -1 * hourNum);
        String sTime = DateUtils.format(rDate, "yyyy-MM-dd HH:mm:ss");

        String proAdcode = adCode;
        Call<VirusStationData> call;
        // For the basin view the region code is dropped, so the province-wide request with "hb" is
        // made. The result is narrowed to the basin's cities in onSuccess.
        if (areaTypeText.equals("流域")) {
            proAdcode = "";
        }
        if (TextUtils.isEmpty(proAdcode) || proAdcode.length() <= 0) {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveData("hb", "pre", hourType, sTime, eTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveDataByCode(proAdcode, areaType, "pre", hourType, sTime, eTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData virusStationData) {
                if (virusStationData != null) {
                    List<VirusDataBean> arriveList = virusStationData.getArriveList();
                    List<StaInfoEntity> lackSta = virusStationData.getLackSta();

                    List<StaInfoEntity> lackStaInfoList = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    // Basin filtering keeps only stations whose city name contains one of the four
                    // listed names. Here arriveList, lackSta and every city must be non-null.
                    // Other areas use the server lists as they are.
                    if ("流域".equals(areaTypeText)) {
                        for (VirusDataBean bean : arriveList) {
                            String city = bean.getCity();
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                virusArriveList.add(bean);
                            }
                        }

                        for (StaInfoEntity bean : lackSta) {
                            String city = bean.getCity();
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                lackStaInfoList.add(bean);
                            }
                        }

                    } else {
                        virusArriveList = arriveList;
                        lackStaInfoList = lackSta;
                    }
                    addPreStationMarkersToMap(virusArriveList, sTime, eTime, lackStaInfoList, type);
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
