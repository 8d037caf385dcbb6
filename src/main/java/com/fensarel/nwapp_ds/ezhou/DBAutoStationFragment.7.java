package com.fensarel.nwapp_ds.ezhou;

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
import com.fensarel.nwapp_ds.base.BaseFragment;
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
 * Fragment that draws area rainfall for a chosen hour range on an AMap, one filled polygon per
 * area plus a centred name/value label.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {

    LoadingView promptDialog;

    private AMap aMap;
    private EditText etTimeValueStart, etTimeValueEnd;

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    private boolean isSingleType = true;
    /**
     * Selects which of the five colour scales below is used; any other value leaves every polygon
     * white.
     */
    private String areaPlanType = "pre1h";
    private String areaPlan = "10";

    private void requestAnyTimeRain() {
        // Clears the map first so polygons and labels from an earlier request are not stacked
        // under the new ones.
        clearMap();
        // Only the range mode sends a request; in single mode the map is cleared and left empty.
        if (!isSingleType) {
            String startTime = etTimeValueStart.getText().toString();
            String endTime = etTimeValueEnd.getText().toString();
            // 转换格式
            long end = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH");
            long start = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            DateUtils.format(start, "yyyy年MM月dd日HH时");
            DateUtils.format(end, "yyyy年MM月dd日HH时");
            // The request times are 8 hours earlier than the entered hours, e.g. an entered hour
            // of 08 is sent as 00 of the same day.
            long realEnd = DateUtils.addHours(end, -8);
            long realStart = DateUtils.addHours(start, -8);
            // the request always asks for hourly rainfall; areaPlanType only selects the colour scale
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", realStart + "", realEnd + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {

                @Override
                protected void onSuccess(RainOverlayResponse response) {
                    // A null response shows the no-data toast, but a null GeoJSON body or an empty
                    // feature list just leaves the map empty.
                    if (response != null) {
                        RainDataGeoJsonResponse dataGeojson = response.getDataGeojson();
                        if (dataGeojson != null) {
                            List<FeaturesGeoBean> featuresGeoBeanList = dataGeojson.getFeatures();

                            for (FeaturesGeoBean featuresGeo : featuresGeoBeanList) {

                                PropertiesBean properties = featuresGeo.getProperties();
                                double value = properties.getValue();
                                String color = "";
                                // Each band includes its lower bound and excludes its upper one,
                                // e.g. in pre1h a value of exactly 7 is blue, not dark green.
                                // Values below 1, including zero, negatives and NaN, fall through
                                // to the pale grey.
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

                                List<List<Double>> coordinates = featuresGeo.getGeometry().getCoordinates();
                                PolygonOptions options = new PolygonOptions();
                                for (List<Double> coord : coordinates) {
                                    double aDouble = coord.get(0);
                                    double aDouble1 = coord.get(1);
                                    // GeoJSON rings are stored as [lon, lat], while LatLng takes
                                    // latitude first, so the pair is swapped here.
                                    options.add(new LatLng(aDouble1, aDouble));
                                }

                                // The "rgb(r,g,b)" text is cut down to its numbers, e.g.
                                // "rgb(61,186,61)" becomes "61,186,61". The empty string left by
                                // an unknown areaPlanType becomes white.
                                if (color.contains("(")) {
                                    color = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                } else {
                                    color = "255,255,255";
                                }
                                String[] f = color.split(",");
                                // Every area gets the same 2-pixel red outline; only the fill
                                // varies with the value.
                                options.strokeWidth(2).strokeColor(Color.RED)//边框宽度  颜色
                                        .fillColor(Color.rgb(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])));   // 填充颜色

                                Polygon polygon = aMap.addPolygon(options);
                                // Polygons and markers are collected in lists, so the drawn shapes
                                // stay reachable after this callback returns.
                                polygonList.add(polygon);
                            }
                            //属性-name
                            for (FeaturesGeoBean featuresGeo : featuresGeoBeanList) {

                                PropertiesBean properties = featuresGeo.getProperties();
                                String areaName = properties.getAreaName();
                                double lat = properties.getLat();
                                double lon = properties.getLon();
                                double value1 = properties.getValue();
                                // new BigDecimal(double) uses the exact binary value, so ties can
                                // round down. 1.25 is exact and becomes 1.3, but 1.45 is stored
                                // just below 1.45 and becomes 1.4.
                                double value = new BigDecimal(value1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                MarkerOptions markerOption = new MarkerOptions();
                                // The layout is inflated without a parent because it is only
                                // rendered into the marker bitmap, never attached to the screen.
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                TextView textView = view.findViewById(R.id.tv_name);
                                textView.setText(areaName);
                                textView = view.findViewById(R.id.tv_value);
                                textView.setText(Utils.deleteZero(value));
                                markerOption.icon(BitmapDescriptorFactory.fromView(view));
                                markerOption.position(new LatLng(lat, lon));
                                // Centres the label on its coordinate instead of hanging it above
                                // the point.
                                markerOption.anchor(0.5f, 0.5f);
                                Marker marker = aMap.addMarker(markerOption);
                                polygonMarkerList.add(marker);
                            }
                        }
                    } else {
                        showToast("暂无数据");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    // The loading view is dismissed only if it exists and is still showing.
                    if (promptDialog != null && promptDialog.isShowing())
                        promptDialog.dismiss();
                }
            });
        }
    }

}
