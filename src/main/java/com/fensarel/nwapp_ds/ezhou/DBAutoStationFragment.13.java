package com.fensarel.nwapp_ds.ezhou;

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

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoWarnDialog;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {

    private MapView mMapView;
    private AMap aMap;
    private String areaType = "";
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private TextView tvZoom;
    private List<MeteoSubElement> subElements;
    private GroundOverlay gol;
    private Bitmap[] bitmaps;
    private CheckBox cbStationNum, cbOk;
    private VerticalSeekBar seekBar;
    private CheckBox cbColorCardOk;
    private LinearLayout llQuality;
    private String stationType = "1,2";

    private RadioGroup anyTimeElementTab;
    private boolean isShowColor;
    private boolean isShowPop;
    private String elementType = "pre";

    String adCodeOrigin = "";
    String adCity = "";
    private EditText etSingleTimeValue;

    private PlayerAssistor playerAssistor;
    private List<Polyline> searchPolylines;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private boolean isShowName = true;
    private boolean isOkChecked = true;
    private boolean isShowColorCard = false;

    String title;

    //江夏区域只保留江夏的站点
    private List<SurfData> filterStationData(List<SurfData> surfDataList) {
        // The list is filtered only when the city contains "江夏". Otherwise the same list instance
        // is returned.
        if (!adCity.isEmpty() && adCity.contains("江夏")) {
            List<SurfData> filtered = new ArrayList<>();
            for (int i = 0; i < surfDataList.size(); i++) {
                SurfData data = surfDataList.get(i);
                if (data.getCounty().contains("江夏")) {
                    filtered.add(data);
                }
            }
            return filtered;
        }
        return surfDataList;
    }

    /**
     * markerOverlay is replaced only when stationData is not null. A null list keeps the previous
     * overlay.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> stationData, String beginTime, String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (stationData != null) {
            List<TextAnyTimeElementItem> datas = new ArrayList<>();
            for (SurfAnyTimeData data : stationData) {
                Method method = null;
                float changeValue = 0.0f;
                try {
                    method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The result is unboxed to float. If the lookup or invoke fails,
                        // changeValue stays 0 and the station is still added. For "pre" that gives
                        // a blank label.
                        changeValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), isShowName, cbStationNum.isChecked()));
            }

            TextAnyTimeMarkerClusterOverlay ol = new TextAnyTimeMarkerClusterOverlay(aMap, datas, clusterRadius, getContext());
            ol.setTextCriteria(meteoElement.getTextCriteria());
            ol.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    // The local variable shadows the field, so the field is read through the outer
                    // instance.
                    boolean hourType = AutoStationUtil.isHourType(DBAutoStationFragment.this.hourType);
                    if (hourType) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), clusterItems.get(0).getSurfAnyTimeData(), DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), clusterItems.get(0).getSurfAnyTimeData(), DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    }
                }
            });
            markerOverlay = ol;
        }
    }

    /**
     * In top-30 mode the items are sorted, capped at 30 and shown without missing-data stations.
     * Otherwise every station is shown, plus the stations with missing data.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> stationData, String beginTime, String endTime, List<StaInfoEntity> staInfoEntities) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> datas = new ArrayList<>();
        if (stationData != null && stationData.size() > 0) {
            if (isShowT30()) {
                // This sorts the caller's list in place. Values are scaled by 10 before the int
                // cast so a 0.1 gap still orders: 12.3 against 12.1 gives 2. Gaps under 0.1 come
                // out as 0 and count as equal. pre, tempMax, humMax and snow depth sort high to
                // low; tempMin and humMin sort low to high.
                Collections.sort(stationData, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData data1, SurfAnyTimeData data2) {
                        float interval = 0f;
                        switch (eleType) {
                            case "pre":
                                interval = data2.getPre() * 10 - data1.getPre() * 10;
                                break;
                            case "tempMax":
                                interval = data2.getTempMax() * 10 - data1.getTempMax() * 10;
                                break;
                            case "tempMin":
                                interval = data1.getTempMin() * 10 - data2.getTempMin() * 10;
                                break;
                            case "humMax":
                                interval = data2.getMaxHum() * 10 - data1.getMaxHum() * 10;
                                break;
                            case "humMin":
                                interval = data1.getMinHum() * 10 - data2.getMinHum() * 10;
                                break;
                            case "other":
                                interval = data2.getSnowDepth() * 10 - data1.getSnowDepth() * 10;
                                break;
                            default:
                                break;
                        }
                        return (int) interval;
                    }
                });
            }

            for (SurfAnyTimeData data : stationData) {
                Method method = null;
                float changeValue = 0.0f;
                try {
                    method = meteoElement.getElementMethod();
                    if (method != null) {
                        changeValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowT30()) {
                    // The cap is checked before adding, so at most 30 items are kept. Values above
                    // 9999 are skipped and do not use up a place, because the list is already
                    // sorted.
                    if (datas.size() >= 30) {
                        break;
                    }
                    if (changeValue > 9999f) {
                        continue;
                    }
                }

                // Type "1" is tested first, so a station with type "1" and level "19" is marked as
                // "1".
                if ("1".equals(data.getType())) {
                    datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), "1", isShowName, cbStationNum.isChecked()));
                } else if ("19".equals(data.getLevel())) {
                    datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), "19", isShowName, cbStationNum.isChecked()));
                } else {
                    datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), isShowName, cbStationNum.isChecked()));
                }
            }
        }
        // Stations with missing data are left out of the top-30 view and added with a "lack" label
        // otherwise.
        if (!isShowT30()) {
            if (staInfoEntities != null && staInfoEntities.size() > 0) {
                for (int i = 0; i < staInfoEntities.size(); i++) {
                    StaInfoEntity entity = staInfoEntities.get(i);
                    String type = entity.getType();
                    String level = entity.getLevel();
                    if ("1".equals(type)) {
                        datas.add(new TextAnyTimeElementItem(entity, "lack", "1"));
                    } else if ("19".equals(level)) {
                        datas.add(new TextAnyTimeElementItem(entity, "lack", "19"));
                    } else {
                        datas.add(new TextAnyTimeElementItem(entity, "lack"));
                    }
                }

            }
        }
        TextAnyTimeMarkerClusterOverlay ol = new TextAnyTimeMarkerClusterOverlay(aMap, datas, clusterRadius, getContext());
        ol.setTextCriteria(meteoElement.getTextCriteria());
        ol.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Items built from StaInfoEntity carry no SurfAnyTimeData, so a null here marks a
                // station with missing data. Only the first item of the cluster is shown.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    boolean hourType = AutoStationUtil.isHourType(DBAutoStationFragment.this.hourType);
                    if (hourType) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), surfAnyTimeData, DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), surfAnyTimeData, DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    }
                } else {
                    //缺测站号
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = ol;
    }


    private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), staInfoEntity);
    }

    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
    }


    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isSingleType = true;

    private Map<String, String> elementTextMap;

    private ImageView ivShowWeatherCode;

    public void searchElementData(String adCode) {
        String adCodeNew = adCode;
        //湖北省查询时传""
        String areatext = areaTypeText;
        // A query for the whole province sends an empty code. That routes every later branch to
        // the area-type calls instead of the by-code calls.
        if (areatext.equals("湖北省")) {
            adCodeNew = "";
        }
        // "comprehensive" forces the check box off and disables it. isOkChecked restores the check
        // when another element is chosen.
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

        if (isShowColor) {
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
        // For "其他" the title uses the sub-element name. Only "现在天气" shows the weather code icon.
        if ("其他".equals(eleTypeTxt)) {//其他要素裁剪字符串处理
            String temp = subElementType;
            eleTypeTxt = temp;
            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        title = areaTypeText + "自动站" + eleTypeTxt + "观测数据";

        setColorCardVisibility(isShowColor && isShowColorCard());

        String eleType = elementType;
        // When a sub-element choice is pending, this pass only opens the popup and draws nothing.
        // Clearing the flag lets the next call draw the colour map.
        if (isShowColor) {//显示色斑图
            Log.d("AutoStationActivity", "eleType: " + elementType + ",eleTypeTxt: " + eleTypeTxt);
            if (isShowPop) {//子要素选项
                Log.e("test", "initSubelementPop");
                initSubelementPop();
                isShowPop = false;
            } else {
                //根据选中显示色斑图
                setColorCardVisibility(isShowColor && isShowColorCard());

                SingleMeteoElement singleMeteoElementMunicipal = MeteoElementUtil.getSingleWHMeteoElement(elementType);
                // Non-country stations showing hourly "pre" use the EZ hourly sub-element list.
                // Otherwise the choice follows the station type and the time type.
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainEZHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                        subElements = singleMeteoElementMunicipal.getSubHourElements();
                    } else {
                        subElements = singleMeteoElementMunicipal.getSubMinuteElements();
                    }

                }
                if (isShowColor) {
                    setColorCardVisibility(isShowColor && isShowColorCard());
                    if (TextUtils.isEmpty(adCodeNew)) {
                        // "otherSnow" is drawn as element "other" with the snow-depth getter.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            // For "pre" the sub-element list is read one place further on, so
                            // subElementIndex + 1 must still be inside subElements. The by-code
                            // branch below reads subElementIndex as it is.
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get("pre".equals(elementType) ? subElementIndex + 1 : subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }

        if (!isShowColor) {
            String timeStr = etSingleTimeValue.getText().toString();
            if (AutoStationUtil.isHourType(hourType)) {
                // The hourly input keeps only the hour, so ":00:00" completes the timestamp.
                // Minute input gets ":00".
                timeStr = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00";
            } else {
                timeStr = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            }
            if (TextUtils.isEmpty(adCodeNew)) {
                getAutoStationData(areaType, stationType, hourType, eleType, timeStr);
            } else {
                getAutoStationDataByCode(adCodeNew, eleType, stationType, hourType, timeStr);
            }

        }

        isShowRadarIcon();

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + position.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                float value = position.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + value);
                // The seek bar starts at zoom 4 and the label counts from 1. Zoom 10.7 is
                // truncated to 10, which gives progress 6 and label "7".
                seekBar.setProgress((int) value - 4);
                int progressValue = seekBar.getProgress();
                tvZoom.setText((progressValue + 1) + "");

                // The zoom is clamped to 9 only for the label offset. The top margin is 80 - (zoom
                // - 3) * 10 dp, so zoom 5 gives 60 dp and zoom 9 or more gives 20 dp.
                if(value>=10){
                    value=9;
                }

                //缩放级别文字随缩放级别上下移动
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                int left =3;
                int margin = DisplayUtil.dip2px(getContext(), left);
                lp.setMargins(margin, DisplayUtil.dip2px(DBAutoStationFragment.this.getContext(), 8 * 10 - ((int) value - 3) * 10), 0, 0);
                tvZoom.setLayoutParams(lp);

            }
        });

    }

    /**
     * A null value is treated as 0. Sentinel and out-of-range values give an empty label, not a
     * number.
     */
    public String changeLabelValue(Float value, String eleType) {
        if (value == null) {
            value = 0f;
        }
        if ("pre".equals(eleType)) {
            // A value of 999990 is shown as "0". This check must stay before the "> 9999" test, or
            // that value would fall into the blank-label branch.
            if (value == 999990) {
                return "0";
            } else if (value == 0 || value > 9999) {
                return "";
            } else if (value == -0.1f) {
                return "*";
            }
            // Precipitation is rounded up, so 0.2 shows as "1".
            return (int) Math.ceil(value) + "";
        } else if ("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)) {
            if (value > 9999) {
                return "";
            }
            // Positive temperatures round to nearest and negative ones round down. 2.5 gives "3"
            // and -2.3 gives "-3".
            if (value >= 0) {
                return Math.round(value) + "";
            } else {
                return (int) Math.floor(value) + "";
            }
        } else if ("vis".equals(eleType)) {
            String valueTemp = String.valueOf((int) Math.ceil(value));

            if (!(value == 999999f || value == 999998f || value == 999990f)) {
                // Metres become kilometres with one decimal. 3400 gives "3.4", and 5000 gives
                // "5.0", which is trimmed to "5".
                float interval = Float.parseFloat(valueTemp) / 1000f;
                valueTemp = String.format("%.1f", interval);
                if (valueTemp.contains(".0")) {
                    valueTemp = valueTemp.split("\\.")[0];
                }
                return valueTemp;
            }

            return "";
        } else if ("other".equals(eleType)) {
            String valueTemp = "0";
            // subElements is filled only on the colour-map path, so it must be set and
            // subElementIndex must be in range before "other" or "comprehensive" labels are built.
            String subName = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(subName)) {
                // A weather code from 0 to 9 is padded to two digits. "0" + 5.0f gives "05.0",
                // which is cut back to "05".
                if (value >= 0 && value <= 9) {
                    valueTemp = "0" + value;
                    if (valueTemp.contains(".")) {
                        valueTemp = valueTemp.substring(0, valueTemp.indexOf("."));
                    }
                    return valueTemp;
                } else if (value == 999999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = Math.round(value) + "";
                }
            } else if ("低云量".equals(subName) || "总云量".equals(subName)) {
                if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    // Cloud amount is divided by 10 and rounded up, so 75 gives "8".
                    valueTemp = (int) Math.ceil(value / 10) + "";
                }
            } else {
                if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = Utils.deleteZero(value);
                }
            }

            return valueTemp;
        } else if ("comprehensive".equals(eleType)) {
            String valueTemp = "";
            String subName = subElements.get(subElementIndex).getName();
            if ("总云量".equals(subName)) {
                if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = (int) Math.ceil(value / 10) + "";
                }
            } else {
                // Here zero is blanked too, unlike the cloud branch above, where only negative
                // values are blanked.
                if (value <= 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = Utils.deleteZero(value);
                }
            }

            return valueTemp;
        } else if ("otherEvpBig".equals(eleType)) {
            if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                return "";
            } else {
                String valueTemp = String.format("%.1f", value);
                return Utils.deleteZero(valueTemp);
            }
        } else if ("hum".equals(eleType)) {
            if (value > 9999) {
                return "";
            }
            if (value >= 0) {
                return Math.round(value) + "";
            } else {
                return (int) Math.floor(value) + "";
            }
        }
        // Other elements are rounded up, and the sentinels 999999, 999998 and 999990 are blanked.
        String valueTemp = String.valueOf((int) Math.ceil(value));
        if (value == 999999 || value == 999998 || value == 999990) {
            valueTemp = "";
        }
        return valueTemp;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Subscribe
    public void onEventMainThread(Marker marker) {
        // The marker's object must be a WarnBean for this cast to succeed.
        WarnBean warnBean = (WarnBean) marker.getObject();
        Bundle args = new Bundle();
        args.putString("num", warnBean.getSid());
        args.putString("name", warnBean.getName());
        AutoWarnDialog fragment = new AutoWarnDialog();
        fragment.setArguments(args);
        fragment.show(getActivity().getSupportFragmentManager(), "elementContentHourDialog");
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the fragment while the map is torn down.
        EventBus.getDefault().unregister(this);
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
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
        bitmaps = null;

        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Removing from the end keeps the remaining indexes valid while each line is taken off
            // the map and out of the list.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
                searchPolylines.remove(i);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre","pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * This clears stations, stations with missing data, polygons and rain markers, in that order.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

}
