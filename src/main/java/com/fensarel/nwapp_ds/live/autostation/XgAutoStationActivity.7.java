package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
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
 * Shows rainfall per area on the map as coloured polygons with value labels, for a period typed
 * into two text fields.
 */
public class XgAutoStationActivity extends BaseToolBarActivity {
    private boolean isSingleType =
            true;  //true:单时刻累积 false：任意时段累积
    private EditText etTimeValueStart, etTimeValueEnd;
    /**
     * Sent as the first request argument.
     */
    private String areaPlan = "10";
    //1h:pre1h;3h:pre3h;6h:pre6h; 12h:pre12h;24h:pre24h
    private String areaPlanType = "pre1h";

    LoadingView promptDialog;
    private List<Polygon> polygonList; // 地图上添加的polygon集合
    private List<Marker> polygonMarkerList;

    private AMap aMap;

    /*
     * 任意时段累计
     */
    private void requestAnyTimeRain() {
        // Runs before the mode check, so it happens even when isSingleType is true and no request
        // is made.
        clearMap();
            if (!isSingleType) {
                String startTime=etTimeValueStart.getText().toString();
                String endTime=etTimeValueEnd.getText().toString();
                // The text in both fields must match "yyyy-MM-dd HH", hour precision only.
                long endTimeTmp = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH");
                long startTimeTmp = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
                String startTimeFormat = DateUtils.format(startTimeTmp, "yyyy年MM月dd日HH时");
                String endTimeFormat = DateUtils.format(endTimeTmp, "yyyy年MM月dd日HH时");
                // Both bounds are moved back 8 hours before being sent, while the subtitle shows
                // the times as entered, labelled BJT. For example, entered hours 10 to 14 are
                // requested as 02 to 06 on the same day. The names are crossed: finishTimeTmp
                // comes from the start time and is passed first.
                long beginTimeTmp = DateUtils.addHours(endTimeTmp, -8);
                long finishTimeTmp = DateUtils.addHours(startTimeTmp, -8);
                subtitle.setText(startTimeFormat + " - " + endTimeFormat + " BJT");
                // Area plan and hour type go first, then the shifted start and end as millisecond
                // strings.
                RetrofitUtil.getService(MonitorService.class)
                        .getRainOverlayAnyTime(areaPlan, "pre1h", finishTimeTmp + "", beginTimeTmp + "")
                        .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                            @Override
                            protected void onSuccess(RainOverlayResponse data) {
                                // Only a null response shows the toast. A response with no GeoJSON
                                // draws nothing and shows no message.
                                if (data != null) {
                                    RainDataGeoJsonResponse dataGeoJson = data.getDataGeojson();
                                    if (dataGeoJson != null) {
                                        List<FeaturesGeoBean> list = dataGeoJson.getFeatures();
                                        for (FeaturesGeoBean featuresGeoBean : list) {
                                            // 雨量值
                                            double value = featuresGeoBean.getProperties().getValue();
                                            // 颜色
                                            String color = "";
                                            // Each band includes its lower bound and excludes its
                                            // upper bound. For example, in pre1h a value of
                                            // exactly 1.6 is the second colour, not the first.
                                            // Values below 1, and NaN (which fails every
                                            // comparison), fall to the pale else colour.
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
                                            List<List<Double>> coordinates = featuresGeoBean.getGeometry().getCoordinates();
                                            PolygonOptions polygonOptions = new PolygonOptions();
                                            // 添加坐标集合
                                            for (List<Double> list1 : coordinates) {
                                                // GeoJSON points are stored as [lon, lat], but
                                                // LatLng takes (lat, lon), so index 1 goes first.
                                                polygonOptions.add(new LatLng(list1.get(1), list1.get(0)));
                                            }
                                            // 构建颜色
                                            String colors = "255,255,255";
                                            // Any colour string without "(" becomes white. This
                                            // includes the empty string left when areaPlanType
                                            // matches none of the five types.
                                            if (color.contains("(")) {
                                                // This takes the "r,g,b" text between the
                                                // parentheses. The parseInt calls below need plain
                                                // digits, so a colour string must not contain spaces
                                                // after the commas.
                                                colors = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                            }
                                            String[] colorArr = colors.split(",");
                                            polygonOptions.strokeWidth(2) // 设置多边形边框的宽度
                                                    .strokeColor(Color.RED) // 设置多边形边框颜色
                                                    .fillColor(Color.rgb(Integer.parseInt(colorArr[0]), Integer.parseInt(colorArr[1]), Integer.parseInt(colorArr[2]))); // 多边形的填充色
                                            // 在地图上添加多边形图层。
                                            //添加polygon
                                            Polygon polygon = aMap.addPolygon(polygonOptions);
                                            // Polygons and their label markers are kept in
                                            // separate lists.
                                            polygonList.add(polygon);
                                        }
                                        // This is a second pass over the same features. It adds
                                        // one label marker per area only after every polygon has
                                        // been added.
                                        list.forEach(featuresGeoBean -> {
                                            // 获取经纬度
                                            PropertiesBean properties = featuresGeoBean.getProperties();
                                            String name = properties.getAreaName();
                                            double lat = properties.getLat();
                                            double lon = properties.getLon();
                                            double value = properties.getValue();
                                            // 保留1位小数
                                            BigDecimal decimal = new BigDecimal(value);
                                            double newValue = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                            MarkerOptions markerOptions = new MarkerOptions();
                                            // The view is inflated without a parent and turned
                                            // into a bitmap, so the text must be set before
                                            // fromView. Later changes to the view do not reach the
                                            // marker.
                                            View view = LayoutInflater.from(XgAutoStationActivity.this)
                                                    .inflate(R.layout.rain_fall_marker_view, null);
                                            TextView title = view.findViewById(R.id.tv_name);
                                            title.setText(name);
                                            TextView valueTV = view.findViewById(R.id.tv_value);
                                            valueTV.setText(Utils.deleteZero(newValue));
                                            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                                            markerOptions.icon(icon);
                                            markerOptions.position(new LatLng(lat, lon));
                                            // Centres the label on the area's lat/lon, not on its
                                            // bottom edge.
                                            markerOptions.anchor(0.5f, 0.5f);
                                            Marker addMarker = aMap.addMarker(markerOptions);
                                            polygonMarkerList.add(addMarker);
                                        });
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            }

                            @Override
                            protected void onComplete() {
                                super.onComplete();
                                // Guarded because the dialog may be null or already dismissed by
                                // this point.
                                if (promptDialog != null && promptDialog.isShowing()) {
                                    promptDialog.dismiss();
                                }
                            }
                        });
            }
    }
}
