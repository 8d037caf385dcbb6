package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class JxAutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;

    private CustomRadioButton rbAnyTimeRainlay;
    private LinearLayout llRainOverlay;
    private CheckBox cbColorCardOk;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private RadioGroup anyTimeElementTab;
    private RadioGroup showTypeTab;

    LoadingView promptDialog;

    private LinearLayout llQuality;

    private List<SurfAnyTimeData> arriveList;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    private Polygon polygon;
    private List<MeteoSubElement> subElements;

    private String areaType = "";
    String adCodeOrigin = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";

    private boolean isShowColorCard = false;

    /**
     * Picks the map layer and station request from the current tabs. For the province or the
     * basin, areaTypeFixed starts empty, so requests go by areaType unless the colour-map branch
     * below sets a code.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();

        String areaTypeFixed = "";
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            adCode = "";
        } else {
            areaTypeFixed = adCode;
        }
        // 先判断图上要显示什么
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            // A colour map shows the colour-card checkbox and hides the quality panel. Station
            // data alone shows the quality panel only in single-type mode.
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (isSingleType) {
                llQuality.setVisibility(View.VISIBLE);
            } else {
                llQuality.setVisibility(View.GONE);
            }
        }

        //更改标题
        int checkedId = anyTimeElementTab.getCheckedRadioButtonId();

        // A radio button must be checked. With none checked the id is -1 and findViewById returns
        // null.
        RadioButton rbElement = findViewById(checkedId);
        String s = rbElement.getText().toString();
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + "自动站" + s + "观测数据(单位:" + unit + ")");

        //获取要素
        String checkedTag = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(checkedTag);

        // The colour card is shown only when the colour map is on and isShowColorCard() also
        // allows it.
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        //地图上显示的是色斑图
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if (areaTypeText.equals("流域")) {
                // The basin gets this fixed code only when a colour map is shown. The station-data
                // branch further down then sees a non-empty areaTypeFixed and requests by code.
                areaTypeFixed = "xgly";
            }
            if (rbAnyTimeRainlay.isChecked()) {//进入色斑图界面
                requestAnyTimeRain();
            } else {
                // An empty areaTypeFixed means the request goes by area type. Otherwise it goes by
                // adCodeOrigin.
                if (TextUtils.isEmpty(areaTypeFixed)) {
                    //如果是区划的话就默认使用要素加潜标的方式去请求数据
                    showAnyTimeColorMap(areaType, stationType, checkedTag);
                } else {
                    //如果不是区划的话就按照代码走
                    if (isSingleType) {
                        // In single-type mode, subElements must hold an entry at subElementIndex,
                        // or get() throws.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType,
                                subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, checkedTag,
                                element.getRequestName());
                    }
                }
            }

        }
        //数据也显示
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startText;
            String endText;

            if (AutoStationUtil.isHourType(hourType)) {
                startText = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endText = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startText = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endText = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // In minute mode the snow tab is hidden.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            //时间检验
            if (startText.compareTo(endText) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (null != promptDialog) {
                    if (promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }
                }
                // No callback will run on this path, so the loading dialog is closed here. The
                // return also skips isShowRadarIcon().
                return;
            }

            // The rain overlay replaces the station request only when its button is both checked
            // and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> anyTimeData;
                //没有区域代码时按区域类型请求，否则按代码请求
                if (TextUtils.isEmpty(areaTypeFixed) || "".equals(areaTypeFixed)) {
                    anyTimeData = Services.getMonitorService().getAnyTimeData(areaType, stationType, element.getRequestName(), hourType, startText, endText);
                } else {
                    anyTimeData = Services.getMonitorService().getAnyTimeDataByCode(areaTypeFixed, stationType, element.getRequestName(), hourType, startText, endText);
                }

                String finalStartText = startText;
                String finalEndText = endText;
                anyTimeData.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> list = data.getArriveList();
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        // Each success replaces arriveList with a new list, so markers never mix
                        // results from earlier requests.
                        arriveList = new ArrayList<>();
                        // 流域只保留这几个城市的站点
                        if ("流域".equals(areaTypeText)) {
                            // For the basin, both the reporting stations and the missing stations
                            // are filtered by the same four city names, so the two marker sets
                            // cover the same area. Every station here must have a non-null city.
                            for (SurfAnyTimeData arriveData : list) {
                                String equipName = arriveData.getCity();
                                if (equipName.indexOf("孝感") != -1 || equipName.indexOf("随州") != -1 || equipName.indexOf("天门") != -1 || equipName.indexOf("荆门") != -1) {
                                    arriveList.add(arriveData);
                                }
                            }
                            List<StaInfoEntity> filterLackSta = new ArrayList<>();
                            for (StaInfoEntity equipment : lackSta) {
                                String equipName = equipment.getCity();
                                if (equipName.indexOf("孝感") != -1 || equipName.indexOf("随州") != -1 || equipName.indexOf("天门") != -1 || equipName.indexOf("荆门") != -1) {
                                    filterLackSta.add(equipment);
                                }
                            }
                            lackSta = filterLackSta;
                        } else {
                            arriveList = list;
                        }
                        // The start and end text are passed on so the markers can refer to the
                        // requested period.
                        addAnyTimeMakerData(lackSta, arriveList, finalStartText, finalEndText);
                    }

                    @Override
                    protected void onComplete() {
                        // The dialog is dismissed on success and on failure alike.
                        super.onComplete();
                        if (null != promptDialog) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs on every path except the early return on bad times.
        isShowRadarIcon();
    }

    /**
     * Always clears the map first. When isSingleType is true, nothing is requested afterwards, so
     * the map stays empty.
     */
    private void requestAnyTimeRain() {
        clearMap();

        if (!isSingleType) {
            final String startTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            // Both fields must hold text in the "yyyy-MM-dd HH" pattern to be parsed.
            long endTimeStamp = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            long startTimeStamp = DateUtils.parseLongDate(startTimeStr, "yyyy-MM-dd HH");

            // These formatted times appear only in the subtitle. The request uses the UTC
            // timestamps computed below.
            String startTimeYMDH = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时");
            String endTimeYMDH = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时");
            //当进入色斑图时需要标题
            subtitle.setText(startTimeYMDH + " - " + endTimeYMDH + " BJT");

            // Subtracting 8 hours turns the Beijing times typed by the user into UTC for the
            // request. For example, 08 BJT becomes 00 UTC on the same day. The timestamps are sent
            // as their decimal long values.
            long endTimeStampUtc = DateUtils.addHours(endTimeStamp, -8);
            long startTimeStampUtc = DateUtils.addHours(startTimeStamp, -8);

            // The request always asks for "pre1h". The colour bands below are chosen by
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class)
                    .getRainOverlayAnyTime(areaPlan, "pre1h", String.valueOf(startTimeStampUtc), String.valueOf(endTimeStampUtc))
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse response) {
                            if (null != response) {
                                RainDataGeoJsonResponse rainDataGeojson = response.getDataGeojson();
                                if (null != rainDataGeojson) {
                                    //接口返回的图形面数据
                                    List<FeaturesGeoBean> features = rainDataGeojson.getFeatures();

                                    // First pass: one filled polygon per feature. A second pass
                                    // below adds a value label for each feature.
                                    for (FeaturesGeoBean featuresBean : features) {
                                        //获取降雨量值
                                        double value = featuresBean.getProperties().getValue();
                                        //定义面上的填充颜色
                                        String fillColor = "rgb(250,0,250)";
                                        //对降雨量值做匹配
                                        if (areaPlanType.equals("pre1h")) {
                                            // Each band includes its lower bound and excludes its
                                            // upper bound. For example, with pre1h, 1.6 falls in
                                            // the second band, not the first. Values below 1,
                                            // including 0, get the pale grey fill. Every period
                                            // uses the same six colours with its own thresholds.
                                            if (value >= 1 && value < 1.6) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 7 && value < 15) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 15 && value < 40) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 40 && value < 50) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 50) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1 && value < 3) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 3 && value < 10) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 10 && value < 20) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 20 && value < 50) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 50 && value < 70) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 70) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 4 && value < 13) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 13 && value < 25) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 25 && value < 60) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 60 && value < 120) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 120) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 5 && value < 15) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 15 && value < 30) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 30 && value < 70) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 70 && value < 140) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 140) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 10 && value < 25) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 25 && value < 50) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 50 && value < 100) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 100 && value < 250) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 250) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }

                                        } else {
                                            // An unknown areaPlanType leaves no colour. The
                                            // parsing below then falls back to white.
                                            fillColor = "";
                                        }
                                        List<List<Double>> points = featuresBean.getGeometry().getCoordinates();
                                        //添加多边形
                                        PolygonOptions options = new PolygonOptions();
                                        for (List<Double> point : points) {
                                            // Coordinates arrive as [lon, lat], so index 1 is
                                            // latitude. LatLng takes latitude first. Each point
                                            // needs at least two entries.
                                            LatLng latLng = new LatLng(point.get(1), point.get(0));
                                            options.add(latLng);
                                        }
                                        //解析填充颜色的RGB分量，无颜色时用白色
                                        String lineColorStr = "255,255,255";
                                        if (fillColor.contains("(")) {
                                            // Keeps the text between the parentheses, e.g.
                                            // "rgb(61,186,61)" becomes "61,186,61", which splits
                                            // into three integers. The components must have no
                                            // spaces, or Integer.parseInt fails.
                                            lineColorStr = fillColor.substring(fillColor.indexOf("(") + 1, fillColor.lastIndexOf(")"));
                                        }
                                        String[] arr = lineColorStr.split(",");
                                        // Every polygon gets the same red outline, whatever its
                                        // band. Only the fill changes with the value.
                                        options.strokeWidth(2f)
                                                .strokeColor(Color.RED) //边界线颜色
                                                .fillColor(Color.rgb(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2])));//填充颜色
                                        Polygon polygon = aMap.addPolygon(options);
                                        polygonList.add(polygon);
                                    }

                                    for (FeaturesGeoBean featuresBean : features) {
                                        PropertiesBean properties = featuresBean.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // Rounds half-up to one decimal for the label, e.g. 3.46
                                        // becomes 3.5. new BigDecimal(double) uses the exact
                                        // binary value of the double.
                                        double bd = new BigDecimal(value).
                                                setScale(1, BigDecimal.ROUND_HALF_UP).
                                                doubleValue();
                                        MarkerOptions markerOption = new MarkerOptions();
                                        // The inflated layout is rendered into the marker icon.
                                        // Changing the view after this has no effect on the
                                        // marker.
                                        View addView = LayoutInflater.from(JxAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tvName = (TextView) addView.findViewById(R.id.tv_name);
                                        tvName.setText(areaName);
                                        TextView tvValue = (TextView) addView.findViewById(R.id.tv_value);
                                        tvValue.setText(Utils.deleteZero(bd));
                                        markerOption.icon(BitmapDescriptorFactory.fromView(addView));
                                        // The label is placed at the lat/lon given in the feature
                                        // properties, not computed from the polygon. The 0.5
                                        // anchor centres it on that point.
                                        markerOption.position(new LatLng(lat, lon));
                                        markerOption.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOption);
                                        polygonMarkerList.add(marker);
                                    }
                                }

                            } else {
                                // Only a null response gives this toast. A response without
                                // GeoJSON draws nothing and shows no message.
                                JxAutoStationActivity.this.showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Dismissed only if still showing, because the time-check path may
                            // already have closed it.
                            if (null != promptDialog) {
                                if (promptDialog.isShowing()) {
                                    promptDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }
}
