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

/**
 * @Description: 自动站
 */
public class AutoStationActivity extends BaseToolBarActivity{

    private AMap aMap;
    LoadingView promptDialog;

    private  List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    private boolean isSingleType = true;

    /**
     * areaPlan is sent unchanged as the first request argument.
     */
    private String areaPlan="10";

    /**
     * areaPlanType picks the colour thresholds for each area. Only pre1h, pre3h, pre6h, pre12h and
     * pre24h have scales.
     */
    private String areaPlanType="pre1h";
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    /**任意时段*/
    private void requestAnyTimeRain() {
        clearMap();
            // Nothing is requested while isSingleType is true, which is the initial value, though
            // the map is still cleared.
            if (!isSingleType) {
                // The start field is parsed into timeValueEnd and the end field into
                // timeValueStart. Both the subtitle and the request put timeValueEnd first, so the
                // start field's hour always comes first. Swapping only one of these lines would
                // reverse the range.
                String etTimeValueEndStr = etTimeValueStart.getText().toString();
                long timeValueStart = DateUtils.parseLongDate(etTimeValueEnd.getText().toString(), "yyyy-MM-dd HH");
                long timeValueEnd = DateUtils.parseLongDate(etTimeValueEndStr, "yyyy-MM-dd HH");

                String time = DateUtils.format(timeValueEnd, "yyyy年MM月dd日HH时") + " - " + DateUtils.format(timeValueStart, "yyyy年MM月dd日HH时") + " BJT";
                subtitle.setText(time);

                // The subtitle above is in BJT, but the request gets both bounds shifted back 8
                // hours, which is UTC. For example, 14时 BJT is sent as 06时.
                timeValueStart = DateUtils.addHours(timeValueStart,-8);
                timeValueEnd = DateUtils.addHours(timeValueEnd,-8);
                // The type argument is always "pre1h" here. areaPlanType only chooses which colour
                // scale below is applied to the returned values.
                RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", timeValueEnd + "", timeValueStart + "").enqueue(new DefaultCallBack<RainOverlayResponse>() {
                    @Override
                    protected void onSuccess(RainOverlayResponse data) {
                        if (data != null) {
                            RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                            if (dataGeojson != null) {
                                List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                for (FeaturesGeoBean featuresGeoBean : features) {
                                    PropertiesBean properties = featuresGeoBean.getProperties();
                                    double pre1h = properties.getValue();
                                    // Every branch below reassigns rgb, so this starting value is
                                    // never used for a polygon.
                                    String rgb = "rgb(250,0,250)";//赋予初始颜色
                                    // In every band the lower bound is inclusive and the upper
                                    // bound exclusive. Values below 1, including zero, negatives
                                    // and NaN, fall through to the last else and get the light
                                    // grey colour.
                                    if (areaPlanType.equals("pre1h")) {
                                        if (pre1h >= 1 && pre1h < 1.6) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 1.6 && pre1h < 7) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 7 && pre1h < 15) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 15 && pre1h < 40) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 40 && pre1h < 50) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 50) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre3h")) {
                                        if (pre1h >= 1 && pre1h < 3) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 3 && pre1h < 10) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 10 && pre1h < 20) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 20 && pre1h < 50) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 50 && pre1h < 70) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 70) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre6h")) {
                                        if (pre1h >= 1 && pre1h < 4) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 4 && pre1h < 13) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 13 && pre1h < 25) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 25 && pre1h < 60) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 60 && pre1h < 120) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 120) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre12h")) {
                                        if (pre1h >= 1 && pre1h < 5) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 5 && pre1h < 15) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 15 && pre1h < 30) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 30 && pre1h < 70) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 70 && pre1h < 140) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 140) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre24h")) {
                                        if (pre1h >= 1 && pre1h < 10) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 10 && pre1h < 25) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 25 && pre1h < 50) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 50 && pre1h < 100) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 100 && pre1h < 250) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 250) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else {
                                        // For an areaPlanType with no scale, the empty string
                                        // skips the parsing below, and the polygon keeps the white
                                        // fill.
                                        rgb = "";
                                    }
                                    List<List<Double>> coordinates1 = featuresGeoBean.getGeometry().getCoordinates();
                                    PolygonOptions polygonOptions = new PolygonOptions();
                                    for (List<Double> list : coordinates1) {
                                        // GeoJSON positions are [longitude, latitude], so index 1
                                        // is the latitude and index 0 the longitude. Each position
                                        // needs at least two entries.
                                        polygonOptions.add(new LatLng(list.get(1), list.get(0)));
                                    }
                                    // no colour found: fill white
                                    int i1 = 255;
                                    int i2 = 255;
                                    int i3 = 255;
                                    // Parsing expects exactly "rgb(r,g,b)" with three plain
                                    // integers. For example, "rgb(61,186,61)" gives 61, 186, 61. A
                                    // space or a missing part would make parseInt or the array
                                    // index throw.
                                    if (rgb.contains("(")) {
                                        int a = rgb.indexOf("(");
                                        int b = rgb.lastIndexOf(")");
                                        String substring = rgb.substring(a + 1, b);
                                        String[] split = substring.split(",");
                                        i1 = Integer.parseInt(split[0]);
                                        i2 = Integer.parseInt(split[1]);
                                        i3 = Integer.parseInt(split[2]);
                                    }
                                    // Color.rgb gives an opaque fill, so overlapping or underlying
                                    // map detail is hidden inside each area.
                                    polygonOptions.strokeWidth(2).strokeColor(Color.RED).fillColor(Color.rgb(i1, i2, i3));
                                    // Keeping each polygon in polygonList is what lets later
                                    // clearing find it again.
                                    Polygon polygon = aMap.addPolygon(polygonOptions);
                                    polygonList.add(polygon);
                                }
                                // Markers are added in a second pass over the same features, after
                                // every polygon has been added.
                                for (FeaturesGeoBean featuresGeoBean : features) {
                                    PropertiesBean properties = featuresGeoBean.getProperties();
                                    String areaName = properties.getAreaName();
                                    double lat = properties.getLat();
                                    double lon = properties.getLon();
                                    double pre1h = properties.getValue();
                                    // new BigDecimal(double) keeps the exact binary value, so
                                    // halves that are not exact in binary can round down. For
                                    // example, 2.25 shows as 2.3, but 0.15 is stored as 0.1499…
                                    // and shows as 0.1.
                                    BigDecimal bPre1h = new BigDecimal(pre1h);
                                    double f = bPre1h.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    MarkerOptions markerOption = new MarkerOptions();
                                    View inflate1 = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                    TextView tvName = inflate1.findViewById(R.id.tv_name);
                                    tvName.setText(areaName);
                                    TextView tvValue = inflate1.findViewById(R.id.tv_value);
                                    tvValue.setText(Utils.deleteZero(f));
                                    markerOption.icon(BitmapDescriptorFactory.fromView(inflate1));
                                    markerOption.position(new LatLng(lat, lon));
                                    // Anchoring at the centre puts the label's middle on the
                                    // station's lat/lon rather than its corner.
                                    markerOption.anchor(0.5f, 0.5f);
                                    Marker m = aMap.addMarker(markerOption);
                                    polygonMarkerList.add(m);
                                }
                            }
                        } else {
                            // This toast appears only when the whole response is null. A response
                            // with a null dataGeojson draws nothing and shows no message.
                            showToast("暂无数据");
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The null and isShowing checks let this run whether or not the loading
                        // dialog was ever created or shown.
                        if (promptDialog != null && promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
    }


}
