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
import com.amap.api.maps.model.Polygon;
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

public class XgAutoStationActivity extends BaseToolBarActivity {
    private TextView tvWaterWarn;
    private CheckBox cbOk;
    private RadioGroup showTypeTab;
    private CheckBox cbColorCardOk;
    private TextView tvZoom;
    private ImageView ivShowWeatherCode;
    private MapView mMapView;
    private GroundOverlay gol;
    private NiceSpinner spAreaTab;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private RadioGroup anyTimeElementTab;
    private VerticalSeekBar seekBar;
    private LinearLayout llQuality;
    private EditText etSingleTimeValue;
    private ClusterOverlay markerOverlay;
    private List<MeteoSubElement> subElements;
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private AMap aMap;
    private List<Polygon> polygonList;
    private PlayerAssistor playerAssistor;
    private Bitmap[] bitmaps;
    private boolean isShowPop;
    private List<Polyline> searchPolylines;
    private boolean isOkChecked = true;
    private Map<String, String> elementTextMap;

    private int clusterRadius = 0;
    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isShowColorCard = false;

    /**
     * This overload does no sorting, top-30 filtering or missing-report handling. Clicks always
     * open a data dialog for the first item.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> list, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // With a null list no overlay is built, and markerOverlay keeps its previous value.
        if (list != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData data : list) {
                float eleValue = 0;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // Any exception in the reflective call, such as a failed cast or a null
                        // return, is caught, and the value stays 0.
                        eleValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem clusterItem = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                items.add(clusterItem);
            }

            TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);

            textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
            textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    //分钟站
                    if (!AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementMinuteDialog(XgAutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementHourDialog(XgAutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);

                    }

                }
            });

            markerOverlay = textAnyTimeMarkerClusterOverlay;
        }
    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> anyTimeDataList, final String startTime, final String endTime, List<StaInfoEntity> lackStations) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> items = new ArrayList<>();

        if (anyTimeDataList != null && anyTimeDataList.size() > 0) {
            //根据最大值重排序
            if (isShowT30()) {
                // Max-type elements sort descending and min-type elements (tempMin, humMin) sort
                // ascending, so the most extreme station comes first. Values are scaled by 10 and
                // truncated to int, so gaps under 0.1 compare as equal: 12.34 vs 12.30 gives (int)
                // 0.4 = 0.
                Collections.sort(anyTimeDataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        switch (eleType) {
                            case "pre":
                                return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                            case "tempMax":
                                return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                            case "tempMin":
                                return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                            case "humMax":
                                return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                            case "humMin":
                                return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                            case "other":
                                return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                            default:
                                return 0;
                        }

                    }
                });
            }

            for (SurfAnyTimeData data : anyTimeDataList) {
                float eleValue = 0f;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        eleValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextAnyTimeElementItem item = null;
                //只显示前30个站点时，跳过无效值并只取前30个
                if (isShowT30()) {
                    // Only the first 30 usable stations are kept. Values above 9999 are skipped
                    // without counting toward the 30. After a descending sort they sit at the head
                    // of the list, which is why they must be skipped rather than allowed to fill
                    // slots.
                    if (items.size() < 30)

                    {
                        if (eleValue > 9999) {
                            continue;
                        }
                    } else {
                        // Once 30 items exist, the rest of the sorted list is never read.
                        break;
                    }
                }

                // A type of "1" wins over a level of "19" when a station has both, so the item is
                // built with the "1" tag.
                if ("1".equals(data.getType())) {
                    item = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(data.getLevel())) {
                    item = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    item = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                }
                items.add(item);
            }

        }

        //缺报站点
        //只显示前30个站点时不显示缺报站点
        if (!isShowT30()) {
            if (lackStations != null && lackStations.size() > 0) {
                for (int i = 0; i < lackStations.size(); i++) {
                    StaInfoEntity el = lackStations.get(i);
                    String type = el.getType();
                    String level = el.getLevel();
                    if ("1".equals(type)) {
                        items.add(new TextAnyTimeElementItem(el, "lack", "1"));

                    } else if ("19".equals(level)) {
                        items.add(new TextAnyTimeElementItem(el, "lack", "19"));
                    } else {
                        items.add(new TextAnyTimeElementItem(el, "lack"));
                    }
                }
            }
        }
        // Clustering radius is 30 only for the "hb" area outside top-30 mode; every other case
        // gets 0. The field must be set here, before the overlay is built, because the overlay
        // constructor reads it. The three-argument overload also reads this field, so it reuses
        // whatever value was set last.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 30;
            }
        } else {
            clusterRadius = 0;
        }

        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first item of the tapped cluster is used. Items built from observation
                // data carry SurfAnyTimeData. Missing-report items carry only StaInfoEntity, so a
                // null observation means a missing-report station.
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity lackdata = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (!AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementMinuteDialog(XgAutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementHourDialog(XgAutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);

                    }
                } else {
                    showLackMakerInfo(lackdata);
                }

            }
        });

        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }

    /**
     * 弹出缺报站点信息
     *
     */
    private void showLackMakerInfo(final StaInfoEntity data) {
       AutoStationUtil.showLackStationInfo(this,data);
    }

