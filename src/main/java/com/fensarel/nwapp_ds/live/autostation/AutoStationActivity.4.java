package com.fensarel.nwapp_ds.live.autostation;

import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isCountryStation;
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isHourType;
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isShowColorMap;
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isShowStationData;
import static com.fensarel.nwapp_ds.util.DateUtils.addHours;
import static com.fensarel.nwapp_ds.util.DateUtils.bjToUtc;
import static com.fensarel.nwapp_ds.util.DateUtils.format;
import static com.fensarel.nwapp_ds.util.DateUtils.parseLongDate;

import android.text.TextUtils;
import android.util.Log;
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
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResult;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.virus.VirusStationData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * 自动站实况
 */
public class AutoStationActivity extends BaseToolBarActivity {
    private ImageView next;
    private LinearLayout llSingleElement;

    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;
    private ImageView ivStationRadar;
    private RadioGroup showTypeTab;
    private FrameLayout ivColor;
    private TextView tvRadarTitle;
    private LinearLayout llQuality;
    private GroundOverlay colorMapOverlay;
    private EditText etSingleTimeValue;
    private Set<String> weatherSet=new HashSet<String>();
    private ArrayList<String> weatherDialogStr=new ArrayList<>();

    String adCode = "";
    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private boolean isShowColorCard = false;

