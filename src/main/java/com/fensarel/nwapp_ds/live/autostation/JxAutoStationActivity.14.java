package com.fensarel.nwapp_ds.live.autostation;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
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
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

public class JxAutoStationActivity extends BaseToolBarActivity {


    private AMap aMap;
    private MapView mMapView;


    private RadioGroup anyTimeElementTab;
    private RadioGroup showTypeTab;
    private NiceSpinner spAreaTab;

    private TextView tvZoom;
    private TextView tvWaterWarn;
    private VerticalSeekBar seekBar;

    private CheckBox cbOk;
    private CheckBox cbColorCardOk;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private LinearLayout llQuality;
    private ImageView ivShowWeatherCode;

    private PlayerAssistor playerAssistor;

    private ClusterOverlay markerOverlay;

    private Map<String, String> elementTextMap;

    String adCodeOrigin = "";
    String adCity = "";

    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";

    private List<MeteoSubElement> subElements;

    private boolean isSingleType = true;
    private boolean isShowPop;

    private List<Polyline> searchPolylines;
    private int subElementIndex = 0;
    private GroundOverlay gol;
    private Bitmap[] bitmaps;
    private String areaTypeText = "";

    private boolean isOkChecked = true;

    private boolean isShowColorCard = false;

    private EditText etSingleTimeValue;

    private int clusterRadius = 0;

