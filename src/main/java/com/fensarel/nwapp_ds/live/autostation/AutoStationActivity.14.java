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
 * @Description: 自动站选取查询
 */

public class AutoStationActivity extends BaseToolBarActivity {

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private ImageView ivShowWeatherCode;//显示“现在天气”

    /**
     * Default element key. It is compared with "hum", "other", "comprehensive" and "wind" when
     * building subtitles.
     */
    private String elementType = "pre";

    private String hourType = "hour";

    /**
     * Index into subElements, and into subWindElements when elementType is "wind". It must be in
     * range for that list, or the subtitle builders throw.
     */
    private int subElementIndex = 0;

    private GroundOverlay gol;
    private Bitmap[] bitmaps;

    private PlayerAssistor playerAssistor;

    private MapView mMapView;
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private GroundOverlay colorMapOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;

    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private Polyline countyPolyline;
    private List<Polygon> polygonList;
    private List<Polyline> searchPolylines;
    private List<Marker> polygonMarkerList;


    /**
     * Every callback is a no-op, so playback events from the player assistor never change this
     * screen.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFrame(int currentIdx) {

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
        public void onSlide(int currentIdx) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        // mMapView is not null-checked, so it must be assigned before the activity can be
        // destroyed.
        mMapView.onDestroy();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Walks backwards so that removing index m never shifts an entry still to be visited.
            // Each line is taken off the map and then out of the list, so the list ends empty.
            for (int m = searchPolylines.size() - 1; m >= 0; m--) {
                searchPolylines.get(m).remove();
                searchPolylines.remove(m);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key and the value are the same constant. The map view's own state goes in the same
        // bundle on the next line.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * Removes stations, missing-station points, polygons and rain markers. Search polylines and
     * the city and county boundaries stay on the map.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }


    public void clearPolygon(){
        if (polygonList != null && polygonList.size() > 0) {
            // Reverse order keeps the remaining indices valid while polygons are removed.
            // remove(Object) drops the first entry equal to the polygon just taken off the map.
            for (int index = polygonList.size() - 1; index >= 0; index--) {
                Polygon polygon = polygonList.get(index);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }

    }

    public void clearRainMarker(){
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int index = polygonMarkerList.size() - 1; index >= 0; index--) {
                Marker polygon = polygonMarkerList.get(index);
                polygon.remove();
                polygonMarkerList.remove(polygon);
            }
        }

    }

    /**
     * The fields are nulled after destroy, so repeated calls are harmless and a later draw can
     * assign new overlays.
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

    /**
     * The fields keep their references after destroy. Unlike clearLackStation, later null checks
     * here still pass.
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
     * Takes the lines off the map only. The list keeps them, and only onDestroy empties it.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int m = searchPolylines.size() - 1; m >= 0; m--) {
                searchPolylines.get(m).remove();
            }
        }
    }

    /**
     * Two-line subtitle: the time, then the element name with its unit. Visibility always shows km
     * whatever ElementUnit reports. The dew-point entry under "hum" is shown in ℃.
     */
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit = "";
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }
        String dateTime;
        String time;
        // Hour mode reads "yyyy-MM-dd HH" and prints "yyyy年MM月dd日HH时BJT". Otherwise minutes are
        // expected and printed as well. The text must match the pattern chosen here.
        if (AutoStationUtil.isHourType(hourType)) {
            time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
            dateTime = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT";
            setSubtitle(dateTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        } else {
            time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
            dateTime = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(dateTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }
    }

    /**
     * Same hour and minute patterns as the single-time subtitle, applied to both ends of the
     * range. The trailing spaces after BJT separate the two times in the format string.
     */
    private void showColorAnyTimeSubTitle() {
        String beginTimeDateStr, endTimeDateStr;
        long beginTime, endTime;
        if (AutoStationUtil.isHourType(hourType)) {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH:mm");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH:mm");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources()
                .getString(R.string.autostation_subtitle_color), beginTimeDateStr, endTimeDateStr));
    }


    private void showStationAnyTimeSubTitle(int startIndex, int size) {
        String beginTimeDateStr;
        String endTimeDateStr;
        long beginTime;
        long endTime;
        if (AutoStationUtil.isHourType(hourType)) {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH:mm");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH:mm");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The last two arguments are the shown station range, for example startIndex 40 and size
        // 20 give 40 and 60.
        setSubtitle(String.format(getResources()
                .getString(R.string.autostation_subtitle_anytime), beginTimeDateStr, endTimeDateStr, startIndex, startIndex + size));
    }

    private void showStationTimeSubTitle(int startIndex, int size) {
        String timeStr;
        if (AutoStationUtil.isHourType(hourType)) {
            String time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
            timeStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
            timeStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // This unit only reaches the final branch. The "other" and "comprehensive" branches use
        // fixed unit strings.
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit = "";
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }
        // In these two branches elementType is never "wind", so the ternary always takes the
        // sub-element name. An "other" name not matched below leaves both the subtitle and the
        // weather-code image as they were.
        if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // Only "现在天气" makes the weather-code image visible. Every other matched branch
                // hides it.
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_other), timeStr, startIndex, startIndex + size, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量") || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "kg/㎡"));
            } else {
                // Unlisted comprehensive elements use the "other" template with the name and no
                // unit.
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_other), timeStr, startIndex, startIndex + size,
                        subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For "wind" the MeteoWindSubElement object itself is passed to %s, so its string form
            // is shown rather than a getName() value.
            setSubtitle(String.format(getResources()
                    .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                    "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), unit));
        }
    }

    /**
     * 显示市边界
     */
    private void showCityBoundary(final boolean show) {
        // Runs on a new thread each call. The first call with show=true builds the lines, and
        // later calls only toggle visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    // Built once from the city bound: each ring of points becomes one red polyline
                    // 3 px wide.
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> city = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < city.size(); i++) {
                            List<LatLon> latLons = city.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int m = cityPolylines.size() - 1; m >= 0; m--) {
                                cityPolylines.get(m).setVisible(show);
                            }
                        }
                    }
                } else {
                    // Hiding before anything is built does nothing, since the list is still null
                    // or empty.
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int m = cityPolylines.size() - 1; m >= 0; m--) {
                            cityPolylines.get(m).setVisible(show);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 显示县边界
     */
    private void showCountyBoundary(final boolean show) {
        // Once the lines exist, visibility is toggled on the calling thread and no thread is
        // started.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(show);
            }
        } else {
            // If nothing is built yet, the lines are created even when show is false. They start
            // with that visibility, so a hidden first call still pays the build cost.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> county = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < county.size(); i++) {
                            List<LatLon> latLons = county.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(2)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            // countyPolyline is overwritten on each ring, so afterwards it holds
                            // only the last line added.
                            countyPolyline = aMap.addPolyline(polylineOptions);
                            countyPolyline.setVisible(show);
                            countyPolylines.add(countyPolyline);
                        }
                    }
                }
            }).start();
        }


    }
}
