package com.fensarel.nwapp_ds.ezhou;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.DbTownResponse;
import com.fensarel.nwapp_ds.bean.JMResponse;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment for automatic-station data. It manages station, color-map, missing-station and
 * precipitation overlays, draws boundary lines and builds the two-line subtitle shown in tv1 and
 * tv2.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {

    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private RadioGroup anyTimeElementTab;

    private ClusterOverlay markerOverlay; //站点
    private GroundOverlay colorMapOverlay; //实况预报插值的色斑图
    private List<Polyline> searchPolylines; //轨迹

    private AMap aMap;

    private List<Polyline> cityPolylines;

    private List<Polyline> jmPolylines;

    private MultiPointOverlay lackMarkerOverlay; //缺测站
    private MultiPointOverlay lack2MarkerOverlay; //缺测站

    private List<Polygon> polygonList; // 降水站点多边形
    private List<Marker> polygonMarkerList; // 降水站点数值

    private List<MeteoWindSubElement> subWindElements; //风速子要素
    private List<MeteoSubElement> subElements; //非风速要素，子要素
    /**
     * The same index selects from subWindElements when elementType is "wind" and from subElements
     * otherwise, so it must stay within the size of whichever list is active.
     */
    private int subElementIndex = 0; //选中的子要素Index

    private String elementType = "pre";
    private String hourType = "hour"; //小时分钟类型

    /**
     * setSubtitle reads this flag to decide whether a single-line subtitle hides tv1.
     */
    private boolean isSingleType = true;  //记录当前是单点模式还是多点模式
    private ImageView next;

    private ImageView ivShowWeatherCode;  //显示天气
    private List<Polyline> dbTownPolyline=new ArrayList<>();

    private TextView tv1;
    private TextView tv2;


    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // The loop walks from the end so that removing an element does not shift the positions
            // still to be visited. For example, with 3 polygons it removes index 2, then 1, then
            // 0. Each polygon is removed from the map before it is dropped from the list.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }


    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Same backward walk as clearPolygon: each marker is taken off the map first, then
            // removed from the list.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }


    public void clearLackStation(){
        if(lackMarkerOverlay!=null){
            lackMarkerOverlay.destroy();
            // The field is set to null after destroy so that a repeated call skips the already
            // destroyed overlay.
            lackMarkerOverlay=null;
        }
        if(lack2MarkerOverlay!=null){
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay=null;
        }
    }


    /**
     * 清除站点信息(比如切换要素的时候)
     */
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }


    /**
     * 清除轨迹
     */
    public void clearPolyline() {
        // Each line is removed from the map, but searchPolylines keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
            }
        }

    }


    /**
     * 轨迹显示和隐藏
     */
    public void clearPolyline(boolean bl) {
        // Only changes visibility and removes nothing, so the track can be shown again with true.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.setVisible(bl);
            }
        }
    }

    /**
     * 根据图例显示相关的subTitle
     */
    private void showColorTimeSubTitle() {

        String unit = "";
        ElementUnit eu = ElementUnit.getByElement(elementType);
        // Visibility always shows "km", whatever unit its enum gives. For humidity, the dew-point
        // sub-element shows ℃ in place of the element unit.
        if (eu == ElementUnit.VIS) { //能见度特殊处理
            unit = "km";
        } else {
            unit = eu.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) { // 露点温度的单位为℃
                unit = "℃";
            }
        }
        // The text field holds an hour in "yyyy-MM-dd HH" form in hour mode, and minutes in
        // "yyyy-MM-dd HH:mm" form otherwise. The parse pattern must match the mode, or the time in
        // the subtitle will be wrong.
        if(AutoStationUtil.isHourType(hourType)){
            String str = etSingleTimeValue.getText().toString();
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
            String time = DateUtils.format(t, "yyyy年MM月dd日HH时") + "BJT";

            // Time goes on the first line and name(unit) on the second, which setSubtitle sends to
            // tv2 and tv1.
            setSubtitle(time+"\n"+subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }else {
            String str = etSingleTimeValue.getText().toString();
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH:mm");
            String time = DateUtils.format(t, "yyyy年MM月dd日HH时mm分") + "BJT";

            setSubtitle(time+"\n"+subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }

    }

    private void showColorAnyTimeSubTitle() {
        String startTimeStr = "", endTimeStr = "";
        // Start and end are read from the range fields with the same hour/minute pattern choice as
        // single mode. Each formatted time ends with "BJT" and two spaces.
        if(AutoStationUtil.isHourType(hourType)){
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时") + "BJT"+"  ";
        }else {
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH:mm");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color),
                startTimeStr, endTimeStr));
    }

    /**
     * 划框模式显示站点subTitle
     *
     * @param size  表示 多少个站
     * @param stationNum  与size相加得到的站数
     */
    private void showStationAnyTimeSubTitle(int size,int stationNum) {
        String startTimeStr = "", endTimeStr = "";
        if(AutoStationUtil.isHourType(hourType)){
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时") + "BJT"+"  ";
        }else {
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH:mm");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
        }

        // Unit and name come from the checked tab of anyTimeElementTab, not from elementType.
        final String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        final String eleName = getCheckedText(anyTimeElementTab);
        // The format receives size, and then size plus stationNum as the total. For example, size
        // 30 and stationNum 5 give 30 and 35.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime),
                startTimeStr, endTimeStr, size, size+stationNum)+"\n"+eleName+"(单位:"+unit+")"+"\n");
    }

    /**
     * 显示站点subTitle
     */
    private void showStationTimeSubTitle(int size, int stationNum) {
        String str = etSingleTimeValue.getText().toString();
        String timeStr = "";
        if(AutoStationUtil.isHourType(hourType)){
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
            timeStr = DateUtils.format(t, "yyyy年MM月dd日HH时") + "BJT"+"  ";
        }else {
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH:mm");
            timeStr = DateUtils.format(t, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
        }
        ElementUnit eu = ElementUnit.getByElement(elementType);
        String unit = "";
        if (eu == ElementUnit.VIS) { //能见度特殊处理
            unit = "km";
        } else {
            unit = eu.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) { // 露点温度的单位为℃
                unit = "℃";
            }
        }

        // For "other", only 现在天气 shows the weather-code icon, and its subtitle uses the template
        // without a unit. Cloud amount uses 成, cloud base height 米, snow depth cm and evaporation
        // mm. Any other sub-element name leaves the subtitle and the icon as they were.
        if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other),
                        timeStr, size, size+stationNum,"现在天气"));


            } else if (subElements.get(subElementIndex).getName().equals("总云量") ||
                    subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "mm"));
            }

        } else if ("comprehensive".equals(elementType)) {
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other),
                        timeStr, size, size+stationNum,
                        subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                    timeStr, size, size+stationNum,
                    "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                            : subElements.get(subElementIndex).getName(), unit));
        }

    }

    /**
     * 显示 市界
     */
    private void showCityBoundary(final boolean bl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // City lines are built from the application's boundary data only when the list is
                // null or empty. Later calls only change visibility, so changed boundary data is
                // not re-read.
                if (bl) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        // Each ring in the boundary becomes its own red polyline, 3 px wide.
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> li = bound.get(i);
                            List<LatLng> ls = new ArrayList<LatLng>();
                            for (int j = 0; j < li.size(); j++) {
                                LatLng latLng = new LatLng(li.get(j).getLat(), li.get(j).getLon());
                                ls.add(latLng);
                            }
                            PolylineOptions boundOptions = new PolylineOptions().width(3).addAll(ls).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(boundOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(bl);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(bl);
                        }
                    }
                }
            }
        }).start();

    }

    public void setSubtitle(final String msg) {
        Log.e("test","setSubtitle"+msg);
        // The message splits on newlines, and String.split drops trailing empty pieces, so
        // "time\nname(unit)\n" still gives two parts. With two parts the second line (element name
        // and unit) goes to tv1 and the first line (time) goes to tv2.
        String[] split = msg.split("\\\n");
        if (split.length == 2) {
            tv1.setText(split[1]);
            tv2.setText(split[0]);
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv2.setText(split[0]);
            if (!isSingleType) {
                tv1.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 显示区县 界面
     */
    private void showCountyJMBoundary(final boolean bl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bl) {
                    if (jmPolylines == null || jmPolylines.size() == 0) {
                        List<JMResponse.Features> jmFeatures = MyApplication.getJM().getFeatures();
                        for (JMResponse.Features jm : jmFeatures) {
                            List<List<List<List<Double>>>> coordinates = jm.getGeometry().getCoordinates();
                            for (List<List<List<Double>>> coords : coordinates) {
                                for (int j = 0; j < coords.size(); j++) {
                                    for (List<List<Double>> polygon : coordinates.get(j)) {
                                        PolylineOptions polylineOptions = new PolylineOptions();
                                        polylineOptions.width(3).color(Color.RED);
                                        for (List<Double> coordinate : polygon) {
                                            // GeoJSON-style coordinates are [lon, lat], while
                                            // LatLng expects latitude first.
                                            Double lon = coordinate.get(0);
                                            Double lat = coordinate.get(1);
                                            polylineOptions.add(new LatLng(lat, lon));
                                        }
                                        // A zIndex of 100 draws these boundaries above overlays
                                        // with a lower zIndex.
                                        polylineOptions.zIndex(100f);
                                        Polyline polyline = aMap.addPolyline(polylineOptions);
                                        jmPolylines.add(polyline);
                                    }
                                }
                            }

                        }
                    } else {
                        for (Polyline polyline : jmPolylines) {
                            polyline.setVisible(true);
                        }
                    }
                } else { //不显示
                    for (Polyline polyline : jmPolylines) {
                        polyline.setVisible(false);
                    }
                }

            }
        }).start();
    }

    /**
     *显示电白镇
     */
    public void showDbTown(final boolean bl){
        // Unlike the city and county boundaries, this runs on the calling thread. Lines are built
        // once, the first time they are shown; later calls only toggle visibility.
        if (bl) {
            if (dbTownPolyline == null || dbTownPolyline.size() == 0) {
                List<DbTownResponse.FeaturesBean> features = MyApplication.getDbTown().getFeatures();
                for (DbTownResponse.FeaturesBean fea:features){
                    List<List<List<Double>>> coordinates = fea.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    // All rings of one feature are added to a single polyline, so consecutive
                    // rings are joined end to end into one line.
                    for (int i = 0; i <coordinates.size() ; i++) {
                        for (List<Double> ss:coordinates.get(i)){
                            Double lat = ss.get(0);
                            Double loc = ss.get(1);
                            // Each coordinate pair is stored longitude first. LatLng takes
                            // latitude first, so the two values are passed in swapped order.
                            polylineOptions.add(new LatLng(loc,lat));
                        }
                    }

                    polylineOptions.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    dbTownPolyline.add(polyline);
                }
            } else {
                for (Polyline p:dbTownPolyline){
                    p.setVisible(true);
                }
            }
        }else {
            for (Polyline p:dbTownPolyline){
                p.setVisible(false);
            }
        }

    }


    private void showCountyBoundary(final boolean bl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    private void showCountyDBBoundary(final boolean bl) {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.live_fragment_autostation_db;
    }


    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener{

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onSlide(int progress) {

        }
    }

}