    /**
     * Builds one labelled marker per station for the checked element and makes the result the
     * current overlay. Every station is added, with no sorting, no top-30 cut and no
     * missing-station markers. A null list leaves markerOverlay unchanged. clusterRadius is
     * whatever value the four-argument overload last set.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> anyTimeDatas, String beginTime, String endTime) {
        String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (anyTimeDatas != null) {
            List<TextAnyTimeElementItem> list = new ArrayList<>();
            for (SurfAnyTimeData anyTimeData : anyTimeDatas) {
                float fValue = 0;
                try {
                    //获取对象对应的方法
                    Method method = anyTimeMeteoElement.getElementMethod();
                    //通过反射来调用
                    if (null != method) {
                        // The element's getter is called by reflection and its result cast to
                        // float. If there is no getter, or the call or the cast throws, fValue
                        // stays 0 and the station is still added, labelled as 0 would be. For
                        // "pre" that label is empty.
                        fValue = (float) (method.invoke(anyTimeData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
            }

            TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
            textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());

            textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> elementItems) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // A click always opens the dialog for the first item of the cluster. The
                        // hour or minute variant follows hourType as it is at click time, not at
                        // build time.
                        AutoStationUtil.showAnytimeElementHourDialog(JxAutoStationActivity.this, elementItems.get(0).getSurfAnyTimeData(), hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(JxAutoStationActivity.this, elementItems.get(0).getSurfAnyTimeData(), hourType, eleType, beginTime, endTime);
                    }
                }
            });
            markerOverlay = textAnyTimeMarkerClusterOverlay;
        }
    }

    /**
     * Builds the station overlay and also, outside top-30 mode, markers for the stations in lack.
     * In top-30 mode the caller's list is sorted in place before labelling.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> surfAnyTimeData, String beginTime, String endTime, List<StaInfoEntity> lack) {
        String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> list = new ArrayList<>();

        if (surfAnyTimeData != null && surfAnyTimeData.size() > 0) {
            if (isShowT30()) {
                // The sort must run before the loop, because the loop keeps the first 30 items.
                // pre, tempMax, humMax and snow depth sort descending. tempMin and humMin sort
                // ascending. All other elements compare as equal and keep their incoming order.
                Collections.sort(surfAnyTimeData, new Comparator<SurfAnyTimeData>() {

                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        int to;

                        switch (eleType) {
                            case "pre":
                                // The difference of the values times 10 is truncated to int, so
                                // values less than 0.1 apart count as equal. For example, 1.25
                                // against 1.2 gives (int) 0.5 = 0.
                                to = (int) (o2.getPre() * 10f - o1.getPre() * 10f);
                                break;
                            case "tempMax":
                                to = (int) (o2.getTempMax() * 10f - o1.getTempMax() * 10f);
                                break;
                            case "tempMin":
                                to = (int) (o1.getTempMin() * 10f - o2.getTempMin() * 10f);
                                break;
                            case "hum":
                                to = 0;
                                break;
                            case "humMax":
                                to = (int) (o2.getMaxHum() * 10f - o1.getMaxHum() * 10f);
                                break;
                            case "humMin":
                                to = (int) (o1.getMinHum() * 10f - o2.getMinHum() * 10f);
                                break;
                            case "vis":
                                to = 0;
                                break;
                            case "other":
                                to = (int) (o2.getSnowDepth() * 10f - o1.getSnowDepth() * 10f);
                                break;
                            case "otherEvpBig":
                                to = 0;
                                break;
                            default:
                                to = 0;
                                break;
                        }
                        return to;
                    }
                });
            }


            for (SurfAnyTimeData anyTimeData : surfAnyTimeData) {
                float fValue = 0;
                try {
                    //获取对象对应的方法
                    Method method = anyTimeMeteoElement.getElementMethod();
                    //通过反射来调用
                    if (null != method) {
                        fValue = (float) (method.invoke(anyTimeData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // The cap is checked before the filter below, so skipped values do not count
                    // toward the 30.
                    if (list.size() >= 30) {
                        break;
                    }

                    //剔除999999
                    if (fValue > 9999) {
                        continue;
                    }
                }


                // Type "1" items get the "1" style. Other items at level "19" get the "19" style.
                // All remaining items use the default style.
                if ("1".equals(anyTimeData.getType())) {
                    //国家站
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                } else {
                    if ("19".equals(anyTimeData.getLevel())) {
                        list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else {
                        //二级站
                        list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                }
            }
        }

        // Missing stations are only drawn outside top-30 mode. They always come after the data
        // stations in the list.
        if (!isShowT30() && lack != null && lack.size() > 0) {
            for (int i = 0; i < lack.size(); i++) {
                StaInfoEntity staInfoEntity = lack.get(i);

                String lackType = staInfoEntity.getType();
                String lackLevel = staInfoEntity.getLevel();
                if ("1".equals(lackType)) {
                    //缺测国家站
                    list.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "1"));
                } else {
                    if ("19".equals(lackLevel)) {
                        list.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        //缺测二级站
                        list.add(new TextAnyTimeElementItem(staInfoEntity, "lack"));
                    }

                }
            }
        }

        //湖北省自动站聚合
        if (areaType.equals("hb")) {
            // Only the "hb" area outside top-30 mode clusters markers, with radius 10. Every other
            // case uses 0. The field is set here before the overlay is built and stays set for
            // later calls to the three-argument overload.
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }


        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
        textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> elementItems) {
                // Missing-station items carry no SurfAnyTimeData. A null value here therefore
                // sends the click to the missing-station dialog.
                SurfAnyTimeData anyTimeData = elementItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = elementItems.get(0).getData();

                if (anyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(JxAutoStationActivity.this, anyTimeData, hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(JxAutoStationActivity.this, anyTimeData, hourType, eleType, beginTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }

    private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
        AutoStationUtil.showLackStationInfo(this, staInfoEntity);
    }


    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo(this, surfData);
    }

    /**
     * Clears the map, picks the boundary layers, updates the controls and title, and then queries
     * the color map and/or the station data for the current selections.
     */
    public void searchElementData(String adCode) {
        clearMap();


        //判断行政区域显示
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {
            showJxCsq(true);

            showXiaoganRiverLine(true);

            showCityBoundary(false);

            showSearchedBoundry(false);
        } else {
            if (spAreaTab.getSelectedIndex() == 0) {
                //省级

                showJxCsq(false);

                showXiaoganRiverLine(false);

                showCityBoundary(false);

                showSearchedBoundry(true);

            } else if (spAreaTab.getSelectedIndex() == 1) {
                // At spinner index 1, a city whose name contains "江夏" gets the same layers as the
                // water-warning view.
                if (adCity.contains("江夏")) {
                    showJxCsq(true);
                    showXiaoganRiverLine(true);
                    showCityBoundary(false);
                    showSearchedBoundry(false);
                } else {
                    showJxCsq(false);

                    showXiaoganRiverLine(false);

                    showCityBoundary(true);

                    showSearchedBoundry(true);
                }
            } else {
                //其他

                showJxCsq(false);

                showXiaoganRiverLine(false);

                showCityBoundary(true);

                showSearchedBoundry(true);
            }
        }

        String adCodes = adCode;

        // For the province and the basin, the code is cleared so the queries below go by area type
        // instead of by code.
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            adCodes = "";
        }

        //是否可点击ok
        if ("comprehensive".equals(elementType)) {
            //不可点
            cbOk.setChecked(false);
            cbOk.setEnabled(false);

            cbOk.setTextColor(getResources().getColor(R.color.gray0));

        } else {
            cbOk.setEnabled(true);
            // isOkChecked can only re-check the box here; it never unchecks it.
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //显示色斑图 显示加密卡片
            cbColorCardOk.setVisibility(View.VISIBLE);

            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (isSingleType) {
                llQuality.setVisibility(View.VISIBLE);
            } else {
                //合成类查询要素时隐藏掉选项卡
                llQuality.setVisibility(View.GONE);
            }
        }

