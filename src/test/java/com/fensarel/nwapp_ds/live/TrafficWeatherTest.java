/*
 * Holds two Robolectric tests of the traffic weather screens. The first opens the traffic station
 * screen as a Yichang user and asks the server for the last 24 whole UTC hours at fixed
 * coordinates. It checks that the visibility, temperature and wind charts each have one point per
 * record and end on record 0, and that the temperature axis tops out at the highest temperature
 * plus 5. The second starts the temperature chart screen directly for station 57494 with a 24-hour
 * window. It drags the chart to the right twice, confirming the popup offer each time, and checks
 * that the shown start time steps back one day per confirmation.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

/** Traffic weather: the station's visibility, temperature and wind over the last day as charts. */
@RunWith(RobolectricTestRunner.class)
public class TrafficWeatherTest {

    @Test
    public void trafficStationChartsTheLastDay() {
        Activity home = AppHost.home("yichang", "yc123456");
        TrafficStationActivity station = AppHost.open(home, "专业服务", "交通气象");
        // the period the screen asks for: the last 24 hours, UTC whole hours
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        // The pattern writes a literal "00" for minutes and seconds, so both ends of the query are
        // whole hours; the UTC zone makes them UTC hours whatever the machine's zone is.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // 24 * 3600_000L is 86 400 000 ms, one day before now; the long suffix keeps the product
        // in long arithmetic.
        JsonArray data = AppHost.ask("api/monitor/trafficPeriodData", "lat", "30.73", "lon", "111.37",
                "start", utc.format(new Date(now - 24 * 3600_000L)), "end", utc.format(new Date(now)))
                .getAsJsonObject().getAsJsonArray("dataList");
        // Only the wind chart is awaited; the visibility and temperature charts are read right
        // after and must already be present in their frames.
        AppHost.await("the charts", () -> station.findViewById(R.id.fl_wind).findViewById(R.id.line_chart) != null, 10000);
        LineChart vis = station.findViewById(R.id.fl_vis).findViewById(R.id.line_chart);
        LineChart temp = station.findViewById(R.id.fl_temp).findViewById(R.id.line_chart);
        LineChart wind = station.findViewById(R.id.fl_wind).findViewById(R.id.line_chart);
        // oldest on the left: the newest observation is the last point
        JsonObject newest = data.get(0).getAsJsonObject();
        // Visibility is divided by 10, rounded, then divided by 100, so it shows as two decimals
        // of a thousandth: 1234 gives 123.4, rounds to 123, and gives 1.23.
        assertPoints(vis.getData(), data.size(), (float) (Math.round(newest.get("visibility").getAsDouble() / 10) / 100.0));
        assertPoints(temp.getData(), data.size(), newest.get("temperature").getAsFloat());
        assertPoints(wind.getData(), data.size(), newest.get("windS").getAsFloat());
        // Starting from 0 means that when every temperature is below zero, the expected axis
        // maximum is 0 + 5 = 5.
        double max = 0;
        for (int i = 0; i < data.size(); i++) {
            max = Math.max(max, data.get(i).getAsJsonObject().get("temperature").getAsDouble());
        }
        // The int cast truncates: a highest temperature of 31.6 gives 36.6 and an expected maximum
        // of 36.
        assertEquals((int) (max + 5), temp.getAxisLeft().getAxisMaximum(), 0.001);
    }

    /**
     * Checks only the first dataset of a chart: its entry count must equal the number of server
     * records, and its last entry (index count - 1) must carry the newest value, within 0.001.
     */
    private static void assertPoints(LineData chart, int count, float last) {
        ILineDataSet points = chart.getDataSetByIndex(0);
        assertEquals(count, points.getEntryCount());
        assertEquals(last, points.getEntryForIndex(count - 1).getY(), 0.001);
    }

    /**
     * A station's chart over a time range (the live.traffic.detail screens), dragged to its left
     * edge: each confirmed offer moves the start one day earlier.
     */
    @Test
    public void stationChartLoadsEarlierDataOneDayAtATime() {
        AppHost.startServer();
        // Truncating to the hour and going back 23 hours gives a window of 24 hourly points, both
        // ends included.
        LocalDateTime end = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS);
        LocalDateTime start = end.minusHours(23);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTempMaxAnyTimeActivity.class)
                .putExtra("staNo", "57494").putExtra("staName", "武汉").putExtra("eleType", "temp")
                .putExtra("hourType", "hour").putExtra("startTime", start.format(StationMaps.UTC_TEXT))
                .putExtra("endTime", end.format(StationMaps.UTC_TEXT));
        Activity chart = AppHost.launch(intent);
        LineChart first = chart.findViewById(R.id.chart_first);
        // Each pass waits for chart data, drags, confirms and checks; the second pass runs only
        // after the first load has finished, so the start moves back twice.
        for (int day = 1; day <= 2; day++) {
            AppHost.await("the chart", () -> first.getData() != null, 10000);
            long t = SystemClock.uptimeMillis();
            // A drag from x 100 to 300 on one down time moves the chart to the right, toward its
            // left edge; the events are 50 ms apart and end with ACTION_UP.
            first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 100, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0));
            // The offer is taken as the latest popup window Robolectric recorded, and clicking
            // tv_confirm accepts it.
            PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            offer.getContentView().findViewById(R.id.tv_confirm).performClick();
            AppHost.settle(500);
            // The expected start is the UTC start moved back day days and forward 8 hours: with
            // start 02:00, after the first confirmation the field must show 10:00 of the day
            // before.
            assertEquals(start.minusDays(day).plusHours(8).format(StationMaps.UTC_TEXT), AppHost.text(chart, R.id.tv_start_time));
        }
    }
}
