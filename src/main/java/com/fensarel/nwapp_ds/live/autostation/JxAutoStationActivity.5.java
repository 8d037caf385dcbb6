package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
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

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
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
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map screen for automatic station observations: it picks element and sub-element, loads station,
 * comprehensive or color-map data, and controls the radar overlay and the boundary shapes.
 */
public class JxAutoStationActivity extends BaseToolBarActivity {

    private ImageView next;
    private EditText etSingleTimeValue;
    private ImageView ivStationRadar;
    private FrameLayout ivColor;
    private LinearLayout llSingleElement;
    private TextView tvRadarTitle;

    private GroundOverlay gol;
    private AMap aMap;
    private RadioGroup showTypeTab;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private boolean isShowColorCard = false;

    private List<SurfData> curSurfData;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private List<StaInfoEntity> lackList;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>(); //天气现象数组
    private List<MeteoSubElement> subElements; //全部要素数组
    private List<MeteoWindSubElement> subWindElements; //风要素数组
    private PlayerAssistor playerAssistor;
    private List<Polyline> jxBorder = new ArrayList<>();

    private GroundOverlay colorMapOverlay;
    private Map<String, String> elementTextMap;
    private Polygon polygon;
    private Polygon polygonJxAmbitus;
    private boolean isShowPop;
    String adCode = "";//行政编码
    String adCodeOrigin = "";//行政编码(原值)
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;

