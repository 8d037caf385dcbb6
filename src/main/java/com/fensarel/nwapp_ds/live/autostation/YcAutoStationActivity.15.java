package com.fensarel.nwapp_ds.live.autostation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen for automatic-station data. It keeps handles to every overlay it draws so that each
 * can be removed or hidden later, and it builds subtitles from the selected element, sub-element
 * and time inputs.
 */
public class YcAutoStationActivity extends BaseToolBarActivity {

    private MapView mMapView;
    private ClusterOverlay markerOverlay;
    private AMap aMap;
    private Polygon polygon;

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private GroundOverlay gol;
    private GroundOverlay colorMapOverlay;

    /**
     * Selects the unit lookup and subtitle layout. The values this class tests for are "pre",
     * "hum", "wind", "other" and "comprehensive".
     */
    private String elementType = "pre";//要素类型,如pre hum wind other comprehensive
    /**
     * Passed to AutoStationUtil.isHourType to choose between hour and minute time patterns.
     */
    private String hourType = "hour";

    /**
     * Index into subElements, and into subWindElements when the element is "wind".
     */
    private int subElementIndex = 0;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    private MultiPointOverlay lackMarkerOverlay;//缺测站
    private MultiPointOverlay lack2MarkerOverlay;//数据异常站
    private List<Marker> markerList;
    private Bitmap[] bitmaps;

    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    private ImageView ivShowWeatherCode;
    private PlayerAssistor playerAssistor;//播放器


