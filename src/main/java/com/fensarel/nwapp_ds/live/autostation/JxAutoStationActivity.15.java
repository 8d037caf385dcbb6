package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.PrecipitationData;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen for automatic station data in 孝感, 随州, 天门 and 荆门. It draws water or rainfall stations
 * for one chosen time, shows city and county boundary lines, and sets the toolbar subtitle to the
 * time, element and unit.
 */
public class JxAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private GroundOverlay colorMapOverlay;
    private EditText etSingleTimeValue;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    private ImageView ivShowWeatherCode;
    private List<Marker> markerList;
    private ClusterOverlay markerOverlay;
    private Polygon polygon;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    LoadingView promptDialog;
    private List<Polyline> searchPolylines;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private String elementType = "pre";
    private String hourType = "hour";
    private int subElementIndex = 0;
    private int typeIndex = 0;
    /**
     * typeIndex indexes this array, and requestData treats the last entry as rainfall.
     */
    private String[] types = {"水位", "流量", "水势", "雨量"};

    /**
     * Clears stations, missing-station overlays, grid polygons and their pick markers. Boundary
     * lines and search polylines stay on the map.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    /**
     * 清空多边形
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walking from the end lets each polygon be removed from the list without shifting the
            // ones still to be visited.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    /**
     * 清空网格区域拾取Marker
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Walking from the end lets each marker be removed from the list without shifting the
            // ones still to be visited.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }

    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;

    public void clearLackStation() {
        // The overlays are set to null after destroy, so a second call skips them and a non-null
        // field always means a live overlay.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
            }
        }
    }

    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    private void showColorTimeSubTitle() {
        String subTitle;
        String elementText;
        String unit;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        // Visibility is shown in km whatever unit ElementUnit reports. For humidity, the dew point
        // sub-element is a temperature, so its unit becomes ℃.
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unit = "℃";
            }
        }

        // The parse pattern must match the text in etSingleTimeValue. Hour mode holds "yyyy-MM-dd
        // HH", and the other modes also carry minutes.
        if (AutoStationUtil.isHourType(hourType)) {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH");
            subTitle = DateUtils.format(longDate, "yyyy年MM月dd日HH时") + "BJT";
            elementText = subElements.get(subElementIndex).getName();
            subTitle += "\n" + elementText + "(单位:" + unit + ")";
        } else {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH:mm");
            subTitle = DateUtils.format(longDate, "yyyy年MM月dd日HH时mm分") + "BJT";
            elementText = subElements.get(subElementIndex).getName();
            subTitle += "\n" + elementText + "(单位:" + unit + ")";
        }
        setSubtitle(subTitle);
    }

    private void showColorAnyTimeSubTitle() {
        String startTimeText;
        String endTimeText;
        // The same pattern rule applies to both range fields, which must use the same form as each
        // other.
        if (AutoStationUtil.isHourType(hourType)) {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH:mm");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH:mm");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), startTimeText, endTimeText));
    }

    private void showStationAnyTimeSubTitle(int validTime, int statisticsTime) {
        String startTimeText;
        String endTimeText;
        if (AutoStationUtil.isHourType(hourType)) {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH:mm");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH:mm");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The last two numbers are validTime and validTime + statisticsTime, so validTime 1 with
        // statisticsTime 3 gives 1 and 4.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime)
                , startTimeText, endTimeText, validTime, validTime + statisticsTime));
    }

    private void showStationTimeSubTitle(int validTime, int statisticsTime) {
        String timeText;
        if (AutoStationUtil.isHourType(hourType)) {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH");
            timeText = DateUtils.format(longDate, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH:mm");
            timeText = DateUtils.format(longDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String unit;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unit = "℃";
            }
        }
        // For "other", the unit comes from the sub-element name instead of ElementUnit, and "现在天气"
        // also shows the weather code image. A name not listed here leaves both the subtitle and
        // the image unchanged.
        if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other)
                        , timeText, validTime, validTime + statisticsTime, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量")
                    || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // elementType is "other" inside this block, so the name always comes from
                // subElements.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {
            // For "comprehensive", only cloud amount, cloud base height, snow depth and snow
            // pressure get a unit. Every other sub-element falls through to the format without a
            // unit.
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other)
                        , timeText, validTime, validTime + statisticsTime
                        , subElements.get(subElementIndex).getName()));
            }

        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                    , timeText, validTime, validTime + statisticsTime
                    , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                    , unit));
        }


    }

    private List<Polyline> countyPolylines;
    private Polyline countyPolyline;
    private List<Polyline> cityPolylines;

    private void showCityBoundary(final boolean isShow) {

        // Runs off the main thread. The first call with isShow true builds the lines, adds them
        // visible and returns without toggling anything. Later calls only change visibility, and a
        // call with false before the lines exist does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // build the city boundary lines on first use
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();

                        for (int i = 0; i < bound.size(); i++) {
                            // Each inner list is a separate boundary line, drawn as its own
                            // polyline and not joined to the previous one.
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                LatLon latLon = latLons.get(j);
                                points.add(new LatLng(latLon.getLat(), latLon.getLon()));
                            }

                            // City lines use width 3 and county lines width 5, both red.
                            PolylineOptions polylineOptions = new PolylineOptions().width(3f).addAll(points).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                        return;
                    }
                    if (cityPolylines != null && cityPolylines.size() > 0) {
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

    private void showCountyBoundary(final boolean isShow) {
        // Once built, county lines are toggled here on the calling thread. Only the first build
        // goes to a background thread.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (countyPolylines == null || countyPolylines.size() == 0) {
                    countyPolylines = new ArrayList<>();
                    List<List<LatLon>> bound = MyApplication.getAutoStationCounty().getBound();

                    for (int i = 0; i < bound.size(); i++) {
                        List<LatLon> latLons = bound.get(i);
                        List<LatLng> points = new ArrayList<>();
                        for (int j = 0; j < latLons.size(); j++) {
                            LatLon latLon = latLons.get(j);
                            points.add(new LatLng(latLon.getLat(), latLon.getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(5f).addAll(points).color(Color.RED);
                        // countyPolyline only ever holds the most recently added line, while the
                        // full set is kept in countyPolylines.
                        countyPolyline = aMap.addPolyline(polylineOptions);
                        // Each line takes the requested visibility at creation, so building while
                        // hidden keeps the boundary hidden until a later call shows it.
                        countyPolyline.setVisible(isShow);
                        countyPolylines.add(countyPolyline);
                    }
                }
            }
        }).start();


    }

    private void requestData() {
        promptDialog.showLoading();
        // Old station markers are removed before the request so the new result is not drawn over
        // them.
        clearStation();
        // The field holds text in "yyyy-MM-dd HH" form. Appending ":00:00" gives the "yyyy-MM-dd
        // HH:mm:ss" form that the reformat below and both requests receive, so an hour of "08"
        // becomes "08:00:00".
        final String timeValue = etSingleTimeValue.getText().toString() + ":00:00";
        final String formatTime = DateUtils.reformat(timeValue, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        // The last entry of types, "雨量", selects the precipitation request, and every other index
        // uses the water warning request. Adding a type after "雨量" changes which index means
        // rainfall.
        if (typeIndex == types.length - 1) {
            Services.getMonitorService().getPrecipitationData(timeValue)
                    .enqueue(new DefaultCallBack<PrecipitationData>() {
                        @Override
                        protected void onSuccess(PrecipitationData data) {
                            if (null != data) {
                                List<StPptnR> stPptnRs = data.getStPptnR();
                                List<StPptnR> newStPptnRs = new ArrayList<>();
                                int size = 0;
                                if (stPptnRs != null && stPptnRs.size() > 0) {
                                    for (StPptnR pptnR : stPptnRs) {
                                        String stlc = pptnR.getStlc();
                                        // Town names containing "天门" are skipped first because the
                                        // region check below matches the bare substring "天门" and
                                        // would otherwise keep them. This exclusion must stay
                                        // before that check.
                                        if (stlc.indexOf("一天门") != -1
                                                || stlc.indexOf("天门镇") != -1
                                                || stlc.indexOf("天门乡") != -1) {
                                            continue;
                                        }
                                        if (stlc.indexOf("孝感") != -1 || stlc.indexOf("随州") != -1
                                                || stlc.indexOf("天门") != -1 || stlc.indexOf("荆门") != -1) {
                                            newStPptnRs.add(pptnR);
                                        }
                                    }
                                    addstPptnRMarkerToMap(newStPptnRs);
                                    size = newStPptnRs.size();
                                }
                                // Both numbers are the filtered station count, so the text is
                                // always "n/n站", and "0/0站" when the list is null or empty.
                                setSubtitle(formatTime + " BJT " + size + "/" + size + "站");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }

                    });
        } else {
            Services.getMonitorService().getWaterWarnData(timeValue)
                    .enqueue(new DefaultCallBack<WaterData>() {
                        @Override
                        protected void onSuccess(WaterData data) {
                            if (null != data) {
                                // size starts as the server's total and is replaced by the
                                // filtered count only when the list is non-empty. With a null or
                                // empty list the subtitle reads "0/N站", where N is that total, so
                                // a total of 40 gives "0/40站".
                                int size = data.getSize();
                                int validSize = 0;
                                List<WaterWarn> waterWarns = data.getWaterWarns();
                                List<WaterWarn> newWaterWarns = new ArrayList<>();
                                if (waterWarns != null && waterWarns.size() > 0) {
                                    for (WaterWarn waterWarn : waterWarns) {
                                        String district = waterWarn.getDistrict();
                                        // Only "一天门" is excluded for water stations, unlike the
                                        // rainfall branch. Districts naming "天门镇" or "天门乡" still
                                        // pass the "天门" check below.
                                        if (district.indexOf("一天门") != -1) {

                                            continue;
                                        }
                                        if (district.indexOf("孝感") != -1 || district.indexOf("随州") != -1
                                                || district.indexOf("天门") != -1 || district.indexOf("荆门") != -1) {
                                            newWaterWarns.add(waterWarn);
                                        }
                                    }

                                    size = newWaterWarns.size();
                                    addMarkerToMap(newWaterWarns);
                                    validSize = size;
                                }
                                setSubtitle(formatTime + " BJT " + validSize + "/" + size + "站");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }

                    });
        }
    }
}