    /**
     * 雷达图的显示判断 ,仅在hb区域降水要素的过去1小时降水显示
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for the hb area, precipitation, hour mode, single type,
        // the past-1-hour sub-element and the station-data tab together.
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType) && AutoStationUtil.isShowStationData(showTypeTab)) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);
            if (playerAssistor != null) playerAssistor.stop();
            if (gol != null) gol.remove();
            ivColor.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化要素
     */
    private void initSubelementPop() {
        View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        List<String> name = new ArrayList<>();

        if ("wind".equals(elementType)) { //风要素的单独处理
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement subElement : subWindElements) {
                name.add(subElement.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.pop_spinner_layout, name));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must be non-null; only its size is passed on.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });

        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // 一般的要素
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) { // 综合要素
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) || !AutoStationUtil.isCountryStation(stationType) && "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }

            for (MeteoSubElement subElement : subElements) {
                name.add(subElement.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.pop_spinner_layout, name));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;
                    String subName = subElement.getName();
                    subElementType = subName;
                    if ("积雪深度".equals(subName) &&  ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站" + "积雪深度" + "观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(subName)) {
                        setTitle(areaTypeText + "自动站" + "现在天气" + "观测数据");
                        initWeatherCode();
                    }

                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                        if (TextUtils.isEmpty(adCode)) {
                            // "otherSnow" has no list of its own for the color map and is
                            // requested as "other" with the fixed method "getSnowDepth".
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            // With a region code selected, the color map is requested by
                            // adCodeOrigin instead of by area type.
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    if (AutoStationUtil.isShowStationData(showTypeTab)) { //对应站点数据的加载
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else {
                            // For non-country stations the 3, 6, 12 and 24 hour rainfall totals
                            // need their own request; other choices redraw from the cached station
                            // data.
                            if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))) {
                                requestAnyTimePreData(subElement.getName());
                            } else {
                                addMakerData(lackList, curSurfData);
                            }
                        }
                        String elementKind = elementTextMap.get(elementType);
                        // Runs after subElementType has changed, because the radar icon depends on
                        // it.
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + elementKind + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // The popup is shown only when at least one sub-element name exists.
        if (name.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * 初始化子要素列表
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }
            // Only when the color map tab is active and no overlay has been drawn yet does the
            // current index set the sub-element name.
            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                // The kept index can be beyond the new list when the element changes; it falls
                // back to the first entry.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            // With a single sub-element there is no choice to make, so it is selected directly.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }

    /**
     * 获取现在天气代码
     */
    private void initWeatherCode() {
        // Both collections are emptied first so codes from earlier data do not carry over into
        // this rebuild.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        // curSurfData must be non-null before this is called.
        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    // Codes with a decimal part keep only the integer part, and a bare "0" becomes
                    // "00", so "0.0" and "00" end up as the same set entry.
                    if (weatherCode.contains(".")) {
                        String substring = weatherCode.substring(0, weatherCode.indexOf("."));
                        if ("0".equals(substring)) substring = "00";
                        weatherSet.add(substring);
                    } else if (!"999999".equals(weatherCode)) {
                        // Single-digit codes are padded to two digits, e.g. "5" becomes "05",
                        // matching the "00" form above.
                        if (weatherCode.length() == 1) weatherCode = "0" + weatherCode;
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }
        List<String> listWeatherCode = new ArrayList<>();
        for (String string : weatherSet) {
            listWeatherCode.add(string);
        }

        // 对列表排序
        Collections.sort(listWeatherCode, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Sorting is numeric, not by string, so every set entry must parse as an integer
                // or parseInt throws NumberFormatException.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for (String weatherCode : listWeatherCode) {
            String name = weatherCodes.get(weatherCode);
            // Codes with no name in the application's code map are left out of the dialog list.
            if (TextUtils.isEmpty(name)) continue;
            weatherDialogStr.add(weatherCode + "：" + name);
        }
    }

    /**
     * 获取单选按钮的TAG
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        // A button in the group must be checked; with none, the id is -1 and no view is found.
        View checkedView = findViewById(radioGroup.getCheckedRadioButtonId());
        return String.valueOf(checkedView.getTag());
    }

    /**
     * 获取单选按钮的label
     */
    public String getCheckedText(RadioGroup radioGroup) {
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    /**
     * 请求综合要素数据
     */
    public void requestComprehData() {
        String time = etSingleTimeValue.getText().toString();
        String elementKind = elementTextMap.get(elementType);

        long longTime = 0;
        // A colon means the field holds minutes ("yyyy-MM-dd HH:mm"); otherwise it is read as
        // hour-only text.
        if (time.indexOf(":") != -1) {
            longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        } else {
            longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        }
        // 28800000 ms is 8 × 3600 × 1000, so the request time is the entered time shifted back
        // eight hours; an entry of 08:00 is sent as 00:00 of the same day.
        longTime = longTime - 28800000L; //东八区 时间减8
        setTitle(areaTypeText + "自动站" + elementKind + "观测数据");
        RetrofitUtil.getService(MonitorService.class).getComprehData(adCode, longTime).enqueue(new DefaultCallBack<SurfComprehResponse>() {
            @Override
            protected void onSuccess(SurfComprehResponse data) {
                if (data != null) {
                    SurfComprehResult result = data.getResult();
                    if (result != null) {
                        comprehArriveList = result.getArriveList();//到
                        comprehAbsentList = result.getAbsentList();//缺
                        // isShowPop is a one-shot flag: the first response after it is set opens
                        // the sub-element popup instead of drawing, then clears it so later
                        // responses draw markers.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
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
     * 显示区域边界
     */
    public void showJx(boolean isShow) {
        if (isShow) {
            // Existing border polylines are reused when present; the polygon is built only when
            // the list is empty.
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline line : jxBorder) {
                    line.setVisible(true);
                }
            } else {
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
                PolygonOptions polygonOption = new PolygonOptions();
                Double longitude;
                Double latitude;
                // Every ring of every feature is added in order to one polygon.
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    for (List<List<Double>> list1 : coordinates) {
                        for (List<Double> list2 : list1) {
                            // Coordinates come as [longitude, latitude], while LatLng takes
                            // latitude first.
                            longitude = list2.get(0);
                            latitude = list2.get(1);
                            LatLng latLng = new LatLng(latitude, longitude);//画多边经纬度对象
                            polygonOption.add(latLng);
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOption);

                //自定义填充颜色和边框颜色
                polygon.setFillColor(Color.parseColor("#00000000"));//填充颜色
                polygon.setStrokeColor(Color.parseColor("#00000000"));//边框颜色
            }
        } else {
            for (Polyline line : jxBorder) {
                line.setVisible(false);
            }
        }
    }

    /**
     * 显示城市圈边界
     */
    public void showJxAmbitus(boolean isShow) {
        if (isShow) {
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline line : jxBorder) {
                    line.setVisible(true);
                }
            } else {
                com.alibaba.fastjson.JSONObject jiangXiaChengShiQuan = MyApplication.getJiangXiaChengShiQuan();
                PolygonOptions polygonOption = new PolygonOptions();
                // Only the first feature is read, and its coordinates are taken as a flat list of
                // [longitude, latitude] pairs.
                com.alibaba.fastjson.JSONObject rest = jiangXiaChengShiQuan.getJSONArray("features").getJSONObject(0);
                JSONArray coordinates = rest.getJSONObject("geometry").getJSONArray("coordinates");
                for (int i = 0; i < coordinates.size(); i++) {
                    JSONArray lonlat = coordinates.getJSONArray(i);
                    Double longitude = lonlat.getDouble(0);
                    Double latitude = lonlat.getDouble(1);
                    LatLng latLng = new LatLng(latitude, longitude);//画多边经纬度对象
                    polygonOption.add(latLng);
                }
                polygonJxAmbitus = aMap.addPolygon(polygonOption);

                //自定义填充颜色和边框颜色
                polygonJxAmbitus.setFillColor(Color.parseColor("#00000000"));//填充颜色
                polygonJxAmbitus.setStrokeColor(Color.parseColor("#00000000"));//边框颜色
            }
        } else {
            for (Polyline line : jxBorder) {
                line.setVisible(false);
            }
        }
    }
}
