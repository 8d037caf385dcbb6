package com.fensarel.nwapp_ds.xy.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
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
import org.greenrobot.eventbus.EventBus;

/**
 * 自动站 Fragment
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    private MapView mMapView;
    private RadioGroup anyTimeElementTab,showTypeTab;
    private CheckBox cbOk,cbStationName,cbStationNum,cbColorCardOk;

    private String titleStr;
    private NiceSpinner spAreaTab;
    private AMap aMap;


    private CheckBox cbShowStation;
    private int size;

    private boolean isShowPop;

    private Map<String, String> elementTextMap;

    private TextView tvZoom;

    private ClusterOverlay markerOverlay;

    private ImageView ivShowWeatherCode;

    private int clusterRadius = 0;

    private List<MeteoSubElement> subElements;

    private EditText etSingleTimeValue;

    private LinearLayout llQuality;
    private VerticalSeekBar seekBar;
    private TextView tvWaterWarn;

    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;

    private int subElementIndex = 0;

    private String areaTypeText = "";
    private String stationTypeText = "国家站";

    private boolean isOkChecked = true;

    private boolean isShowColorCard = false;

    private int progress = 0;

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList,
                                               String stv, String etv) {
        String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        // With a null list no overlay is built and markerOverlay keeps its previous value. The
        // current clusterRadius field is used unchanged.
        if (dataList != null) {
            List<TextAnyTimeElementItem> textAnyTimeElementItemList = new ArrayList<>();
            for (SurfAnyTimeData data : dataList) {
                float value = 0.0f;
                try {
                    // A reflection failure, including a getter whose result cannot be cast to
                    // float, leaves the value at 0.
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        value = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                        changeLabelValue(value, eleType),cbStationName.isChecked(),cbStationNum.isChecked());
                textAnyTimeElementItemList.add(item);
            }
            TextAnyTimeMarkerClusterOverlay markerClusterOverlay =
                    new TextAnyTimeMarkerClusterOverlay(aMap, textAnyTimeElementItemList,
                            clusterRadius, getContext());
            markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
            markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    // Only the first item of the clicked cluster is opened. Hour or minute dialog
                    // follows hourType at click time.
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(),
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, stv,
                                etv);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(),
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, stv,
                                etv);
                    }

                }
            });
            markerOverlay = markerClusterOverlay;
        }
    }

    /**
     * 添加实况自动站 Marker
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList,
                                               String stv, String etv, List<StaInfoEntity>
                                                       staInfoList) {
        String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> textAnyTimeElementItemList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            if (isShowT30()) {
                // Sorts the caller's list in place. The rows run largest first for pre, tempMax,
                // humMax and other (snow depth), and smallest first for tempMin and humMin. Values
                // are scaled by 10 and the difference is cut to int, so rows less than 0.1 apart
                // compare equal: 12.30 against 12.34 gives (int)(123.4 - 123.0) = 0. An unknown
                // eleType returns 0, and since Collections.sort is stable the incoming order is
                // kept.
                Collections.sort(dataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        int num = 0;
                        switch (eleType){
                            case "pre":
                                num = (int) (o2.getPre() * 10 - o1.getPre() * 10);
                                break;
                            case "tempMax":
                                num = (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                                break;
                            case "tempMin":
                                num = (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                                break;
                            case "humMax":
                                num = (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                                break;
                            case "humMin":
                                num = (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                                break;
                            case "other":
                                num = (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                                break;

                        }
                        return num;
                    }
                });
            }
            for (SurfAnyTimeData data : dataList) {
                float value = 0.0f;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        value = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //如果是前30站，则不超过30个站点
                if (isShowT30()) {
                    // In top-30 mode the loop stops once 30 items are collected. Values above 9999
                    // are skipped before they can take a slot, and with the descending sort they
                    // would otherwise fill the first places. Outside top-30 mode such values are
                    // kept and left to changeLabelValue.
                    if (textAnyTimeElementItemList.size() >= 30) {
                        break;
                    } else {
                        if (value > 9999) {
                            continue;
                        }
                    }
                }
                // Type "1" is checked before level "19", so a station matching both gets the "1"
                // marker.
                if ("1".equals(data.getType())) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                            changeLabelValue(value, eleType), "1",cbStationName.isChecked(),cbStationNum.isChecked());
                    textAnyTimeElementItemList.add(item);
                } else if ("19".equals(data.getLevel())) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                            changeLabelValue(value, eleType), "19",cbStationName.isChecked(),cbStationNum.isChecked());
                    textAnyTimeElementItemList.add(item);
                } else {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                            changeLabelValue(value, eleType),cbStationName.isChecked(),cbStationNum.isChecked());
                    textAnyTimeElementItemList.add(item);
                }
            }
        }

        // Stations without data are added only outside top-30 mode. Their label is "lack".
        if (!isShowT30() && staInfoList != null && staInfoList.size() > 0) {
            for (int i = 0; i < staInfoList.size(); i++) {
                StaInfoEntity entity = staInfoList.get(i);
                String type = entity.getType();
                String level = entity.getLevel();

                if ("1".equals(type)) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(entity, "lack",
                            "1");
                    textAnyTimeElementItemList.add(item);
                } else if ("19".equals(level)) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(entity, "lack",
                            "19");
                    textAnyTimeElementItemList.add(item);
                } else {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(entity, "lack");
                    textAnyTimeElementItemList.add(item);
                }

            }
        }
        //仅湖北省范围聚合，其他区域不聚合
        if (areaType.equals("hb")) {
            //在前30站 非聚合处理
            if (isShowT30()) {
                // Only the "hb" area clusters, with radius 10, and top-30 mode never does. This
                // must be set before the overlay below is built, because the overlay is given
                // clusterRadius.
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }
        TextAnyTimeMarkerClusterOverlay markerClusterOverlay =
                new TextAnyTimeMarkerClusterOverlay(aMap, textAnyTimeElementItemList,
                        clusterRadius, getContext());
        markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {

                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();

                // When the first clustered item carries no SurfAnyTimeData, the station's info is
                // shown instead of the element dialog.
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity)
                                getActivity(), surfAnyTimeData, hourType, eleType, stv, etv);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity)
                                getActivity(), surfAnyTimeData, hourType, eleType, stv, etv);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = markerClusterOverlay;
    }

    private void showLackMakerInfo(StaInfoEntity entity) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), entity);
    }

    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
    }


    public void searchElementData(String adCode) {

        clearMap();

        // A selected and visible water warning overrides the area spinner and shows basin and
        // river layers.
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {
            showXiaoganLiuyu(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
        } else {
            if (spAreaTab.getSelectedIndex() == 0) {
                showXiaoganLiuyu(false);
                showXiaoganRiverLine(false);
                showCityBoundary(false);
                showSearchedBoundry(true);
            } else if (spAreaTab.getSelectedIndex() == 1) {
                //流域
                showXiaoganLiuyu(true);
                showXiaoganRiverLine(true);
                showCityBoundary(false);
                showSearchedBoundry(false);
            } else {
                showXiaoganLiuyu(false);
                showXiaoganRiverLine(false);
                showCityBoundary(true);
                showSearchedBoundry(true);
            }
        }


        //湖北省和汉江流域不按区域码查询
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("汉江流域")) {
            // These two areas are queried by areaType rather than by region code, so the code is
            // dropped.
            adCode = "";
        }

        if ("comprehensive".equals(elementType)) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            // Comprehensive data forces quality control off. Other elements restore the check only
            // if isOkChecked, and never clear it.
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        // 等值面
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            //等值面隐藏品质控制,
            //非单要素时不显示品质控制
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        String stationTypeTxt = elementTextMap.get(elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        // For "其他" the title uses the sub-element name. The weather-code legend is shown only for
        // "现在天气".
        if("其他".equals(stationTypeTxt)){
            stationTypeTxt = subElementType;
            if(stationTypeTxt.equals("现在天气")){
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + stationTypeText + stationTypeTxt + "观测数据");

        String eleType = elementType;
        String eleTypeTxt = stationTypeTxt;

        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("XgAutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);

            // On the first pass only the sub-element popup is set up and the flag is cleared. The
            // colour map is drawn on a later search.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                SingleMeteoElement singleMeteoElement =
                        MeteoElementUtil.getSingleMeteoElement(elementType);
                // Only non-national stations in hour mode for precipitation use the sub-area
                // hourly rain list. National stations use hourly sub-elements in hour mode, and
                // everything else uses minute sub-elements.
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType)
                        && AutoStationUtil.isHourType(hourType)) {
                    //分区-小时降水
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ?
                            singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();

                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    //如果是流域，则传入hjly
                    if (areaTypeText.equals("汉江流域")) {
                        // adCode was emptied above for this area, so this makes it non-empty
                        // again. The station query further down then also receives "hjly", and it
                        // takes the by-code path.
                        adCode = "hjly";
                    }
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                    if (TextUtils.isEmpty(adCode)) {
                        // otherSnow has no sub-element of its own, so it is drawn as element
                        // "other" with getSnowDepth.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            // subElementIndex must be in range of the subElements list picked just
                            // above.
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        // The by-code colour map is given adCodeOrigin, not the adCode passed in.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }
        if (AutoStationUtil.isShowStationData(showTypeTab) || cbShowStation.isChecked()) {
            String minuteStr = etSingleTimeValue.getText().toString();
            // Hour mode completes the timestamp with ":00:00" and minute mode with ":00".
            String queryTime = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(minuteStr, "yyyy-MM-dd HH",
                    "yyyy-MM-dd HH", -8, 11) + ":00:00" :
                    Formator.getTimeStrByAmount(minuteStr, "yyyy-MM-dd HH:mm",
                            "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            if (TextUtils.isEmpty(adCode)) {
                getAutoStationData(areaType, stationType, hourType, elementType, queryTime);
            } else {
                getAutoStationDataByCode(adCode, elementType, stationType, hourType, queryTime);
            }
        }

        isShowRadarIcon();

        // Replaces any earlier camera listener, so repeated searches keep only one.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + position.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                float zoom = position.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar is offset by 4 from the integer zoom and the label adds 1 back.
                // Zoom 7.6 gives progress 3 and label "4".
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                // Caps l at 6, so from zoom 10 upward the top margin stays at (8 - 6) * 10 = 20
                // dp. Zoom 5 gives l = 2 and a 60 dp margin.
                if (zoom >= 10) {
                    zoom = 9;
                }
                int l = (int) zoom - 3;

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3),
                        DisplayUtil.dip2px(getContext(), (8 - l) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });

    }

    private void setTitle(String content) {
        this.titleStr = content;
        // The title is kept in titleStr and also posted on the default EventBus.
        AutoTitleEvent autoTitleEvent = new AutoTitleEvent(1, content);
        EventBus.getDefault().post(autoTitleEvent);
    }

    /**
     * 拼接元素数值字符串
     *
     * @param value       当前元素数值
     * @param elementText 当前元素 key
     */
    public String changeLabelValue(Float value, String elementText) {
        String dangerValue = "";
        String valueStr = null;
        // A null value is treated as 0, so for "pre" it gets the dangerValue label.
        if (value == null) {
            value = 0f;
        }
        if ("pre".equals(elementText)) {
            // Must come before the 0 and above-9999 test below. Otherwise 999990 would get the
            // dangerValue label instead of "0".
            if (value == 999990f) {
                valueStr = "0";
                return valueStr;
            }
            if (value == 0.0 || value > 9999) {
                valueStr = dangerValue;
            } else if (value == -0.1f) {
                valueStr = "*";
            } else {
                // Rounds up to a whole number, so 0.3 shows "1" and 12.1 shows "13".
                double dou = (double) Math.ceil(value);
                valueStr = String.valueOf((int) dou);
            }
        } else if ("temp".equals(elementText) || "tempMax".equals(elementText) || "tempMin".equals(elementText)) {
            if (value > 9999) {
                valueStr = dangerValue;
            } else {
                // Non-negative values round half up and negative values round down, so 2.5 shows
                // "3", -2.3 shows "-3" and -2.5 shows "-3".
                if (value >= 0) {
                    valueStr = "" + Math.round(value);
                } else {
                    valueStr = "" + (int) Math.floor(value);
                }
            }
        } else if ("vis".equals(elementText)) {
            // Rounds up first and then shows thousandths with one decimal: 1530.2 becomes 1531 and
            // shows "1.5". A whole result such as 2000 gives "2.0", which is cut to "2".
            double dou = (double) Math.ceil(value);
            String ceilStr = String.valueOf((int) dou);
            if (value == 999999f || value == 999998f || value == 999990f) {
                valueStr = dangerValue;
            } else {
                valueStr = String.format("%.1f", Float.parseFloat(ceilStr) / 1000.0F);

                if ((valueStr).contains(".0")) {
                    valueStr = valueStr.split("\\.")[0];
                }
            }
        } else if ("other".equals(elementText)) {
            // Needs subElements to be non-null and to hold subElementIndex. It is only filled by
            // the colour-map branch of searchElementData.
            String subTypeTxt = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(subTypeTxt)) {
                // Values 0 to 9 get a leading zero and lose the decimal part, so 5.0 becomes
                // "05.0" and then "05". Other values are rounded, and only 999999 is blanked.
                if (value >= 0 && value <= 9) {
                    valueStr = "0" + value;
                    if ((valueStr).contains(".")) {
                        valueStr = valueStr.substring(0, valueStr.indexOf("."));
                    }
                } else {
                    if (value == 999999) {
                        valueStr = dangerValue;
                    } else {
                        valueStr = "" + Math.round(value);
                    }
                }

            } else if ("低云量".equals(subTypeTxt) || "总云量".equals(subTypeTxt)) {
                if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    // Tenths rounded up, so 75 shows "8" and 70 shows "7".
                    valueStr = "" + (int) (Math.ceil((double) (value / 10)));
                }
            }  else {
                if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    valueStr = Utils.deleteZero(value);
                }
            }
        }else if ("otherEvpBig".equals(elementText)) {

            if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                valueStr = dangerValue;
            } else {
                // One decimal first, then Utils.deleteZero on the formatted string.
                valueStr = String.format("%.1f", value);
                valueStr = Utils.deleteZero(valueStr);
            }

        } else if ("comprehensive".equals(elementText)) {
            String subTypeTxt = subElements.get(subElementIndex).getName();
            if ("总云量".equals(subTypeTxt)) {
                if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    valueStr = "" + (int) (Math.ceil((double) (value / 10)));
                }
            } else {
                // Unlike the "other" branch, zero is blanked here as well as negatives and the
                // sentinels.
                if (value <= 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    valueStr = Utils.deleteZero(value);
                }
            }
        } else if ("hum".equals(elementText)) {
            if (value > 9999) {
                valueStr = dangerValue;
            } else {
                if (value >= 0) {
                    valueStr = "" + Math.round(value);
                } else {
                    valueStr = "" + (int) Math.floor(value);
                }

            }
        } else {
            double dou = (double) Math.ceil(value);
            valueStr = String.valueOf((int) dou);

            // The rounded-up text is built first and then replaced by dangerValue for the three
            // sentinel values.
            if (value == 999999 || value == 999998 || value == 999990) {
                valueStr = dangerValue;
            }
        }
        return valueStr;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The AMap MapView must receive the host's pause and resume calls to stop and restart map
        // rendering.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

}
