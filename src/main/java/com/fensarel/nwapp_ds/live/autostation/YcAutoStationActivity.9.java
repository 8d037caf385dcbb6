package com.fensarel.nwapp_ds.live.autostation;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YcAutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;

    /**
     * Parallel to rainOverTimeStrArr: the label for a type is found by its index here. Both arrays
     * must keep the same order and length.
     */
    private String[] rainOverTimeArr = new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = new String[]{"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private EditText etSingleTimeValue;
    private boolean isSingleType = true;
    private String areaPlan = "10";
    /**
     * Must match one of rainOverTimeArr, or the subtitle falls back to the first label and the
     * fill falls back to white.
     */
    private String areaPlanType = "pre1h";
    private Polygon polygon;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private Polygon polygonYcAmbitus;
    private List<Polyline> ycBorder = new ArrayList<>();
    private List<Polyline> ycBorderAmbitus = new ArrayList<>();


    /**
     * 是否显示宜昌区域
     */
    public void showYc(boolean isShow) {
        if (isShow) {
            // Only the polylines kept in ycBorder are shown or hidden below. The polygon added in
            // this branch is not touched by either toggle.
            if (ycBorder == null || ycBorder.size() == 0) {
                //获取宜昌区域实体类
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
                PolygonOptions polygonOptions = new PolygonOptions();
                //拿到坐标点进行显示
                for (JxThreeAreaResponse.Test.MonitorGeo.Features features1 : features) {
                    //获取坐标
                    List<List<List<Double>>> coordinates = features1.getGeometry().getCoordinates();
                    //开始绘制区域
                    for (List<List<Double>> coordinate : coordinates) {
                        // Every ring of every feature is appended to one PolygonOptions, so all of
                        // them are drawn as a single polygon.
                        for (List<Double> doubles : coordinate) {
                            Double lon = doubles.get(0);
                            Double lat = doubles.get(1);
                            // The coordinates are stored longitude-first, while LatLng takes
                            // latitude first, so the two are swapped here.
                            polygonOptions.add(new LatLng(lat, lon));
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOptions);
                // An alpha of 00 makes this fill fully transparent.
                polygon.setFillColor(Color.parseColor("#00000000"));//填充域颜色
                // An alpha of 00 makes this border fully transparent.
                polygon.setStrokeColor(Color.parseColor("#00000000"));//边框的颜色
            } else {
                for (Polyline polyline : ycBorder) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (Polyline polyline : ycBorder) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * 宜昌市区范围线
     */
    public void showYcAmbitus(boolean isShow) {
        if (isShow) {
            if (ycBorderAmbitus == null || ycBorderAmbitus.size() == 0) {
                // Only the first feature is read. Its coordinates are taken as a flat list of
                // [lon, lat] points, not the nested rings used in showYc.
                JSONArray features = MyApplication.getYiChangChengShiQuan().getJSONArray("features");
                JSONObject json = features.getJSONObject(0);
                JSONObject geometry = json.getJSONObject("geometry");
                JSONArray getCoordinates = geometry.getJSONArray("coordinates");
                PolygonOptions polygonOptions = new PolygonOptions();
                for (int i = 0; i < getCoordinates.size(); i++) {
                    JSONArray geometryArray = getCoordinates.getJSONArray(i);
                    Double lon = geometryArray.getDouble(0);
                    Double lat = geometryArray.getDouble(1);
                    polygonOptions.add(new LatLng(lat, lon));
                }
                polygonYcAmbitus = aMap.addPolygon(polygonOptions);
                polygonYcAmbitus.setFillColor(Color.parseColor("#00000000"));//填充域颜色
                polygonYcAmbitus.setStrokeColor(Color.parseColor("#00000000"));//边框的颜色
            } else {
                // Showing and hiding here act only on ycBorderAmbitus. They do not touch
                // polygonYcAmbitus.
                for (Polyline polyline : ycBorderAmbitus) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (Polyline polyline : ycBorderAmbitus) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * 获取面雨量
     */
    private void requestRainOverlay() {
        clearMap();
        // When isSingleType is false, time stays null and the subtitle is not updated. The request
        // then goes out with a null time.
        String time = null;
        if (isSingleType) {
            long date = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String tvsubTime = DateUtils.format(date, "yyyy年MM月dd日HH时");
            // The hour typed in is read as Beijing time, as the subtitle's "BJT" shows. The
            // request receives the parsed value shifted by -8 hours, so an entry of 08 is sent as
            // 00 of the same day.
            time = DateUtils.addHours(date, -8) + "";//时间要慢8小时
            //未匹配到时默认显示第一项
            int index = 0;
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(tvsubTime + "BJT" + "\n" +
                    rainOverTimeStrArr[index]);
        }
        MonitorService service = RetrofitUtil.getService(MonitorService.class);
        service.getRainOverlay(areaPlan, areaPlanType, time).enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse response) {
                if (response != null) {
                    RainDataGeoJsonResponse dataGeojson = response.getDataGeojson();
                    // With a response that has no dataGeojson, nothing is drawn and no toast is
                    // shown. The toast appears only when the response itself is null.
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        //绘制区域
                        for (FeaturesGeoBean feature : features) {
                            double value = feature.getProperties().getValue();
                            String color = "";
                            // Each type has its own thresholds. The lower bound is inclusive and
                            // the upper exclusive, so for pre1h a value of exactly 7 gets
                            // rgb(97,184,255), not rgb(61,186,61). Anything below 1, including
                            // negatives, falls to the pale rgb(245,243,241).
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 1.6 && value < 7) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 7 && value < 15) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 15 && value < 40) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 40 && value < 50) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 50) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")) {
                                if (value >= 1 && value < 3) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 3 && value < 10) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 10 && value < 20) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 20 && value < 50) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 50 && value < 70) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 70) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre6h")) {
                                if (value >= 1 && value < 4) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 4 && value < 13) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 13 && value < 25) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 25 && value < 60) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 60 && value < 120) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 120) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre12h")) {
                                if (value >= 1 && value < 5) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 5 && value < 15) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 15 && value < 30) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 30 && value < 70) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 70 && value < 140) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 140) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre24h")) {
                                if (value >= 1 && value < 10) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 10 && value < 25) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 25 && value < 50) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 50 && value < 100) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 100 && value < 250) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 250) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            }
                            //获取坐标
                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            //开始绘制区域
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (List<Double> coordinate : coordinates) {
                                Double lon = coordinate.get(0);
                                Double lat = coordinate.get(1);
                                polygonOptions.add(new LatLng(lat, lon));
                            }
                            String colorRgb = "255,255,255";
                            if (color.contains("(")) {
                                // Strips the "rgb(" prefix and ")" suffix, so "rgb(61,186,61)"
                                // becomes "61,186,61" and fills with Color.rgb(61,186,61). An
                                // empty color, which is left when areaPlanType matches none of the
                                // five types, keeps the white default "255,255,255".
                                colorRgb = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                            }
                            String[] split = colorRgb.split(",");
                            // The stroke is red at width 2 for every band, so only the fill tells
                            // the bands apart.
                            polygonOptions.strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            // Each polygon is kept in this list, and each marker in
                            // polygonMarkerList below, so they can be reached after drawing.
                            polygonList.add(polygon);
                        }
                        //绘制标志点
                        for (FeaturesGeoBean feature : features) {
                            PropertiesBean properties = feature.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            // new BigDecimal(double) keeps the exact binary value before HALF_UP
                            // rounding to one decimal. For example, 2.25, which is exact in
                            // binary, shows as 2.3.
                            BigDecimal b = new BigDecimal(value);
                            value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            //绘制区域名称和雨量标记
                            MarkerOptions markerOption1 = new MarkerOptions();
                            View view = LayoutInflater.from(YcAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            ((TextView) view.findViewById(R.id.tv_name)).setText(areaName);
                            ((TextView) view.findViewById(R.id.tv_value)).setText(Utils.deleteZero(value));
                            markerOption1.icon(BitmapDescriptorFactory.fromView(view));
                            markerOption1.position(new LatLng(lat, lon));
                            // Centres the inflated view on the point instead of hanging it from
                            // the bottom edge.
                            markerOption1.anchor(0.5f, 0.5f);
                            Marker marker1 = aMap.addMarker(markerOption1);
                            polygonMarkerList.add(marker1);
                        }
                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }
}