    /**
     * 检查是否显示地图型雷达数据
     */
    private void isShowRadarIcon() {

        // 全省 站点实况 逐小时 单要素 单要素类型 过去1小时降水 选中显示按钮，且为图标显示
        boolean isShowRadar = "hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) &&
                isSingleType && "过去1小时降水".equals(subElementType) && AutoStationUtil.isShowStationData(showTypeTab);
        // The radar button is enabled only for province-wide, hourly, single-element, past-1-hour
        // rain in station view. In every other state, playback stops, the overlay is removed and
        // the colour bar is hidden.
        if (!isShowRadar) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            // 隐藏雷达标题
            tvRadarTitle.setVisibility(View.GONE);
            // The player and overlay are null until radar has been shown once.
            if (null != playerAssistor) {
                playerAssistor.stop();
            }
            if (null != gol) {
                gol.remove();
            }
            // 隐藏色标
            ivColor.setVisibility(View.GONE);

        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        }
    }

    private boolean isShowPop;

    private void initSubelementPop() {
        View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
        final PopupWindow popupWindow = new  PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView list_view = (ListView) contentView.findViewById(R.id.list_view);

        List<String> subElementTypes = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                subElementTypes.add(element.getName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, subElementTypes);
            list_view.setAdapter(adapter);

            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement element = subWindElements.get(position);
                    subElementType = element.getName();
                    // lackList must already be loaded, since its size is read here.
                    addWindMarkerData(curSurfData, element, lackList.size());

                    isShowRadarIcon();

                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // 设置子要素
            if (isCountryStation(stationType) && "comprehensive".equals(elementType) && isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!isCountryStation(stationType) && "pre".equals(elementType) && isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                if (isCountryStation(stationType)) {
                    subElements =  isHourType(hourType) ?  singleElement.getSubHourElements() : singleElement.getSubMinuteElements();
                } else {
                    // 微型站只有逐小时下的可见度使用逐小时子要素
                    subElements = "vis".equals(elementType) && isHourType(hourType) ? singleElement.getSubHourElements() : singleElement.getSubMinuteElements();
                }

            }
            for (MeteoSubElement element : subElements) {
                subElementTypes.add(element.getName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, subElementTypes);
            list_view.setAdapter(adapter);

            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeteoSubElement element = subElements.get(position);
                    subElementIndex = position;
                    String text = element.getName();
                    subElementType = text;

                    if ("积雪深度".equals(text) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(text)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }

                    if (isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(isShowColorMap(showTypeTab) && isShowColorCard());
                        if (TextUtils.isEmpty(adCode)) {
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                // The sub-element's method name is passed as the query key. For
                                // "otherSnow" the element and method are fixed to
                                // "other"/"getSnowDepth" instead.
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            // When a region code is set, the colour map is requested by
                            // adCodeOrigin rather than by area type.
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }

                    // 显示表格
                    if (isShowStationData(showTypeTab)) {
                        // Comprehensive data for country stations in single type has its own
                        // request and table, so the shared station table is bypassed.
                        if (isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            // 综合要素单独显示
                            requestComprehData();
                        } else {
                            // 微型站的过去3/6/12/24小时降水需要获取任意时段的数据
                            if (!isCountryStation(stationType) && (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水")
                                    || element.getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水"))) {
                                requestAnyTimePreData(element.getName());
                            } else {
                                // 填充表格
                                addMakerData(lackList,curSurfData);
                            }
                        }
                        // 设置标题 站点
                        String subTitle = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + subTitle + "观测数据");
                    }
                    // 选择要素关闭弹窗
                    popupWindow.dismiss();
                }
            });
        }

        // 没有就不显示
        if (subElementTypes.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    private void initSubelementSpinner() {
        // 设置子要素
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!isCountryStation(stationType) && "pre".equals(elementType) && isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                subElements = isCountryStation(stationType) && isHourType(hourType) ? singleElement.getSubHourElements() : singleElement.getSubMinuteElements();
            }

            // The selected name is synced from the index only while the colour map is shown and no
            // overlay exists yet. The bound check also appears here because this block reads the
            // index before the general reset below.
            if (isShowColorMap(showTypeTab) && null == colorMapOverlay) {
                //  防止在逐分钟 切换到逐小时 不越界
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }

            // 防止在逐分钟 切换到逐小时 不越界
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }

            // 只有一个时，加载成默认第一个子元素
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }

        }

    }


    private void initWeatherCode() {
        // The set and list are emptied first so repeated selections rebuild them instead of adding
        // to earlier results. curSurfData must be non-null, since the loop below reads it
        // directly.
        if(weatherSet!=null && weatherSet.size()>0){
            weatherSet.clear();
        }
        if(weatherDialogStr!=null && weatherDialogStr.size()>0){
            weatherDialogStr.clear();
        }
        for (SurfData curSurfDatum : curSurfData) {
            SurfOtherData surfOtherData=curSurfDatum.getSurfOtherData();
            if(surfOtherData!=null){
                String weatherCode = surfOtherData.getWeatherCode();
                if(TextUtils.isEmpty(weatherCode)){
                    continue;
                }
                if(weatherCode!=null && weatherCode.contains(".")){
                    // Only the integer part of a decimal code is kept. Only "0" is padded, so
                    // "0.0" becomes "00", while "5.0" stays "5".
                    weatherCode=weatherCode.substring(0,weatherCode.indexOf("."));
                    if("0".equals(weatherCode)) weatherCode="00";
                    weatherSet.add(weatherCode);
                }else{
                    if(!"999999".equals(weatherCode)){
                        // A single-digit code is padded to two digits, so "5" becomes "05". The
                        // value "999999" is skipped.
                        if(weatherCode.length()==1) weatherCode="0"+weatherCode;
                        weatherSet.add(weatherCode);
                    }

                }
            }
        }
        // 升序排序
        List<String> results=new ArrayList<>();
        Iterator<String> it = weatherSet.iterator();
        while(it.hasNext()){
            results.add(it.next());
        }
        Collections.sort(results, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Codes are compared as numbers, not text. Every entry must parse as an int, or
                // parseInt throws and the list is not built.
                return (Integer.parseInt(o1)-Integer.parseInt(o2));
            }
        });
        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for (String key : results) {
            String weather = weatherCodes.get(key);
            // A code with no entry in the application's weather table is left out of the dialog
            // list.
            if(TextUtils.isEmpty(weather)){
                continue;
            }
            this.weatherDialogStr.add(key+"："+weather);
        }
    }

    private Map<String ,String>  elementTextMap;


    /**
     * 获取checked Tag
     */
    public String getCheckedTag(RadioGroup rg) {
        // A radio button must be checked. With none checked the id is -1, no view is found, and
        // reading its tag fails.
        View rb = findViewById(rg
                .getCheckedRadioButtonId());
        return String.valueOf(rb.getTag());
    }

    /**
     * 获取checked Text
     */
    public String getCheckedText(RadioGroup rg) {
        RadioButton rb = (RadioButton) findViewById(rg
                .getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    private List<MeteoWindSubElement> subWindElements;
    private List<MeteoSubElement> subElements;
    // 全局保留当前数据，点击多次
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;

    private List<SurfComprehData> comprehArriveList;

    private List<SurfComprehAbsent> comprehAbsentList;
    private List<VirusDataBean> virusArriveList;
    LoadingView promptDialog;

    /**
     * 综合要素 实况表格抽取
     */
    public void requestComprehData() {
        long singleTimeValue;
        String timeValue = etSingleTimeValue.getText().toString();
        String elementTypeText = elementTextMap.get(elementType);
        //小时
        if (timeValue.indexOf(":") != -1) {
            singleTimeValue = parseLongDate(timeValue, "yyyy-MM-dd HH:mm");
        } else {
            singleTimeValue = parseLongDate(timeValue, "yyyy-MM-dd HH");
        }
        // This converts Beijing time to UTC by subtracting 8 h (28,800,000 ms), so 08:00 Beijing
        // becomes 00:00 UTC before the request.
        long bjutcSingleTimeValue = singleTimeValue - 8 * 3600 * 1000L;
        setTitle(areaTypeText + "自动站" + elementTypeText + "观测数据");
        Call<SurfComprehResponse> call = RetrofitUtil.getService(MonitorService.class).getComprehData(adCode, bjutcSingleTimeValue);
        call.enqueue(new DefaultCallBack<SurfComprehResponse>() {
            @Override
            protected void onSuccess(SurfComprehResponse result) {
                if (null != result) {
                    SurfComprehResult surfResult = result.getResult();
                    if (null != surfResult) {
                        comprehArriveList = surfResult.getArriveList();
                        comprehAbsentList = surfResult.getAbsentList();
                        // When isShowPop is set, this response only opens the sub-element popup,
                        // and the flag is then cleared. Otherwise the markers are drawn for the
                        // current sub-element, which needs subElements set and subElementIndex
                        // inside its range.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else {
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
     * 自定义时段降水
     *
     * @param typePre
     */
    public void requestAnyTimePreData(final String typePre) {
        // The quality bar is hidden and loading is shown until this request completes.
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();

        //根据区域类型确定code：湖北省为空，其余使用adCode
        String adcode = "";
        //湖北省
        if (areaTypeText.equals("湖北省")) {
            adcode = "";
        } else {
            adcode = adCode;
        }
        //要素名
        String element = elementTextMap.get(elementType);
        setTitle(areaTypeText + "自动站" + element + "观测数据(单位:mm)");

        //时段选择
        int preHour = 0;
        // A name outside the four cases leaves preHour at 0, so startTime equals endTime.
        switch (typePre) {
            //过去3小时
            case "过去3小时降水":
                // Each offset is one less than the window length. With end at 10:00, "过去3小时降水"
                // gives a start of 08:00, so the range holds three hourly points when both ends
                // count.
                preHour = 2;
                break;
            //过去6小时
            case "过去6小时降水":
                preHour = 5;
                break;
            //过去12小时
            case "过去12小时降水":
                preHour = 11;
                break;
            //过去24小时
            case "过去24小时降水":
                preHour = 23;
                break;
        }

        long singleTime = parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        // The typed time is Beijing time, while both query bounds are sent in UTC. Here the
        // conversion uses bjToUtc, not the fixed 8 h offset used in requestComprehData.
        long timebj = bjToUtc(singleTime);
        final String endTime = format(timebj, "yyyy-MM-dd HH:mm:ss");
        final String startTime = format(addHours(timebj, -preHour), "yyyy-MM-dd HH:mm:ss");

        Call<VirusStationData> call = null;
        // An empty adcode means the whole province, which is queried with the fixed "hb" area. Any
        // other value uses the code query with areaType.
        if (!TextUtils.isEmpty(adcode) && adcode.length() > 0) {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }

        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData result) {
                if (result != null) {
                    virusArriveList = result.getArriveList();
                    List<StaInfoEntity> lackSta = result.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, lackSta, typePre);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                //关闭动画
                promptDialog.dismiss();

            }
        });
    }

}