    /**
     * 弹出自动站缺报站点信息
     *
     * @param data
     */
    private void showLackMakerInfo(final SurfData data) {
        AutoStationUtil.showLackStationInfo(this, data);
    }


    public void searchElementData(String adCodeOrigin) {
        clearMap();
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {
            showXiaoganLiuyu(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
        } else if (spAreaTab.getSelectedIndex() == 0) {
            showXiaoganLiuyu(false);
            showXiaoganRiverLine(false);
            showCityBoundary(false);
            showSearchedBoundry(true);
        } else if (spAreaTab.getSelectedIndex() == 1) {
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

        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            // This assignment changes only the parameter, which shadows the field of the same
            // name. The field this.adCodeOrigin is left untouched.
            adCodeOrigin = "";
        }

        // The comprehensive element forces the OK box off and disables it. Other elements
        // re-enable it and re-check it only when isOkChecked is set; it is never unchecked here.
        if ("comprehensive".equals(elementType)) {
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

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
        String eleTypeTxt = elementTextMap.get(elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        // For the "其他" element the title shows the sub-element name instead. The weather-code
        // legend appears only for "现在天气".
        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }

        }
        setTitle(areaTypeText + "自动站" + eleTypeTxt + "观测数据");
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        String eleType = this.elementType;
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("XgAutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
            // While isShowPop is set, this pass only builds the sub-element popup and clears the
            // flag, so no color map is requested.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                //子要素
                SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(this.elementType);
                // Non-country stations with hourly precipitation use the area-rain sub-element
                // list. All other cases pick hourly or minute sub-elements by station and period
                // type.
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(this.elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? element.getSubHourElements() : element.getSubMinuteElements();
                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    if (areaTypeText.equals("流域")) {
                        // The basin case also writes only the parameter. The later by-code request
                        // reads this.adCodeOrigin, not this local value.
                        adCodeOrigin = "xgly";
                    }
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                    if (TextUtils.isEmpty(adCodeOrigin)) {
                        // The otherSnow element is requested as "other" with getSnowDepth, not
                        // through the sub-element list. Other elements require subElementIndex to
                        // be within subElements.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            showColorMap(hourType, areaType, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, this.adCodeOrigin, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
                    }

                }
            }
        }

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String showEndTime = "";
            String endTime0 = etSingleTimeValue.getText().toString();
            //根据时段换取显示时间
            if (AutoStationUtil.isHourType(hourType)) {
                showEndTime = Formator.getTimeStrByAmount(endTime0, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11);
                showEndTime = showEndTime + ":00:00";
            } else {
                showEndTime = Formator.getTimeStrByAmount(endTime0, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11);
                showEndTime = showEndTime + ":00";
            }
            if (TextUtils.isEmpty(adCodeOrigin)) {
                getAutoStationData(areaType, stationType, hourType, elementType, showEndTime);

            } else {
                getAutoStationDataByCode(adCodeOrigin, elementType, stationType, hourType, showEndTime);
            }
        }
        isShowRadarIcon();
        // The listener is replaced on every search, so only one is active at a time.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float mapZoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + mapZoom);
                // Seek bar progress is the integer zoom minus 4, and the label shows progress + 1.
                // For example, zoom 7.6 gives progress 3 and the label "4".
                seekBar.setProgress((int) mapZoom - 4);
                int rate = seekBar.getProgress();
                tvZoom.setText((rate + 1) + "");
                // The zoom is capped at 9 from level 10 up, so the label's top margin never goes
                // below 20 dp. Zoom 5 gives (8 - (5 - 3)) * 10 = 60 dp, and zoom 9 or more gives
                // (8 - 6) * 10 = 20 dp.
                float limitedZoom = mapZoom >= 10 ? 9 : mapZoom;
                int height = (8 - ((int) limitedZoom - 3)) * 10;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                params.setMargins(DisplayUtil.dip2px(XgAutoStationActivity.this, 3), DisplayUtil.dip2px(XgAutoStationActivity.this, height), 0, 0);
                tvZoom.setLayoutParams(params);

            }
        });
    }

    /**
     * This turns a raw value into a marker label. Sentinel or out-of-range values become an empty
     * string, and a null value is treated as 0.
     */
    public String changeLabelValue(Float changeValue, String eleTyp) {
        if (changeValue == null) {
            changeValue = 0f;
        }
        String back = "0";

        if ("pre".equals(eleTyp)) {
            // The 999990 check must come before the > 9999 test, or it would give a blank label
            // instead of "0". Other precipitation is rounded up: 0.2 gives "1".
            if (changeValue == 999990.0F) {
                back = "0";
            } else if (changeValue == 0 || changeValue > 9999) {
                back = "";
            } else if (changeValue == -0.1) {
                back = "*";
            } else {
                back = String.valueOf((int) Math.ceil(changeValue));
            }
        } else if ("temp".equals(eleTyp)) {
            if (changeValue > 9999) {
                back = "";
            } else {
                // Non-negative values are rounded and negative values are floored. For example,
                // 2.5 gives "3" and -2.3 gives "-3".
                if (changeValue >= 0) {
                    back = String.valueOf(Math.round(changeValue));
                } else {
                    back = String.valueOf((int) Math.floor(changeValue));
                }
            }
        } else if ("tempMax".equals(eleTyp) || "tempMin".equals(eleTyp)
        ) { //最高气温 最低气温
            if (changeValue > 9999) {
                back = "";
            } else {
                if (changeValue >= 0) {
                    back = String.valueOf(Math.round(changeValue));
                } else {
                    back = String.valueOf((int) Math.floor(changeValue));
                }
            }
        } else if ("vis".equals(eleTyp)) { //能见度
            // Visibility is rounded up and shown with one decimal after dividing by 1000. For
            // example, 1500 gives "1.5", while 2000 gives "2.0", which is then cut to "2".
            back = String.valueOf((int) Math.ceil(changeValue));
            if (changeValue == 999999.0F || changeValue == 999998.0F || changeValue == 999990.0F) {
                back = "";
            } else {
                back = String.format("%.1f", Float.parseFloat(back) / 1000);
                if (back.contains(".0")) {
                    back = back.split("\\.")[0];
                }
            }
        } else if ("other".equals(eleTyp)) {
            String elTyp = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(elTyp)) { //2位展示
                // Codes 0 to 9 get a leading zero and lose the decimal part, so 5.0 becomes "05".
                // This branch and the comprehensive branch read subElements, so that list must be
                // set for "other" and "comprehensive".
                if (changeValue >= 0 && changeValue <= 9) {
                    back = "0" + changeValue;
                    if (back.contains(".")) {
                        back = back.substring(0, back.indexOf("."));

                    }
                } else {
                    if (changeValue == 999999) {
                        back = "";
                    } else {
                        back = Math.round(changeValue) + "";
                    }
                }
            } else if ("低云量".equals(elTyp) || "总云量".equals(elTyp)) { //十成云
                if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    // The value is divided by 10 and rounded up, so 75 gives "8".
                    back = (int) Math.ceil(changeValue / 10) + "";
                }
            } else {
                if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    back = Utils.deleteZero(changeValue);
                }
            }
        } else if ("comprehensive".equals(eleTyp)) {
            if ("总云量".equals(subElements.get(subElementIndex).getName())) { //十成云
                if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    back = (int) Math.ceil(changeValue / 10) + "";
                }
            } else {
                // Unlike the "other" branch, zero is also shown blank here.
                if (changeValue <= 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    back = Utils.deleteZero(changeValue);
                }
            }
        } else if ("otherEvpBig".equals(eleTyp)
        ) { //1位小数
            if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                back = "";
            } else {
                // The value is formatted to one decimal before Utils.deleteZero is applied.
                back = String.format("%.1f", changeValue);
                back = Utils.deleteZero(back);

            }
        } else if ("hum".equals(eleTyp)) {
            if (changeValue > 9999) {
                back = "";
            } else {
                if (changeValue >= 0) {
                    back = String.valueOf(Math.round(changeValue));
                } else {
                    back = String.valueOf((int) Math.floor(changeValue));
                }
            }
        } else {
            back = String.valueOf((int) Math.ceil(changeValue));
            if (changeValue == 999999 || changeValue == 999998 || changeValue == 999990) {
                back = "";
            }
        }

        return back;
    }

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

    @Override
    protected void onDestroy() {
        Log.d("XgAutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (markerOverlay != null)
            markerOverlay.onDestroy();
        mMapView.onDestroy();
        if (playerAssistor != null)
            playerAssistor.stop();
        if (gol != null) gol.remove();
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Removing from the end keeps the remaining indices valid while the list shrinks.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline temp = searchPolylines.get(i);
                temp.remove();
                searchPolylines.remove(i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre", "pre");
        // The map view receives the save call so it can store its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);
        Log.d("XgAutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * 地图清除方法
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walking backward keeps removal consistent while the list shrinks. Each polygon is
            // removed from the map before it leaves the list.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

}
