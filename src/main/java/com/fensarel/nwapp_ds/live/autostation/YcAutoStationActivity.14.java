package com.fensarel.nwapp_ds.live.autostation;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class YcAutoStationActivity extends BaseToolBarActivity {

    private int clusterRadius = 0;
    private ClusterOverlay markerOverlay;

    private MapView mMapView;

    private ImageView ivShowWeatherCode;
    private EditText etSingleTimeValue;

    private RadioGroup showTypeTab;
    private CheckBox cbOk;
    private CheckBox cbColorCardOk;

    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private AMap aMap;

    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private List<MeteoSubElement> subElements;
    private int subElementIndex = 0;

    private Map<String, String> elementTextMap;

    private RadioGroup anyTimeElementTab;
    private TextView tvWaterWarn;

    private LinearLayout llQuality;
    private NiceSpinner spAreaTab;
    private String areaTypeText = "";

    private boolean isOkChecked = true;

    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private boolean isShowColorCard = false;

    private boolean isShowPop;

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 添加任意时次测站的标记到地图上
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // A null list leaves markerOverlay as it was. This overload adds no missing stations and
        // reuses the current clusterRadius.
        if (dataList != null) {
            List<TextAnyTimeElementItem> list = new ArrayList<>();

            for (SurfAnyTimeData anyTimeData : dataList) {
                // ele stays 0 when the element has no getter or the call throws. For pre, 0 then
                // shows as an empty label.
                float ele = 0;
                try {
                    Method method = element.getElementMethod();
                    if (method != null) {
                        ele = (float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
            }

            TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerOverlay;
            textAnyTimeMarkerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, YcAutoStationActivity.this);
            textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
            textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(YcAutoStationActivity.this,
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(YcAutoStationActivity.this,
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });
            markerOverlay = textAnyTimeMarkerOverlay;
        }
    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList,
                                               final String startTime, final String endTime,
                                               List<StaInfoEntity> stationBeanList) {
        final String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> list = new ArrayList<>();

        if (dataList != null && dataList.size() > 0) {
            if (isShowT30()) { //按要素值排序
                Collections.sort(dataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        switch (eleType) { //自定义排序规则
                            case "pre":
                                // Values are scaled by 10 and cut to int, so stations less than
                                // 0.1 apart compare as equal; for example 2.35 and 2.30 give (int)
                                // 0.5 = 0. pre, humMax, tempMax and snow depth sort high to low,
                                // while humMin and tempMin sort low to high.
                                return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                            case "humMax":
                                return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                            case "humMin":
                                return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                            case "tempMin":
                                return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                            case "tempMax":
                                return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                            case "other":
                                return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                            default:
                                return 0;
                        }
                    }
                });
            }

            for (SurfAnyTimeData anyTimeData : dataList) {
                float ele = 0;
                try {
                    Method method = element.getElementMethod();
                    if (method != null) {
                        ele = (float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // In top-30 mode the size check runs before the skip below, so at most 30
                    // stations are added. Values above 9999 are skipped without using up one of
                    // the 30 places.
                    if (list.size() >= 30) {
                        break;
                    }

                    if (ele > 9999) {
                        continue;
                    }
                }

                // A type of "1" is checked before level "19", so a station matching both is tagged
                // "1".
                if ("1".equals(anyTimeData.getType())) {
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                } else if ("19".equals(anyTimeData.getLevel())) {
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                } else {
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
                }
            }
        }

        // Missing stations are only shown outside top-30 mode. They carry the "lack" label and
        // have no observation data.
        if (!isShowT30()) {
            if (stationBeanList != null && stationBeanList.size() > 0) {//缺测站点
                for (int i = 0; i < stationBeanList.size(); i++) {
                    StaInfoEntity staInfoBean = stationBeanList.get(i);
                    String type = staInfoBean.getType();
                    String level = staInfoBean.getLevel();
                    if ("1".equals(type)) {
                        list.add(new TextAnyTimeElementItem(staInfoBean, "lack", "1"));
                    } else if ("19".equals(level)) {
                        list.add(new TextAnyTimeElementItem(staInfoBean, "lack", "19"));
                    } else {
                        list.add(new TextAnyTimeElementItem(staInfoBean, "lack"));
                    }
                }
            }
        }

        // Clustering (radius 10) is used only for the hb area outside top-30 mode. Every other
        // case places each station as its own marker.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }

        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerOverlay;
        textAnyTimeMarkerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, YcAutoStationActivity.this);
        textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first item of a cluster is used. Missing-station items have no
                // SurfAnyTimeData, so their click shows the station info instead.
                SurfAnyTimeData data = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoBean = clusterItems.get(0).getData();
                if (data != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(
                                YcAutoStationActivity.this,
                                data, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(
                                YcAutoStationActivity.this,
                                data, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoBean);
                }
            }
        });

        markerOverlay = textAnyTimeMarkerOverlay;
    }

    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo(YcAutoStationActivity.this, surfData);
    }

    private void showLackMakerInfo(StaInfoEntity surfData) {
        AutoStationUtil.showLackStationInfo(YcAutoStationActivity.this, surfData);
    }

    /**
     * 查询要素数据
     */
    public void searchElementData(String code) {
        clearMap();
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {//是水文
            showYcCsq(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
        } else {
            if (spAreaTab.getSelectedIndex() == 0) {//省界
                showYcCsq(false);
                showXiaoganRiverLine(false);
                showCityBoundary(false);
                showSearchedBoundry(true);
            } else if (spAreaTab.getSelectedIndex() == 1) {//水系
                showYcCsq(true);
                showXiaoganRiverLine(true);
                showCityBoundary(false);
                showSearchedBoundry(false);
            } else {//市界
                showYcCsq(false);
                showXiaoganRiverLine(false);
                showCityBoundary(true);
                showSearchedBoundry(true);
            }
        }

        // The whole province and the river basin are queried with an empty code, so station data
        // uses the area-type branch for them.
        code = areaTypeText.equals("湖北省") || areaTypeText.equals("流域") ? "" : code;

        // The comprehensive element forces the checkbox off and disables it. isOkChecked restores
        // the tick when another element is chosen.
        if ("comprehensive".equals(elementType)) {//综合要素
            cbOk.setChecked(false);
            cbOk.setEnabled(false);

            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            if (isOkChecked) {
                cbOk.setChecked(true);
            }

            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        //图标展示或数据展示
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {//图标展示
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

        //要素
        String eleTxt = elementTextMap.get(elementType);

        // The weather-code legend is only shown for the "现在天气" sub-element under "其他".
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        if ("其他".equals(eleTxt)) {
            eleTxt = subElementType;
            if (eleTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        setTitle(areaTypeText + "自动站" + eleTxt + "观测数据");

        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        String eleType = elementType;

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("YcAutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTxt);

            // The first colour-map search only sets up the sub-element popup and draws nothing.
            // Once the flag is cleared, later calls draw the map.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(elementType);

                //特殊处理分区降水
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = element.getSubHourElements();
                } else {
                    subElements = element.getSubMinuteElements();
                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {//等值线
                    // The basin code is only set here, for the colour map, after being cleared
                    // above. The by-code call still receives adCodeOrigin; code only picks which
                    // branch runs.
                    code = areaTypeText.equals("流域") ? "xgly" : code;

                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                    if (TextUtils.isEmpty(code)) {
                        // Snow is drawn as the "other" element with the snow-depth getter, not
                        // through subElements.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(
                                    hourType,
                                    areaType,
                                    stationType,
                                    "other",
                                    "getSnowDepth");
                        } else {
                            showColorMap(
                                    hourType,
                                    areaType,
                                    stationType,
                                    elementType,
                                    subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(
                                hourType,
                                adCodeOrigin,
                                stationType,
                                elementType,
                                subElements.get(subElementIndex).getMethod().getName()
                        );
                    }
                }
            }
        }

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String selectedTime = etSingleTimeValue.getText().toString();

            String time;

            // Hourly times are formatted to the hour and padded with ":00:00". Minute times are
            // padded with ":00". Both are first passed through Formator with amount -8.
            if (AutoStationUtil.isHourType(hourType)) {
                selectedTime = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11);
                time = selectedTime + ":00:00";
            } else {
                selectedTime = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11);
                time = selectedTime + ":00";
            }

            if (TextUtils.isEmpty(code)) {
                getAutoStationData(
                        areaType,
                        stationType,
                        hourType,
                        eleType,
                        time);
            } else {
                getAutoStationDataByCode(
                        code,
                        eleType,
                        stationType,
                        hourType,
                        time);
            }
        }

        isShowRadarIcon();

        // Each search replaces the camera listener, so only one is ever active.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("YcAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("YcAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // The seek bar position is zoom minus 4, and the label shows position plus 1,
                // which is zoom minus 3. For example, zoom 7.6 gives position 3 and label "4".
                seekBar.setProgress(((int) zoom) - 4);

                int i = seekBar.getProgress();
                tvZoom.setText("" + (i + 1));

                float newZoom = zoom;
                if (zoom >= 10) {
                    newZoom = 9;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 - (zoom - 3)) * 10 dp, using the integer zoom. Zoom 5 gives
                // 60 dp and zoom 9 gives 20 dp. Zoom 10 and above is held at 9, so the margin
                // never goes below 20 dp.
                params.setMargins(DisplayUtil.dip2px(YcAutoStationActivity.this, 3),
                        DisplayUtil.dip2px(YcAutoStationActivity.this, (8 - ((int) newZoom - 3)) * 10),
                        0, 0);
                tvZoom.setLayoutParams(params);
            }
        });
    }

    /**
     * 转换标签数据
     */
    public String changeLabelValue(Float valueFloat, String eleType) {
        // A null value is treated as 0, so each branch below handles it as zero input.
        if (valueFloat == null) {
            valueFloat = 0f;
        }

        String value;
        if ("pre".equals(eleType)) {
            // This check must come before the > 9999 test, otherwise 999990 would be blank instead
            // of "0". Other amounts round up, so 0.3 shows "1" and 2.1 shows "3".
            if (valueFloat == 999990f) {
                value = "0";
            } else if (valueFloat == 0 || valueFloat > 9999) {
                value = "";
            } else if (valueFloat == -0.1f) {
                value = "*";
            } else {
                int i = (int) Math.ceil(valueFloat);
                value = String.valueOf(i);
            }
        } else if ("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)) {
            if (valueFloat > 9999) {
                value = "";
            } else if (valueFloat >= 0) {
                int i = Math.round(valueFloat);
                value = String.valueOf(i);
            } else {
                int tempInt = (int) Math.floor(valueFloat);
                value = String.valueOf(tempInt);
            }
        } else if ("vis".equals(eleType)) {
            // The value is rounded up to whole metres, then shown in km with one decimal. 1250.4
            // becomes 1251, then "1.3". 3000 becomes "3.0", then "3".
            int visInt = (int) Math.ceil(valueFloat);
            value = String.valueOf(visInt);
            if (valueFloat == 999999 || valueFloat == 999998 || valueFloat == 999990) {
                value = "";
            } else {//单位修改为 公里 ，保留1位小数，去除最后一位小数后的0
                value = String.format("%.1f", Float.parseFloat(value) / 1000);
                if (value.contains(".0")) {
                    value = value.split("\\.")[0];
                }
            }
        } else if ("other".equals(eleType)) {
            // This relies on subElements having been filled by a colour-map search.
            String subElementName = subElements.get(subElementIndex).getName();

            if ("现在天气".equals(subElementName)) {
                // Codes 0 to 9 are shown with two digits. For example, 5.0 becomes "05.0", then
                // "05".
                if (valueFloat >= 0 && valueFloat <= 9) {
                    value = "0" + valueFloat;
                    if (value.contains(".")) {
                        value = value.substring(0, value.indexOf("."));
                    }
                } else if (valueFloat == 999999) {
                    value = "";
                } else {
                    value = Math.round(valueFloat) + "";
                }
            } else if ("低云量".equals(subElementName) || "总云量".equals(subElementName)) {
                if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    // The cloud value is divided by 10 and rounded up, so 75 shows "8".
                    valueFloat = valueFloat / 10;
                    int i = (int) Math.ceil(valueFloat);
                    value = i + "";
                }
            } else {
                if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    value = Utils.deleteZero(valueFloat);
                }
            }
        } else if ("comprehensive".equals(eleType)) {
            String subElementName = subElements.get(subElementIndex).getName();
            if ("总云量".equals(subElementName)) {
                if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    valueFloat = valueFloat / 10;
                    int i = (int) Math.ceil(valueFloat);
                    value = i + "";
                }
            } else {
                // Unlike the "other" branch, a value of 0 is also left blank here.
                if (valueFloat <= 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    value = Utils.deleteZero(valueFloat);
                }
            }
        } else if ("otherEvpBig".equals(eleType)) {
            if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                value = "";
            } else {
                // Evaporation is cut to one decimal before trailing zeros are removed.
                value = Utils.deleteZero(String.format("%.1f", valueFloat));
            }
        } else if ("hum".equals(eleType)) {
            if (valueFloat > 9999) {
                value = "";
            } else if (valueFloat >= 0) {
                value = String.valueOf(Math.round(valueFloat));
            } else {
                value = String.valueOf((int) Math.floor(valueFloat));
            }
        } else {
            // Any other element rounds up. Unlike pre, 999990 gives an empty label here.
            int i = (int) Math.ceil(valueFloat);
            value = String.valueOf(i);
            if (valueFloat == 999999 || valueFloat == 999998) {
                value = "";
            } else if (valueFloat == 999990f) {
                value = "";
            }
        }

        return value;
    }
}
