package com.fensarel.nwapp_ds.xy.fragment;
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
 * Draws area-rainfall results on the AMap. Each returned feature becomes a polygon filled by a
 * duration-specific colour band with a red 2-pixel outline, plus a centred marker showing the area
 * name and its value to one decimal.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener{
    private String areaPlan = "10";
    /**
     * Must be one of the keys in rainOverTimeArr, since both the request and the colour tables
     * depend on it.
     */
    private String areaPlanType = "pre1h";//pre1h pre3h pre6h  pre12h  pre24h
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private EditText etSingleTimeValue,etTimeValueStart,etTimeValueEnd;
    /**
     * true selects the single-hour query (requestRainOverlay with hour). false selects the
     * start/end range query in requestAnyTimeRain.
     */
    private boolean isSingleType=true;
    private String[] rainOverTimeArr = new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    LoadingView promptDialog;
    private AMap aMap;
    private int length;

    // 任意历时的面雨量
    private void requestAnyTimeRain() {
        clearMap();
        long beginTime = 0;
        long endTime = 0;
        // This request is only sent in range mode. In single-time mode the method clears the map
        // and returns without a network call.
        if (!isSingleType){
            String startTime = etTimeValueStart.getText().toString();
            // Both fields must match "yyyy-MM-dd HH", so a two-digit hour with no minutes.
            endTime = DateUtils.parseLongDate(etTimeValueEnd.getText().toString(), "yyyy-MM-dd HH");
            beginTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            DateUtils.format(beginTime, "yyyy年MM月dd日HH时");
            DateUtils.format(endTime, "yyyy年MM月dd日HH时");
            // Both ends of the range are shifted back 8 hours before sending, so an entry of
            // "2020-01-01 08" goes out as the millisecond value of 00 on the same day. Keep this
            // shift identical to the one in requestRainOverlay so both queries read hours the same
            // way.
            endTime = DateUtils.addHours(endTime, -8);
            beginTime = DateUtils.addHours(beginTime, -8);
            // The time series is always requested with "pre1h". Colouring below still follows
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class)
                    .getRainOverlayAnyTime(areaPlan, "pre1h", beginTime + "", endTime + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            RainDataGeoJsonResponse rainDataGeojson;
                            // A null response shows the "no data" toast. A response with null
                            // dataGeojson draws nothing and shows no toast.
                            if (data != null) {
                                rainDataGeojson = data.getDataGeojson();
                                if (rainDataGeojson != null) {
                                    List<FeaturesGeoBean> fList = rainDataGeojson.getFeatures();
                                    for (FeaturesGeoBean fBean : fList) {
                                        PropertiesBean pBean = fBean.getProperties();
                                        double value = pBean.getValue();
                                        String rgb = "";
                                        // The legend is chosen by areaPlanType. Each band includes
                                        // its lower bound and excludes its upper bound, so for
                                        // pre1h 1.6 falls in the second band and 1.59 in the
                                        // first. Values below 1, including 0, negatives and NaN
                                        // (every comparison is false), get the near-white last
                                        // colour. If areaPlanType matches none of the five keys,
                                        // rgb stays "" and the polygon is filled white.
                                        if (areaPlanType.equals("pre1h")) {//1小时
                                            if (value >= 1 && value < 1.6)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 1.6 && value <7)
                                                rgb = "rgb(61,186,61)";
                                            else if (value >= 7 && value < 15)
                                                rgb = "rgb(97,184,255)";
                                            else if (value >= 15 && value < 40)
                                                rgb = "rgb(0,0,225)";
                                            else if (value >= 40 && value < 50)
                                                rgb = "rgb(250,0,250)";
                                            else if (value >= 50)
                                                rgb = "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre3h")) {//3小时
                                            if (value >=1  && value < 3)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 3 && value < 10)
                                                rgb = "rgb(61,186,61)";
                                            else if (value >= 10 && value < 20)
                                                rgb = "rgb(97,184,255)";
                                            else if (value >= 20 && value < 50)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 50 && value < 70)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 70)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre6h")) {//6小时
                                            if (value >=1  && value < 4)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 4  && value < 13)
                                                rgb =  "rgb(61,186,61)";
                                            else if (value >= 13 && value < 25)
                                                rgb =  "rgb(97,184,255)";
                                            else if (value >= 25 && value < 60)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 60 && value < 120)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 120)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre12h")) {//12小时
                                            if (value >=1  && value < 5)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 5  && value < 15)
                                                rgb =  "rgb(61,186,61)";
                                            else if (value >= 15 && value < 30)
                                                rgb =  "rgb(97,184,255)";
                                            else if (value >= 30 && value < 70)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 70 && value < 140)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 140)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre24h")) {//24小时
                                            if (value >=1  && value < 10)
                                                rgb =  "rgb(166,242,143)";
                                            else if (value >= 10  && value < 25)
                                                rgb =  "rgb(61,186,61)";
                                            else if (value >= 25 && value < 50)
                                                rgb =  "rgb(97,184,255)";
                                            else if (value >= 50 && value < 100)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 100 && value < 250)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 250)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";
                                        }

                                        List<List<Double>> coordinates = fBean.getGeometry().getCoordinates();
                                        PolygonOptions options = new PolygonOptions();
                                        for (List<Double> coordinate : coordinates) {
                                            // Coordinate pairs are read as [lon, lat], so index 1
                                            // is latitude and index 0 is longitude. Every pair
                                            // needs at least two entries.
                                            options.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                        }

                                        String rainValue = "255,255,255";
                                        // An empty rgb keeps the white default. Otherwise the text
                                        // between the first "(" and the last ")" is taken, so
                                        // "rgb(61,186,61)" yields "61,186,61".
                                        if (rgb.contains("(")){
                                            int start = rgb.indexOf("(");
                                            int end = rgb.lastIndexOf(")");
                                            rainValue = rgb.substring(start+1,end);
                                        }

                                        // The split is on bare commas and Integer.parseInt allows
                                        // no spaces, so the colour literals above must stay
                                        // written as "r,g,b" with no spaces and exactly three
                                        // parts.
                                        String[] splitColor = rainValue.split(",");
                                        int red = Integer.parseInt(splitColor[0]);
                                        int green = Integer.parseInt(splitColor[1]);
                                        int blue = Integer.parseInt(splitColor[2]);

                                        // The outline is always red and 2 px wide. Only the fill
                                        // varies with rainfall.
                                        options.strokeWidth(2).strokeColor(Color.RED).fillColor(Color.rgb(red, green, blue));
                                        Polygon polygon = aMap.addPolygon(options);
                                        // polygonList keeps every polygon added, so later code can
                                        // reach each overlay drawn for this query.
                                        polygonList.add(polygon);
                                    }

                                    // Markers are added in a second pass, after every polygon has
                                    // been placed. Each feature gets one polygon and one marker,
                                    // and the marker is placed at the feature's own lat/lon, not
                                    // at a point derived from the polygon.
                                    for (FeaturesGeoBean fBean : fList) {
                                        PropertiesBean pBean = fBean.getProperties();
                                        String areaCode = pBean.getAreaName();
                                        double lat = pBean.getLat();
                                        double lon = pBean.getLon();
                                        double fVlue = pBean.getValue();
                                        // new BigDecimal(double) takes the exact binary value
                                        // before rounding to one decimal. An exactly representable
                                        // 2.25 becomes 2.3, while a stored value slightly below
                                        // x.x5 rounds down.
                                        BigDecimal bigDecimal = new BigDecimal(fVlue);
                                        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                                        fVlue = bigDecimal.doubleValue();

                                        MarkerOptions markerOptions = new MarkerOptions();

                                        View rainMarker = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tv_name = rainMarker.findViewById(R.id.tv_name);
                                        tv_name.setText(areaCode);
                                        TextView tv_value = rainMarker.findViewById(R.id.tv_value);
                                        tv_value.setText(Utils.deleteZero(fVlue));

                                        markerOptions.icon(BitmapDescriptorFactory.fromView(rainMarker));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // Anchoring at (0.5, 0.5) centres the inflated label view
                                        // on the area's point rather than hanging it from its
                                        // bottom edge.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker aMapMarker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(aMapMarker);
                                    }

                                }
                            } else {
                                showToast("暂无数据");
                            }
                        }
                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // The loading view is dismissed only if it exists and is still
                            // showing. This callback has no onComplete override, so it does not
                            // dismiss the view here.
                            if (promptDialog != null && promptDialog.isShowing()) {

                                promptDialog.dismiss();
                            }
                        }
                    });

        }
    }

    // 面雨量
    private void requestRainOverlay() {
        clearMap();
        String hour = null;
        if (isSingleType){//单时间
            // The single-time field must match "yyyy-MM-dd HH". In range mode this block is
            // skipped, and hour is passed to getRainOverlay as null.
            long millis = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            DateUtils.format(millis, "yyyy年MM月dd日HH时");
            // The entered hour is moved back 8 hours and sent as a millisecond string. For
            // example, "… 08" becomes the instant for "… 00" of that day.
            millis = DateUtils.addHours(millis, -8);
            hour = millis + "";
            for (int j = 0; j < rainOverTimeArr.length; j++) {//查找areaPlanType在数组中的位置
                if (rainOverTimeArr[j].equals(areaPlanType)){
                    break;
                }
            }



        }
        // The request is sent in both modes. areaPlanType picks both the server series and the
        // colour legend.
        RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, hour)
                .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                    @Override
                    protected void onSuccess(RainOverlayResponse data) {
                        RainDataGeoJsonResponse rainDataGeojson;
                        // A null body gives the "no data" toast. A null dataGeojson silently
                        // leaves the map without new overlays.
                        if (data != null) {
                            rainDataGeojson = data.getDataGeojson();
                            if (rainDataGeojson != null) {
                                List<FeaturesGeoBean> fList = rainDataGeojson.getFeatures();
                                for (FeaturesGeoBean fBean : fList) {
                                    PropertiesBean pBean = fBean.getProperties();
                                    double value = pBean.getValue();
                                    String rgb = "";
                                    // This is the same banded legend as in requestAnyTimeRain, so
                                    // the two tables must be changed together. For pre24h, 100
                                    // gives rgb(250,0,250) and 99.9 gives rgb(0,0,225). Anything
                                    // below 1, or NaN, takes the near-white fallback.
                                    if (areaPlanType.equals("pre1h")) {//1小时
                                        if (value >= 1 && value < 1.6)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 1.6 && value <7)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 7 && value < 15)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 15 && value < 40)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 40 && value < 50)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 50)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre3h")) {//3小时
                                        if (value >=1  && value < 3)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 3 && value < 10)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 10 && value < 20)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 20 && value < 50)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 50 && value < 70)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 70)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre6h")) {//6小时
                                        if (value >=1  && value < 4)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 4  && value < 13)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 13 && value < 25)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 25 && value < 60)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 60 && value < 120)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 120)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre12h")) {//12小时
                                        if (value >=1  && value < 5)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 5  && value < 15)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 15 && value < 30)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 30 && value < 70)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 70 && value < 140)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 140)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre24h")) {//24小时
                                        if (value >=1  && value < 10)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 10  && value < 25)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 25 && value < 50)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 50 && value < 100)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 100 && value < 250)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 250)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";
                                    }

                                    List<List<Double>> coordinates = fBean.getGeometry().getCoordinates();
                                    PolygonOptions options = new PolygonOptions();
                                    for (List<Double> coordinate : coordinates) {
                                        // Coordinate pairs are [lon, lat], so they are swapped for
                                        // LatLng. A pair with fewer than two entries throws here.
                                        options.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                    }

                                    String rainValue = "255,255,255";
                                    // Same parsing as in requestAnyTimeRain: "rgb(97,184,255)"
                                    // becomes 97, 184 and 255. A literal with spaces or missing
                                    // parts would throw in parseInt or split.
                                    if (rgb.contains("(")){
                                        int start = rgb.indexOf("(");
                                        int end = rgb.lastIndexOf(")");
                                        rainValue = rgb.substring(start+1,end);
                                    }

                                    String[] splitColor = rainValue.split(",");
                                    int red = Integer.parseInt(splitColor[0]);
                                    int green = Integer.parseInt(splitColor[1]);
                                    int blue = Integer.parseInt(splitColor[2]);

                                    options.strokeWidth(2).strokeColor(Color.RED).fillColor(Color.rgb(red, green, blue));
                                    Polygon polygon = aMap.addPolygon(options);
                                    polygonList.add(polygon);
                                }

                                // The second pass adds one label marker per feature, after all
                                // polygons. polygonMarkerList keeps every marker added.
                                for (FeaturesGeoBean fBean : fList) {
                                    PropertiesBean pBean = fBean.getProperties();
                                    String areaCode = pBean.getAreaName();
                                    double lat = pBean.getLat();
                                    double lon = pBean.getLon();
                                    double fVlue = pBean.getValue();
                                    // The value is rounded to one decimal half-up, for example
                                    // 12.25 to 12.3 and 12.24 to 12.2. It is only used for the
                                    // label, and the polygon colour above uses the unrounded
                                    // value.
                                    BigDecimal bigDecimal = new BigDecimal(fVlue);
                                    bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                                    fVlue = bigDecimal.doubleValue();

                                    MarkerOptions markerOptions = new MarkerOptions();

                                    View rainMarker = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                    TextView tv_name = rainMarker.findViewById(R.id.tv_name);
                                    tv_name.setText(areaCode);
                                    TextView tv_value = rainMarker.findViewById(R.id.tv_value);
                                    tv_value.setText(Utils.deleteZero(fVlue));

                                    markerOptions.icon(BitmapDescriptorFactory.fromView(rainMarker));
                                    markerOptions.position(new LatLng(lat, lon));
                                    markerOptions.anchor(0.5f, 0.5f);
                                    Marker aMapMarker = aMap.addMarker(markerOptions);
                                    polygonMarkerList.add(aMapMarker);
                                }

                            }
                        } else {
                            showToast("暂无数据");
                        }
                    }
                });
    }

}