    @Override
    protected void onDestroy() {
        Log.d("YcAutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (markerOverlay != null)
            markerOverlay.onDestroy();
        // mMapView is used without a null check, so it must have been assigned before the activity
        // is destroyed.
        mMapView.onDestroy();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }

        // Drops the bitmap array reference once the map is torn down.
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Reverse order keeps index i valid while elements are removed by index. The list ends
            // empty.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
                searchPolylines.remove(i);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a fixed marker key "pre" alongside the map state.
        outState.putString("pre", "pre");
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
        Log.d("YcAutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * 清空覆盖物
     */
    public void clearMap() {
        //清除站点和填色图层
        clearStation();

       //清除缺测站图层
        clearLackStation();

        //清除多边形图层
        clearPolygon();

        //清除雨阈值图层
        clearRainMarker();

    }


    /**
     * Walks from the end so that removing the current element never shifts an element that has not
     * been visited yet.
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }


    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker polygonMarker = polygonMarkerList.get(i);
                polygonMarker.remove();
                polygonMarkerList.remove(polygonMarker);
            }
        }
    }

    /**
     * Fields are set to null after destroy so that a repeated call skips overlays already gone.
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    //清除站点图层
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }

        // Markers are removed from the map only. markerList keeps its entries.
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
            }
        }
    }

    /**
     * Removes the lines from the map but leaves them in searchPolylines, so the list stays
     * non-empty afterwards.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
            }
        }
    }

    //显示颜色图层时间
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);

        // Visibility (VIS) keeps "km". For any other element the unit comes from ElementUnit,
        // except the dew-point sub-element of "hum", which shows ℃.
        String unit = "km";
        if (elementUnit != ElementUnit.VIS) {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                // subElementIndex must be a valid index into subElements. The name is compared
                // literally against the Chinese label.
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }

        String titleFormat;
        // Hour types parse "yyyy-MM-dd HH" and show down to the hour. Other types parse
        // "yyyy-MM-dd HH:mm" and add minutes. The text in etSingleTimeValue must match the chosen
        // pattern.
        if (AutoStationUtil.isHourType(hourType)) {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时") + "BJT";
            setSubtitle(titleFormat + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        } else {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH:mm");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(titleFormat + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }
    }

    //显示颜色图层时间
    private void showColorAnyTimeSubTitle() {
        String startTimeFormat;
        String endTimeFormat;

        if (AutoStationUtil.isHourType(hourType)) {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";

        } else {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH:mm");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH:mm");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        String title = String.format(getResources().getString(R.string.autostation_subtitle_color), startTimeFormat, endTimeFormat);
        setSubtitle(title);

    }

    /**
     * Range version of the station subtitle. It reads both start and end fields, so both must hold
     * text in the pattern that matches hourType.
     */
    private void showStationAnyTimeSubTitle(int count, int stationCount) {
        String startTimeFormat;
        String endTimeFormat;

        if (AutoStationUtil.isHourType(hourType)) {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH:mm");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH:mm");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        // The last two arguments are the count and count + stationCount, so the format shows a
        // count against a total. For example, count 120 with stationCount 30 gives 120 and 150.
        String title = String.format(getResources().getString(R.string.autostation_subtitle_anytime), startTimeFormat, endTimeFormat, count, count + stationCount);

        setSubtitle(title);
    }

    /**
     * Single-time station subtitle. The unit suffix comes from a fixed string per sub-element name
     * for "other" and "comprehensive", and from ElementUnit for every other element.
     */
    private void showStationTimeSubTitle(int count, int stationCount) {
        String titleFormat;
        if (AutoStationUtil.isHourType(hourType)) {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH:mm");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        ElementUnit elementUnit = ElementUnit.getByElement(elementType);

        // Visibility (VIS) keeps "km". For any other element, ElementUnit.getByElement must return
        // non-null, or getUnit() throws.
        String unit = "km";
        if (elementUnit != ElementUnit.VIS) {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }

        if (elementType.equals("other")) {
            // If the "other" sub-element name matches none of these cases, no subtitle is set and
            // the weather-code icon keeps its previous visibility.
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // The weather-code icon is shown only for the "现在天气" sub-element. Every other
                // branch hides it.
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                String weather = "现在天气";
                String title = String.format(getResources().getString(R.string.autostation_subtitle_other), titleFormat, count, count + stationCount, weather);
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("总云量") ||
                    subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // This branch runs only when elementType is "other", so the "wind" test is always
                // false here and value is always the sub-element name. The same holds for each
                // "comprehensive" case below.
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "成");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "米");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "cm");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "mm");
                setSubtitle(title);
            }
        } else if ("comprehensive".equals(elementType)) {
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "成");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "米");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "cm");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "kg/㎡");
                setSubtitle(title);
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                String value = subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_other), titleFormat, count, count + stationCount, value);
                setSubtitle(title);
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For "wind", the MeteoWindSubElement object itself is passed to String.format, so its
            // toString() is what appears in the subtitle. subWindElements must have an entry at
            // subElementIndex.
            Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
            String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, unit);
            setSubtitle(title);
        }
    }

    /**
     * Runs on a new background thread. Polylines are built from the city bound only when
     * cityPolylines is null or empty. Later calls just toggle the visibility of the existing
     * lines. isShow is captured by the Runnable.
     */
    private void showCityBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        //首次显示时创建城市边界线
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latlons = bound.get(i);

                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < latlons.size(); j++) {
                                LatLng latLng = new LatLng(latlons.get(j).getLat(), latlons.get(j).getLon());
                                points.add(latLng);
                            }
                            // Each ring of the bound becomes its own 3-pixel red polyline. An
                            // empty bound list creates nothing, and the next call will try to
                            // build again.
                            PolylineOptions ooPolyline = new PolylineOptions()
                                    .width(3)
                                    .addAll(points)
                                    .color(Color.RED);

                            Polyline polyline = aMap.addPolyline(ooPolyline);
                            cityPolylines.add(polyline);
                        }
                    } else if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }

                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }

            }
        }).start();
    }


    /**
     * Draws the same city bound as showCityBoundary, but into searchPolylines. That list is also
     * removed in onDestroy and cleared by clearPolyline.
     */
    private void showSearchPoly(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (searchPolylines == null || searchPolylines.size() == 0) {
                        //首次显示时创建边界线
                        searchPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latlons = bound.get(i);

                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < latlons.size(); j++) {
                                LatLng latLng = new LatLng(latlons.get(j).getLat(), latlons.get(j).getLon());
                                points.add(latLng);
                            }
                            PolylineOptions ooPolyline = new PolylineOptions()
                                    .width(3)
                                    .addAll(points)
                                    .color(Color.RED);

                            Polyline polyline = aMap.addPolyline(ooPolyline);
                            searchPolylines.add(polyline);
                        }
                    } else if (searchPolylines != null && searchPolylines.size() > 0) {
                        for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = searchPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }

                } else {
                    if (searchPolylines != null && searchPolylines.size() > 0) {
                        for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = searchPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

}
