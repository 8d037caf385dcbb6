package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.math.BigDecimal;
import java.util.List;

public class YcAutoStationActivity extends BaseToolBarActivity  {
    private AMap aMap;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    private Polygon polygon;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    LoadingView promptDialog;
    private boolean isSingleType = true;//任意时段还是单时次
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";

    private void requestAnyTimeRain() {
        // 清空地图
        clearMap();
        // Only the any-period mode sends a request. In single-time mode this method just clears
        // the map.
        if (!isSingleType) {
            String stimeValue = etTimeValueStart.getText().toString();
            String etimeValue = etTimeValueEnd.getText().toString();
            // sTime is read from the end field and eTime from the start field, so the title below
            // reads start time, then end time, and the request receives the start time before the
            // end time.
            long sTime = DateUtils.parseLongDate(etimeValue, "yyyy-MM-dd HH");
            long eTime = DateUtils.parseLongDate(stimeValue, "yyyy-MM-dd HH");

            String title = DateUtils.format(eTime, "yyyy年MM月dd日HH时");
            String subtitle = DateUtils.format(sTime, "yyyy年MM月dd日HH时");
            // The query times are moved back eight hours, while the title keeps the hours as typed
            // and is labelled BJT. For example, 14 o'clock entered becomes 06 o'clock in the
            // request.
            sTime = DateUtils.addHours(sTime, -8);
            eTime = DateUtils.addHours(eTime, -8);

            this.subtitle.setText(title + " - " + subtitle + " " + "BJT");
            // The element sent is fixed to "pre1h". The colour scale below is chosen separately by
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", eTime + "", sTime + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            if (data != null) {
                                RainDataGeoJsonResponse rainDataGeojson = data.getDataGeojson();
                                if (rainDataGeojson != null) {
                                    List<FeaturesGeoBean> features = rainDataGeojson.getFeatures();
                                    // A null feature list from the response throws a
                                    // NullPointerException here.
                                    for (FeaturesGeoBean featuresGeoBean : features) {
                                        double value = featuresGeoBean.getProperties().getValue();
                                        String colorString = "";
                                        // Each plan has six bands whose lower bound is inclusive
                                        // and upper bound exclusive. For pre1h, 7.0 falls in the
                                        // third band and 50 in the last. Anything under 1,
                                        // including 0 and negative values, gets the pale grey
                                        // fill.
                                        if (areaPlanType.equals("pre1h")) {
                                            if (value >= 1 && value < 1.6) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 7 && value < 15) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 15 && value < 40) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 40 && value < 50) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 50) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {

                                            if (value >= 1 && value < 3) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 3 && value < 10) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 10 && value < 20) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 20 && value < 50) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 50 && value < 70) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 70) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 4 && value < 13) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 13 && value < 25) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 25 && value < 60) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 60 && value < 120) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 120) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 5 && value < 15) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 15 && value < 30) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 30 && value < 70) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 70 && value < 140) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 140) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 10 && value < 25) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 25 && value < 50) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 50 && value < 100) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 100 && value < 250) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 250) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        }

                                        List<List<Double>> coordinates = featuresGeoBean.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> coordinateList : coordinates) {
                                            // GeoJSON positions are longitude then latitude, so
                                            // index 1 is taken as latitude. Every position needs
                                            // at least two entries.
                                            LatLng latLng = new LatLng(coordinateList.get(1), coordinateList.get(0));
                                            polygonOptions.add(latLng);
                                        }

                                        // If areaPlanType matches none of the five plans,
                                        // colorString stays empty, has no "(" and falls back to
                                        // white. For "rgb(61,186,61)" the text kept is
                                        // "61,186,61".
                                        String substringColor = colorString.contains("(") ? colorString.substring(colorString.indexOf("(") + 1, colorString.lastIndexOf(")")) : "255,255,255";
                                        substringColor = substringColor.replace(",", "+");

                                        // The "+" must be escaped because split takes a regular
                                        // expression. Each of the three parts must be a plain
                                        // integer, or parseInt throws.
                                        String[] split = substringColor.split("\\+");
                                        int red = Integer.parseInt(split[0]);
                                        int green = Integer.parseInt(split[1]);
                                        int blue = Integer.parseInt(split[2]);

                                        polygonOptions
                                                .strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(red, green, blue));
                                        // Each polygon is kept in polygonList once it is drawn, so
                                        // the overlays stay reachable after this callback ends.
                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        polygonList.add(polygon);
                                    }

                                    // Markers go in a second pass after all polygons. Label
                                    // positions come from each feature's lat/lon properties, not
                                    // from its outline.
                                    for (FeaturesGeoBean featuresGeoBean : features) {
                                        PropertiesBean properties = featuresGeoBean.getProperties();
                                        String name = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double v = properties.getValue();
                                        // new BigDecimal(double) takes the exact binary value
                                        // before rounding half-up to one decimal. So 0.15, stored
                                        // just below 0.15, shows as 0.1 rather than 0.2.
                                        BigDecimal bigDecimal = new BigDecimal(v);
                                        double value = bigDecimal
                                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                                .doubleValue();
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        // The view is inflated without a parent and only rendered
                                        // into a bitmap icon. The 0.5 anchor centres that label on
                                        // the point.
                                        View inflate = LayoutInflater.from(YcAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView nameTv = (TextView) inflate.findViewById(R.id.tv_name);
                                        nameTv.setText(name);
                                        TextView valueTv = (TextView) inflate.findViewById(R.id.tv_value);
                                        valueTv.setText(Utils.deleteZero(value));
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                                        markerOptions.position(new LatLng(lat, lon));
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);

                                    }
                                }
                            } else {
                                // The toast appears only for a null response. A response without
                                // geojson draws nothing and shows no message.
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // The loading view is dismissed here rather than in onSuccess, and
                            // only when it exists and is still showing.
                            if (promptDialog != null && promptDialog.isShowing()) {
                                promptDialog.dismiss();
                            }
                        }
                    });
        }
    }

}