        String eleTypeTxt = elementTextMap.get(elementType);

        ivShowWeatherCode.setVisibility(View.INVISIBLE);

        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;

            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        setTitle(areaTypeText + "自动站" + eleTypeTxt + "观测数据");

        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //开始搜索色斑图
            Log.d("JxAutoStationActivity", "eleType: " + elementType + ",eleTypeTxt: " + eleTypeTxt);
            // When isShowPop is set, this pass only opens the sub-element popup and clears the
            // flag. No color map is requested until the next search.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);

                //非国家站小时降水使用区域站列表
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                        subElements = meteoElement.getSubHourElements();
                    } else {
                        subElements = meteoElement.getSubMinuteElements();
                    }
                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    if (areaTypeText.equals("流域")) {
                        //流域的代码
                        adCodes = "xgly";
                    }

                    setColorCardVisibility(((!AutoStationUtil.isShowColorMap(showTypeTab) || !isShowColorCard()) ? false : true));

                    if (TextUtils.isEmpty(adCodes)) {
                        if ("otherSnow".equals(elementType)) {
                            // Snow uses the fixed "other" element with getSnowDepth instead of the
                            // selected sub-element.
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }

        }


        if (AutoStationUtil.isShowStationData(showTypeTab)) {

            String singleTimeTxt = etSingleTimeValue.getText().toString();
            String singleTime = "";

            if (AutoStationUtil.isHourType(hourType)) {
                // Hour mode appends ":00:00" and minute mode ":00", so both produce a full
                // "yyyy-MM-dd HH:mm:ss" string.
                singleTime = Formator.getTimeStrByAmount(singleTimeTxt, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00";
            } else {
                singleTime = Formator.getTimeStrByAmount(singleTimeTxt, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            }

            if (TextUtils.isEmpty(adCodes)) {
                getAutoStationData(areaType, stationType, hourType, elementType, singleTime);
            } else {
                getAutoStationDataByCode(adCodes, elementType, stationType, hourType, singleTime);
            }
        }


        isShowRadarIcon();

        // Setting the listener replaces the one set by the previous search, so repeated searches
        // do not stack listeners.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //onCameraChange：为地图移动相机这个动作的过程回调事件。

                Log.d("JxAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //onCameraChangeFinish：为地图移动相机这个动作结束之后的回调事件。

                float zoom = cameraPosition.zoom;

                Log.d("JxAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // The slider position is the truncated zoom minus 4, and the label shows position
                // + 1. For example, zoom 7.6 gives position 3 and label "4".
                seekBar.setProgress(((int) zoom) - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));


                // Zoom is capped at 9 for the margin only. The top margin is (8 - (zoom - 3)) * 10
                // dp, so zoom 5 gives 60 dp, and zoom 9 and above give 20 dp.
                if (zoom >= 10) {
                    zoom = 9;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                //左上右下
                layoutParams.setMargins(DisplayUtil.dip2px(JxAutoStationActivity.this, 3), DisplayUtil.dip2px(JxAutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);

                tvZoom.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Turns a raw value into its marker label; an empty string means no number is shown. A null
     * value counts as 0. The "other" and "comprehensive" branches read subElements at
     * subElementIndex, so that list must be set and the index in range.
     */
    public String changeLabelValue(Float fValue, String eleType) {
        if (fValue == null) {
            fValue = 0f;
        }
        String originValue;
        if ("pre".equals(eleType)) {
            // This exact value is labelled "0" and is checked before the empty-label rule below.
            if (fValue == 999990f) {
                originValue = "0";
                return originValue;
            }


            if (fValue == 0 || fValue > 9999) {
                originValue = "";
            } else if (fValue == -0.1) {
                originValue = "*";
            } else {
                // Rainfall rounds up, so 0.2 is shown as "1".
                originValue = String.valueOf((int) Math.ceil(fValue));
            }
        } else if ("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)) {
            if (fValue > 9999) {
                originValue = "";
            } else if (fValue >= 0) {
                // Non-negative values round half up, so 2.5 gives "3". Negative values use floor,
                // so -2.5 gives "-3".
                originValue = String.valueOf(Math.round(fValue));
            } else {
                //正负都舍了
                originValue = String.valueOf((int) Math.floor(fValue));
            }
        } else if (!"vis".equals(eleType)) {
            if ("other".equals(eleType)) {
                String subElementTxt = subElements.get(subElementIndex).getName();
                if ("现在天气".equals(subElementTxt)) {
                    if (fValue >= 0 && fValue <= 9) {
                        // Codes 0 to 9 get a leading zero and lose the fraction, so 5.0 becomes
                        // "05.0" and then "05".
                        originValue = "0" + fValue;
                        if (originValue.contains(".")) {
                            originValue = originValue.substring(0, originValue.indexOf("."));
                        }
                    } else if (fValue == 999999f) {
                        originValue = "";
                    } else {
                        originValue = "" + (int) Math.round(fValue);
                    }

                } else if ("低云量".equals(subElementTxt) || "总云量".equals(subElementTxt)) {


                    if (fValue < 0 ||
                            fValue == 999999f ||
                            fValue == 999998f ||
                            fValue > 99999) {
                        originValue = "";
                    } else {
                        // Cloud amount is divided by 10 and rounded up, so 85 is shown as "9".
                        originValue = "" + (int) Math.ceil(fValue / 10);
                    }
                } else {
                    if (fValue < 0 ||
                            fValue == 999999f ||
                            fValue == 999998f ||
                            fValue > 99999) {
                        originValue = "";
                    } else {
                        originValue = Utils.deleteZero(fValue);
                    }
                }

            } else {
                if ("comprehensive".equals(eleType)) {
                    String subElementTxt = subElements.get(subElementIndex).getName();
                    if ("总云量".equals(subElementTxt)) {
                        if (fValue < 0 ||
                                fValue == 999999f ||
                                fValue == 999998f ||
                                fValue > 99999) {
                            originValue = "";
                        } else {
                            originValue = "" + (int) Math.ceil(fValue / 10);
                        }
                    } else {
                        // Unlike the other branches, 0 here also gives an empty label.
                        if (fValue <= 0 ||
                                fValue == 999999f ||
                                fValue == 999998f ||
                                fValue > 99999) {
                            originValue = "";
                        } else {
                            originValue = Utils.deleteZero(fValue);
                        }
                    }
                } else {
                    if ("otherEvpBig".equals(eleType)) {
                        if (fValue < 0 ||
                                fValue == 999999f ||
                                fValue == 999998f ||
                                fValue > 99999) {
                            originValue = "";
                        } else {
                            // The value is rounded to one decimal first, then passed to
                            // deleteZero.
                            originValue = Utils.deleteZero(String.format("%.1f", fValue));
                        }
                    } else if ("hum".equals(eleType)) {
                        if (fValue > 9999) {
                            originValue = "";
                        } else if (fValue >= 0) {
                            originValue = String.valueOf(Math.round(fValue));
                        } else {
                            //正负都舍了
                            originValue = String.valueOf((int) Math.floor(fValue));
                        }
                    } else {
                        // Rounded up first, then blanked for these three exact values.
                        originValue = String.valueOf((int) Math.ceil(fValue));

                        if (fValue == 999999 || fValue == 999998 || fValue == 999990) {
                            originValue = "";
                        }
                    }
                }
            }
        } else {
            if (fValue == 999999f || fValue == 999998f || fValue == 999990f) {
                originValue = "";
            } else {
                // Visibility is rounded up in metres, then shown in kilometres to one decimal,
                // with ".0" dropped. For example, 2500 gives "2.5" and 3000 gives "3".
                originValue = String.valueOf((int) Math.ceil(fValue));

                // 米转换为千米
                String test = String.format("%.1f", Float.parseFloat(originValue) / 1000);
                if (test.contains(".0")) {
                    test = test.split("\\.")[0];
                }
                originValue = test;
            }
        }

        return originValue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity lifecycle forwarded to it.
        mMapView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("JxAutoStationActivity", "onDestroy: ");
        super.onDestroy();
        // The overlay, ground overlay and polylines are released here together with the map view.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }

        mMapView.onDestroy();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        if (gol != null) {
            gol.remove();
        }

        if (bitmaps != null) {
            bitmaps = null;
        }

        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Walking backwards keeps remove(i) from shifting the indices still to be visited.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline poly = searchPolylines.get(i);
                poly.remove();
                searchPolylines.remove(i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("pre", "pre");
        // MapView state has to be saved through the same Bundle for the map to restore.
        mMapView.onSaveInstanceState(outState);

        Log.d("JxAutoStationActivity", "onSaveInstanceState: ");
    }

}
