package com.fensarel.nwapp_ds.ezhou;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.ruler.RulerView;
import com.fensarel.nwapp_ds.view.ruler.ScrollRulerLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener{

    private RadioButton tvRainOverlay;
    private GroundOverlay gol;
    private PlayerAssistor playerAssistor;
    private ImageView ivStationRadar;
    private TextView tvRadarTitle;
    private boolean isShowColor;
    /**
     * 红线
     */
    private List<Polyline> cjlyPolylines;
    /**
     * 天气显示
     */
    private Set<String> weatherSet = new HashSet<>();
    private List<StaInfoEntity> lackList;/**存储筛选后的站点信息*/

    private List<SurfData> curSurfData;/**存储筛选后的数据*/

    private AMap aMap;
    private GroundOverlay colorMapOverlay;

    /**
     * 天气弹窗数据
     */
    private ArrayList<String> weatherDialogStr = new ArrayList<>();

    String title;
    String adCode = "";//地区地址码
    String adCodeOrigin = "";//标识是哪级别的地区地址码

    private String areaType = "";//站点类型
    private String stationType = "1,2";//站点属性
    private String elementType = "pre";//要素类型
    private String hourType = "hour";//时效
    private String subElementType = "1小时降水";//子要素类型

    private boolean isSingleType = true;
    private List<MeteoWindSubElement> subWindElements;
    private List<MeteoSubElement> subElements;//子要素
    private int subElementIndex = 0;//子要素下标
    private Map<String, String> elementTextMap;
    private String areaTypeText = "湖北省";
    private boolean isShowColorCard = false;//是否显示颜色对照表



    //自定义面板
    private LinearLayout llStationColor;//站点颜色值
    private TextView tv_select_time;//当前选择的时间
    private EditText etSingleTimeValue;//当前选择的时间(未格式化)
    private ImageView next;
    private TextView next_new;
    private TextView prev_new;
    private NiceSpinner sp_time;//要素列表

    private ScrollRulerLayout scrollRulerLayout;



    /**
     * The boundary polylines are built only once, on the first show, and cached; later calls only
     * toggle their visibility. The work runs on a new thread, so calls that follow each other
     * quickly may overlap.
     */
    private void showCjlyBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isShow) {
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();

                        List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();

                        for (int n = 0; n < bound.size(); n++) {
                            List<LatLon> latLonList = bound.get(n);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLonList.size(); j++) {
                                latLngs.add(new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(polyline);
                        }
                    } else {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(isShow);
                            }
                        }

                    }
                } else {
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * The radar button is enabled only for hourly 1-hour precipitation of the "hb" area with a
     * single station type and no color map. In every other state it is greyed out, its title is
     * hidden, playback is stopped and the radar overlay is removed.
     */
    private void isShowRadarIcon() {
        if ("hb".equals(areaType) && "pre".equals(elementType)
                && AutoStationUtil.isHourType(hourType) && isSingleType
                && "1小时降水".equals(subElementType)&& !isShowColor) {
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
        }
    }

    private List<String> timeFormat = new ArrayList<>();

    /**
     * 初始化子要素列表
     */
    private void initSubelementPop() {

        List<String> tvListZERO = new ArrayList<>();

        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindEZSubElements();
            for (MeteoWindSubElement meteoWindSubElement : subWindElements) {
                tvListZERO.add(meteoWindSubElement.getName());
            }
            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(
                    getContext(), tvListZERO);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // elementType is read again at selection time because the listener outlives
                    // this call and the element may have changed by then.
                    if(elementType.equals("wind")){
                        llStationColor.setClickable(false);
                    }else {
                        llStationColor.setClickable(true);
                    }
                    subElementIndex = i;
                    MeteoWindSubElement meteoWindSubElement = subWindElements.get(i);
                    subElementType = meteoWindSubElement.getName();
                    addWindMarkerData(curSurfData, meteoWindSubElement, lackList.size());
                    isShowRadarIcon();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            if(elementType.equals("wind")){
                llStationColor.setClickable(false);
            }else {
                llStationColor.setClickable(true);
            }
            subElementIndex = 0;
            MeteoWindSubElement meteoWindSubElement = subWindElements.get(0);
            subElementType = meteoWindSubElement.getName();
            addWindMarkerData(curSurfData, meteoWindSubElement, lackList.size());
            isShowRadarIcon();
        } else {
            SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(elementType);
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)
                    && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if ("pre".equals(elementType)) {
                subElements = MeteoElementUtil.getSubAreaRainEZHourElement();
            } else if ((AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil
                    .isHourType(hourType) : "vis".equals(elementType) && AutoStationUtil
                    .isHourType(hourType))) {
                subElements = meteoElement.getSubHourElements();
            } else {
                subElements = meteoElement.getSubMinuteElements();
            }

            // Hourly precipitation for "hb" and "cjly" offers only the first sub-element. subList
            // returns a view backed by the original list, not a copy.
            if ((areaType.equals("hb") || areaType.equals("cjly")) && AutoStationUtil.isHourType(hourType)
                    && "pre".equals(elementType)  && subElements.size() > 1) {
                subElements = subElements.subList(0, 1);
            }

            for (MeteoSubElement meteoSubElement : subElements) {
                tvListZERO.add(meteoSubElement.getName());
            }

            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(
                    getContext(), tvListZERO);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    Log.e("test","onItemSelected");
                    extracted(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            extracted(0);
        }

        int size = tvListZERO.size();

    }




    /**
     * Applies sub-element i. It rebuilds the time ruler, sets hourType to "minute" for 5-minute
     * precipitation and to "hour" otherwise, and then either draws the color map or requests
     * station data.
     */
    private void extracted(int i) {

        if(elementType.equals("wind")){
            llStationColor.setClickable(false);
        }else {
            llStationColor.setClickable(true);
        }
        MeteoSubElement meteoSubElement = subElements.get(i);
        subElementIndex = i;
        String name = meteoSubElement.getName();
        Log.e("test","name:"+name);
        long currentTime = System.currentTimeMillis();
        if (name.equals("5分钟降水")){
            long time5Min = DateUtils.getTimeRound5Min(currentTime);
            String yMdHmTime = DateUtils.format(time5Min, "yyyy-MM-dd HH:mm");
            etSingleTimeValue.setText(yMdHmTime);
            // hourType is passed to every later color-map and data request, so it must be set
            // before those calls below.
            hourType = "minute";
            timeFormat.clear();

            List<String> lMonth = new ArrayList<>();
            List<String> timeList1 = new ArrayList<>();

            // Builds 864 five-minute slots around the rounded time: slot j sits (j - 855) * 5
            // minutes from time5Min, so j=0 is 4275 minutes earlier, j=855 is time5Min itself and
            // j=856..863 fall up to 40 minutes after it.
            for (int j = 0; j < 864; j++) {
                int hour = -(856 - j - 1) * 5;
                timeList1.add(DateUtils.addMinuteFormat(time5Min, hour, "yyyy-MM-dd HH:mm"));
                String hourFormat = DateUtils.addMinuteFormat(time5Min, hour, "HH:mm");
                // On-the-hour slots are labelled "HH时" instead of "HH:mm", so ruler labels are not
                // unique and cannot be parsed back; the full time is kept in timeList1.
                if (hourFormat.endsWith("00")) {
                    lMonth.add(DateUtils.addMinuteFormat(time5Min, hour, "HH时"));

                } else {
                    lMonth.add(hourFormat);
                }
            }

            RulerView mRulerView = scrollRulerLayout.getmRulerView();
            //设置日期范围
            mRulerView.setScope(lMonth,lMonth.size() - 10);
            //设置默认选择的日期
            scrollRulerLayout.setCurrentItem(lMonth.size() - 10);
            mRulerView.setDefalut(lMonth.get(lMonth.size() - 10));
            //监听选确定后的选择时间
            scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                @Override
                public void onItem(int position) {
                    // Position is a ruler index, so it maps one-to-one onto timeList1; both lists
                    // must keep the same length and order.
                    String time = timeList1.get(position);

                    Log.e("test",time);
                    tv_select_time.setText(DateUtils.reformat(time, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
                    etSingleTimeValue.setText(time);
                    // While the rain overlay button is visible and selected, a new time reloads
                    // the overlay instead of the station data.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        requestRainOverlay();
                    } else {
                        searchElementData(adCode);
                    }

                    // The side buttons show the weekday and day of month exactly 24 hours after
                    // and before the selected time.
                    long nextTime = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm"), 24);
                    next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                    long preTime = DateUtils.addHours( DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm"),-24);
                    prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

                }
            });

            String selectTimeDefult = timeList1.get(timeList1.size() - 10);
            tv_select_time.setText(DateUtils.reformat(selectTimeDefult, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
            etSingleTimeValue.setText(selectTimeDefult);
            long nextTime = DateUtils.addHours(DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH:mm"), 24);
            next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
            long preTime = DateUtils.addHours( DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH:mm"),-24);
            prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

            mRulerView.scrollIndex(lMonth.size() - 10);

        }else {
            String currentTime2 = DateUtils.format(currentTime, "yyyy-MM-dd HH");
            etSingleTimeValue.setText(currentTime2);
            hourType="hour";
            timeFormat.clear();

            long currentTime1=System.currentTimeMillis();
            List<String> lMonth = new ArrayList<>();
            List<String> timeList = new ArrayList<>();
            // Builds 89 hourly slots: slot j sits (j - 80) hours from now, so j=0 is 80 hours
            // back, j=80 is the current hour and j=81..88 run up to 8 hours ahead.
            for (int j = 0; j < 89; j++) {
                int hour = -(81 - j - 1);
                timeList.add(DateUtils.addHoursFormat(currentTime1, hour, "yyyy-MM-dd HH"));
                String hourFormat = DateUtils.addHoursFormat(currentTime1, hour, "HH时");
                // Midnight slots show the day ("dd日") instead of "00时", so the ruler marks day
                // boundaries.
                if (hourFormat.equals("00时")) {
                    lMonth.add(DateUtils.addHoursFormat(currentTime1, hour, "dd日"));

                } else {
                    lMonth.add(hourFormat);
                }
            }

            RulerView mRulerView = scrollRulerLayout.getmRulerView();
            //设置日期范围
            mRulerView.setScope(lMonth,lMonth.size() - 9);
            String selectTime = lMonth.get(lMonth.size() - 9);
            //设置默认选择的日期
            scrollRulerLayout.setCurrentItem(lMonth.size() - 9);
            mRulerView.setDefalut(lMonth.get(lMonth.size() - 9));
            //监听选确定后的选择时间
            scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                @Override
                public void onItem(int position) {
                    String time = timeList.get(position);
                    Log.e("test",time);
                    tv_select_time.setText(DateUtils.reformat(time, "yyyy-MM-dd HH", "MM-dd HH:mm"));
                    etSingleTimeValue.setText(time);

                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        Log.e("test","setOnSelectItem:requestRainOverlay");
                        requestRainOverlay();
                    } else {
                        Log.e("test","setOnSelectItem:searchElementData");
                        searchElementData(adCode);
                    }


                    long nextTime = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH"), 24);
                    next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                    long preTime = DateUtils.addHours( DateUtils.parseLongDate(time, "yyyy-MM-dd HH"),-24);
                    prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

                }
            });


            // Indexing timeList with lMonth's size works only because both lists are filled in the
            // same loop and always have 89 entries.
            String selectTimeDefult = timeList.get(lMonth.size() - 9);
            Log.e("test",selectTimeDefult);
            tv_select_time.setText(DateUtils.reformat(selectTimeDefult, "yyyy-MM-dd HH", "MM-dd HH:mm"));
            etSingleTimeValue.setText(selectTimeDefult);
            long nextTime = DateUtils.addHours(DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH"), 24);
            next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
            long preTime = DateUtils.addHours( DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH"),-24);
            prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

        }


        subElementType = name;


        // These titles last only in color-map mode; without the color map the title is overwritten
        // again at the end of this method.
        if ("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
            title = areaTypeText + "自动站积雪深度观测数据";
            initWeatherCode();
        } else if ("现在天气".equals(name)) {
            title = areaTypeText + "自动站现在天气观测数据";
            initWeatherCode();
        }


        if (isShowColor) {
            setColorCardVisibility(isShowColor && isShowColorCard());

            // A specific region code (non-empty and other than "42") draws the map for that
            // region. Otherwise the map is drawn for the whole area type.
            if (!TextUtils.isEmpty(adCode) && !adCode.equals("42")) {
                showColorMapByCode(hourType, adCodeOrigin, stationType, elementType,
                        subElements.get(subElementIndex).getMethod().getName());
            } else {
                // "otherSnow" has no map of its own; it reuses the "other" element with the
                // snow-depth method.
                if ("otherSnow".equals(elementType)) {
                    showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                } else {
                    showColorMap(hourType, areaType, stationType, elementType,
                            subElements.get(subElementIndex).getMethod().getName());
                }

            }
        }


        // Country comprehensive data, precipitation over the past 3 to 24 hours, and 1-hour or
        // 5-minute precipitation each have their own request. Every other sub-element is drawn
        // from the data already loaded.
        if (!isShowColor) {
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)
                    && isSingleType) {
                requestComprehData();
            } else if (!AutoStationUtil.isCountryStation(stationType) && (
                    meteoSubElement.getName().equals("过去3小时降水") || meteoSubElement.getName().equals("过去6小时降水") ||
                            meteoSubElement.getName().equals("过去12小时降水") || meteoSubElement.getName().equals("过去24小时降水"))) {
                requestAnyTimePreData(meteoSubElement.getName());
            } else if (!AutoStationUtil.isCountryStation(stationType) && (meteoSubElement.getName().equals("1小时降水") ||
                    meteoSubElement.getName().equals("5分钟降水"))) {
                searchElementData(adCode);
            } else {
                addMakerData(lackList, curSurfData);
            }

            String name1 = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText + "自动站" + name1 + "观测数据";
        }
    }

    /**
     * Picks the sub-element list without touching the spinner, and moves subElementIndex back to 0
     * when it falls outside the new list.
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindEZSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(elementType);

            if (AutoStationUtil.isCountryStation(stationType) || !"pre".equals(elementType) ||
                    !AutoStationUtil.isHourType(hourType)) {
                subElements = AutoStationUtil
                        .isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ?
                        meteoElement.getSubHourElements() : meteoElement.getSubMinuteElements();
            } else {
                subElements = MeteoElementUtil.getSubAreaRainEZHourElement();
            }

            // Keeps subElementType in step with the index while the color map is on but no map
            // overlay has been drawn yet.
            if (isShowColor && colorMapOverlay == null) {
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }

            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }

            // With only one choice, the type is forced to that entry whatever was selected before.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }


    /**
     * Rebuilds the weather-code legend from curSurfData. The result is a distinct set of codes,
     * sorted numerically and paired with their descriptions.
     */
    private void initWeatherCode() {
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }

        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    // A decimal code keeps its integer part, and "0.x" becomes "00". "999999" is
                    // skipped. A single digit without a dot is zero-padded, so "7" becomes "07".
                    if (weatherCode.contains(".")) {
                        String substring = weatherCode.substring(0, weatherCode.indexOf("."));
                        String s = "0".equals(substring) ? "00" : substring;
                        weatherSet.add(s);
                    } else if ("999999".equals(weatherCode)) {
                    } else {
                        if (weatherCode.length() == 1) {
                            weatherCode = "0" + weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }

        List<String> listData = new ArrayList<>();  //待排序的ArrayList
        Iterator iterator = weatherSet.iterator();
        while (iterator.hasNext()) {
            String tempItem = (String) iterator.next();
            listData.add(tempItem);
        }


        Collections.sort(listData, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Every code must parse as an int; a non-numeric code throws NumberFormatException
                // here.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();



        for (String weather : listData) {
            String weatherValue = weatherCodes.get(weather);
            // Codes with no known description are left out of the dialog list, which uses the form
            // "code：description".
            if (!TextUtils.isEmpty(weatherValue)) {
                weatherDialogStr.add(weather + "：" + weatherValue);
            }
        }

    }

    /**
     * Returns the checked button's tag as a string; a null tag yields "null".
     */
    public String getCheckedTag(RadioGroup rg) {
        return String.valueOf((Object) $(rg.getCheckedRadioButtonId()).getTag());
    }
    public String getCheckedText(RadioGroup rg) {
        return ((RadioButton) $(rg.getCheckedRadioButtonId())).getText().toString();
    }
}
