/*
 * Compares four grid-forecast screens with what the server returns for the same request, using
 * ShadowMap to fix the visible map bounds, stop the camera and tap markers. Expected values come
 * from requests the test makes itself. newest gives the newest run time, serverLabels rebuilds the
 * cell labels for a bounds array, and assertPointDialog fetches the hour and the area for a tapped
 * marker. Shown values come from each activity's private polygonMarkerList, through markers and
 * labels. Both label lists are sorted, so the order of drawing does not matter. The bounds array
 * is {minLat, minLon, maxLat, maxLon}, and the same array must go to both ShadowMap.view and
 * serverLabels.
 */
package com.fensarel.nwapp_ds.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.ezhou.WHGridForecastNewActivity;
import com.fensarel.nwapp_ds.forecast.ShadowMap;
import com.fensarel.nwapp_ds.wh.WHGridForecastActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Grid forecast: GridForecastActivity (province grid menu), WHGridForecastActivity (武汉),
 * WHGridForecastNewActivity (鄂州 home) and 襄阳's temperature button, against the server's grids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMap.OfProjection.class, ShadowMap.OfMap.class, ShadowMap.OfDescriptors.class},
        instrumentedPackages = "com.amap.api.maps")
public class GridForecastTest {

    @Test
    public void provinceGridShowsTheNewestRunElementAndDayChosen() throws Exception {
        // view[0] and view[2] are latitudes and view[1] and view[3] are longitudes, which is the
        // order serverLabels reads them in.
        double[] view = {30.5, 111.0, 31.0, 111.5};
        ShadowMap.view(view[0], view[1], view[2], view[3]);
        Activity home = AppHost.home("yichang", "yc123456");
        GridForecastActivity grid = AppHost.open(home, "天气预报", "格点预报");
        AppHost.settle(3000);

        // Of the newest run string, characters 0–10 are the day and 11–13 the run hour. For a
        // result beginning "yyyy-MM-dd 20", hour is "20".
        String newest = newest("ER01", "1");
        String day = newest.substring(0, 10);
        String hour = newest.substring(11, 13);
        assertEquals(day, AppHost.text(grid, R.id.et_time_value));
        assertEquals(hour, AppHost.text(grid, R.id.sp_time_divider));
        // The title is the run time plus one lead hour, formatted by title.
        assertEquals(title(day, hour, 1), AppHost.text(grid, R.id.tv_title));
        // The first labels must match ER01's, the element newest was asked for. Interval "1" and
        // lead "72" go to gridFilePath as intervaltime and validtime.
        assertEquals(serverLabels("ER01", day, hour, "1", "72", view), labels(grid));

        // After picking 气温 the screen must draw TMP values, which serverLabels shifts by 273.15
        // before rounding.
        AppHost.pick(grid.findViewById(R.id.sp_type), "气温");
        AppHost.settle(3000);
        assertEquals(serverLabels("TMP", day, hour, "1", "72", view), labels(grid));

        String dayBefore = shift(day, -1);
        grid.findViewById(R.id.et_time_value).performClick();
        // Only the day changes here; the expected title below keeps the same run hour.
        AppHost.pickTime(grid, dayBefore, -1, -1);
        AppHost.settle(3000);
        assertEquals(dayBefore, AppHost.text(grid, R.id.et_time_value));
        assertEquals(title(dayBefore, hour, 1), AppHost.text(grid, R.id.tv_title));
        assertEquals(serverLabels("TMP", dayBefore, hour, "1", "72", view), labels(grid));

        // The first marker is tapped, and its dialog is checked against the one-hour grid of the
        // day-before run.
        assertPointDialog(grid, markers(grid).get(0), dayBefore + " " + hour + ":00:00");

        // back to a day's 20 run, then forward: the 08 run of the next day
        while (!"20".equals(AppHost.text(grid, R.id.sp_time_divider))) {
            grid.findViewById(R.id.iv_prev).performClick();
        }
        String lastRunDay = AppHost.text(grid, R.id.et_time_value);
        // One step forward from a 20 run must cross to the next day and land on its 08 run.
        grid.findViewById(R.id.iv_next).performClick();
        assertEquals(shift(lastRunDay, 1), AppHost.text(grid, R.id.et_time_value));
        assertEquals("08", AppHost.text(grid, R.id.sp_time_divider));
    }

    @Test
    public void wuhanGridShowsTheNewestRunAndTheElementChosen() throws Exception {
        double[] view = {30.5, 114.0, 30.75, 114.5};
        ShadowMap.view(view[0], view[1], view[2], view[3]);
        Activity home = AppHost.signIn("wuhan", "wh123456");
        AppHost.settle(2000);
        WHGridForecastActivity grid = AppHost.open(home, "智能预报", "格点预报");
        // open is generic, so this checks that the 武汉 menu leads to WHGridForecastActivity and not
        // to the province grid screen.
        assertEquals(WHGridForecastActivity.class, grid.getClass());
        AppHost.settle(3000);

        String newest = newest("ER01", "1");
        String day = newest.substring(0, 10);
        String hour = newest.substring(11, 13);
        assertEquals(day, AppHost.text(grid, R.id.et_time_value));
        // On this screen the run hour is read from the checked button in rg_time, not from a
        // spinner.
        assertEquals(hour, checkedHour(grid));

        AppHost.choose((Spinner) grid.findViewById(R.id.sp_type), "气温");
        AppHost.settle(3000);
        assertEquals(title(day, hour, 1), AppHost.text(grid, R.id.tv_title));
        assertEquals(serverLabels("TMP", day, hour, "1", "72", view), labels(grid));

        // The last marker is tapped here, where the province test taps the first.
        assertPointDialog(grid, markers(grid).get(markers(grid).size() - 1), day + " " + hour + ":00:00");

        // a day back (two runs), back to that day's 20 run, then forward: the 08 run of the next day
        grid.findViewById(R.id.iv_prev).performClick();
        // Two prev clicks are taken as one day back; the loop then keeps stepping until the 20
        // run.
        grid.findViewById(R.id.iv_prev).performClick();
        while (!"20".equals(checkedHour(grid))) {
            grid.findViewById(R.id.iv_prev).performClick();
        }
        String lastRunDay = AppHost.text(grid, R.id.et_time_value);
        grid.findViewById(R.id.iv_next).performClick();
        assertEquals(shift(lastRunDay, 1), AppHost.text(grid, R.id.et_time_value));
        assertEquals("08", checkedHour(grid));
    }

    @Test
    public void ezhouHomeOpensTheGridOfItsArea() throws Exception {
        double[] view = {30.25, 114.75, 30.5, 115.0};
        ShadowMap.view(view[0], view[1], view[2], view[3]);
        Activity home = AppHost.signIn("ezhou", "ez123456");
        AppHost.settle(2000);
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        WHGridForecastNewActivity grid = AppHost.open(home, "智能预报");
        AppHost.settle(3000);

        String newest = newest("ER01", "1");
        String day = newest.substring(0, 10);
        String hour = newest.substring(11, 13);
        assertEquals(day, AppHost.text(grid, R.id.et_time_value));
        assertEquals(hour, checkedHour(grid));
        // 相对湿度 must map to ERH. Since ERH does not start with "TM", its values are only rounded,
        // not shifted.
        AppHost.choose((Spinner) grid.findViewById(R.id.sp_type), "相对湿度");
        AppHost.settle(3000);
        assertEquals(serverLabels("ERH", day, hour, "1", "72", view), labels(grid));
    }

    @Test
    public void xiangyangTemperatureButtonListsTheDailyRange() throws Exception {
        Activity home = AppHost.signIn("xiangyang", "xy123456");
        AppHost.settle(2000);
        GridForecastActivity grid = AppHost.open(home, "天气预报", "格点预报");
        grid.findViewById(R.id.title_iv_temp).performClick();
        TempActivity temp = AppHost.next(grid);
        AppHost.settle(2000);

        // Expected rows come from the dailyGrid response at the coordinates users.json gives the
        // xiangyang user.
        JsonObject daily = dailyAtXiangyang();
        List<String> rows = new ArrayList<>();
        SimpleDateFormat md = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        for (JsonElement d : daily.getAsJsonArray("list")) {
            JsonObject main = d.getAsJsonObject().getAsJsonObject("main");
            // Each row reads "MM月dd日 周X  min~max℃", with dt taken as milliseconds. If dt falls on
            // a Monday, dayOfWeek gives 1 and the character is '一'. A temp_min of 12.0 and a
            // temp_max of 18.5 give "12~18.5℃".
            rows.add(md.format(d.getAsJsonObject().get("dt").getAsLong()) + " "
                    + "周" + "日一二三四五六".charAt(dayOfWeek(d.getAsJsonObject().get("dt").getAsLong())) + "  "
                    + one(main.get("temp_min").getAsDouble()) + "~" + one(main.get("temp_max").getAsDouble()) + "℃");
        }
        assertEquals(daily.get("updateTime").getAsString() + "发布", AppHost.text(temp, R.id.tv_update));
        // The list items must equal the rows in the server's order.
        assertEquals(rows, AppHost.items(((android.widget.ListView) temp.findViewById(R.id.lv_temp)).getAdapter()));
    }

    /** The grid of the day asked: a later day than today is refused and the shown run stays. */
    @Test
    public void aDayAfterTodayIsRefused() throws Exception {
        ShadowMap.view(30.5, 111.0, 31.0, 111.5);
        Activity home = AppHost.home("yichang", "yc123456");
        GridForecastActivity grid = AppHost.open(home, "天气预报", "格点预报");
        AppHost.settle(3000);
        String shown = AppHost.text(grid, R.id.et_time_value);
        // The labels are captured before the refused request so they can be compared after it.
        List<String> labels = labels(grid);

        // getTimeData is called directly with tomorrow's date, taken from the device clock. The
        // expected result is a toast, with the shown day and labels left as they were.
        grid.getTimeData(shift(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date()), 1));
        AppHost.settle(2000);
        assertEquals("所选时间不能超过当前时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(shown, AppHost.text(grid, R.id.et_time_value));
        assertEquals(labels, labels(grid));
    }

    /** 孝感's river and county outlines are drawn once, not again at each camera stop. */
    @Test
    public void xiaoganOutlinesAreDrawnOnce() throws Exception {
        Activity grid = AppHost.open(AppHost.home("xiaogan", "xg123456"), "天气预报", "格点预报");
        AppHost.settle(3000);
        // The outline count after the first drawing must be non-zero and must stay the same after
        // a camera stop.
        int lines = ((List<?>) AppHost.field(grid, "xgCountyPolyline")).size();
        assertTrue(lines > 0);
        ShadowMap.cameraStops(new CameraPosition(new LatLng(30.9, 113.9), 8, 0, 0));
        AppHost.settle(2000);
        assertEquals(lines, ((List<?>) AppHost.field(grid, "xgCountyPolyline")).size());
    }

    /** The province grid's map moved before the lead hours arrive (the server gone): the screen waits for them instead of crashing. */
    @Test
    public void provinceGridMovedBeforeItsLeadHoursWaitsForThem() throws Exception {
        mapMovedBeforeTheLeadHours(AppHost.home("yichang", "yc123456"), "天气预报");
    }

    /** The same on the 武汉 grid. */
    @Test
    public void wuhanGridMovedBeforeItsLeadHoursWaitsForThem() throws Exception {
        Activity home = AppHost.signIn("wuhan", "wh123456");
        AppHost.settle(2000);
        mapMovedBeforeTheLeadHours(home, "智能预报");
    }

    /** Opens 格点预报 from the menu with the server gone and stops the camera: the title stays as it was. */
    private static void mapMovedBeforeTheLeadHours(Activity home, String menu) throws Exception {
        // The server is cut before the screen opens, so its lead-hours request fails.
        AppHost.serverGone();
        try {
            Activity grid = AppHost.open(home, menu, "格点预报");
            AppHost.settle(1000);
            String title = AppHost.text(grid, R.id.tv_title);
            // A camera stop with no lead hours loaded must neither throw nor change the title read
            // before it.
            ShadowMap.cameraStops(new CameraPosition(new LatLng(30.6, 114.3), 8, 0, 0));
            assertEquals(title, AppHost.text(grid, R.id.tv_title));
        } finally {
            // In finally, so the server is restarted even when open or the assertion throws.
            AppHost.startServer();
        }
    }

    // ---------------------------------------------------------------- what the server says

    private static String newest(String element, String interval) {
        // Returns the "result" string of newestForecastTime for the element and interval.
        return AppHost.ask("api/tile/newestForecastTime", "element", element, "intervaltime", interval)
                .getAsJsonObject().get("result").getAsString();
    }

    /**
     * The value labels the screen must draw for the view: one per cell of the server's grid inside
     * it, "lat,lon=value", temperatures in whole degrees Celsius, other elements rounded.
     */
    private static List<String> serverLabels(String element, String day, String hour, String interval, String valid,
                                             double[] view) {
        // The first request gives the file path for the element, run day, hour, interval and lead.
        // forecastDataTailor then cuts that file to the bounds at 0.125 steps.
        String file = AppHost.ask("api/tile/gridFilePath", "element", element, "hour", hour, "date", day,
                "intervaltime", interval, "validtime", valid).getAsJsonObject().get("filepath").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("minLon", String.valueOf(view[1]));
        body.addProperty("maxLon", String.valueOf(view[3]));
        body.addProperty("minLat", String.valueOf(view[0]));
        body.addProperty("maxLat", String.valueOf(view[2]));
        body.addProperty("xGap", "0.125");
        body.addProperty("yGap", "0.125");
        body.addProperty("filePath", file);
        body.addProperty("timeIndex", "0");
        JsonObject result = AppHost.post(AppHost.url("api/tile/forecastDataTailor"), body.toString()).getAsJsonObject().getAsJsonObject("result");
        // Cell (x, y) sits at lat = minLat + y·yGap and lon = minLon + x·xGap. For example, minLat
        // 30.5 with yGap 0.125 and y = 2 gives lat 30.75.
        double minLat = result.get("minLat").getAsDouble();
        double minLon = result.get("minLon").getAsDouble();
        List<String> out = new ArrayList<>();
        JsonArray rows = result.getAsJsonArray("data");
        for (int y = 0; y < rows.size(); y++) {
            JsonArray row = rows.get(y).getAsJsonArray();
            for (int x = 0; x < row.size(); x++) {
                double lat = minLat + y * result.get("yGap").getAsDouble();
                double lon = minLon + x * result.get("xGap").getAsDouble();
                // Cells outside the bounds are skipped. The checks are inclusive, so a cell
                // exactly on an edge is kept.
                if (lat < view[0] || lat > view[2] || lon < view[1] || lon > view[3]) {
                    continue;
                }
                // A null cell is counted as 0.
                double v = row.get(x).isJsonNull() ? 0 : row.get(x).getAsDouble();
                // Elements starting with "TM" are shifted by 273.15 and then rounded: 300.0 gives
                // 26.85, which rounds to 27. Other elements are rounded as they are, so 64.5
                // becomes 65.
                long shown = element.startsWith("TM") ? Math.round(v - 273.15) : Math.round(v);
                out.add(place(lat, lon) + "=" + shown);
            }
        }
        // The list is sorted to line up with labels. Unlike labels, duplicates are kept here.
        Collections.sort(out);
        return out;
    }

    private static JsonObject dailyAtXiangyang() {
        // If several users are named xiangyang, the last one wins. If none is, user stays null and
        // the get below throws NullPointerException.
        JsonObject user = null;
        for (JsonElement u : com.google.gson.JsonParser.parseString(read("users.json")).getAsJsonObject().getAsJsonArray("users")) {
            if ("xiangyang".equals(u.getAsJsonObject().get("userName").getAsString())) {
                user = u.getAsJsonObject().getAsJsonObject("staInfo");
            }
        }
        return AppHost.ask("api/forecast/dailyGrid", "lat", user.get("lat").getAsString(), "lon", user.get("lon").getAsString())
                .getAsJsonObject();
    }

    /** The point dialog after a tap: the server's first hour of the run at the point. */
    private static void assertPointDialog(FragmentActivity grid, Marker marker, String run) {
        // The marker is tapped, then a 2000 ms pause lets the dialog and its requests finish.
        ShadowMap.tap(marker);
        AppHost.settle(2000);
        LatLng p = marker.getOptions().getPosition();
        // The first entry of the list is the run's first hour at the marker's position.
        JsonObject hour = AppHost.ask("api/tile/allOneHourGrid", "time", run, "lat", String.valueOf(p.latitude),
                "lon", String.valueOf(p.longitude)).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject area = AppHost.ask("api/monitor/findByLatAndLon", "lat", String.valueOf(p.latitude),
                "lon", String.valueOf(p.longitude)).getAsJsonObject();
        // The dialog is found by its fragment tag. Its texts must contain the area joined as
        // province, city and district, and the values formatted by one.
        Fragment dialog = grid.getSupportFragmentManager().findFragmentByTag("arriveStationDialog");
        List<String> shown = AppHost.texts(dialog.getView());
        // shown.toString() is the failure message, so a failure lists everything the dialog
        // showed.
        assertTrue(shown.toString(), shown.contains(area.get("province").getAsString() + area.get("city").getAsString()
                + area.get("district").getAsString()));
        assertTrue(shown.toString(), shown.contains(hour.get("datetime").getAsString()));
        assertTrue(shown.toString(), shown.contains(one(hour.get("tmp").getAsDouble()) + "℃"));
        assertTrue(shown.toString(), shown.contains(one(hour.get("erh").getAsDouble()) + "%"));
        assertTrue(shown.toString(), shown.contains(one(hour.get("vis").getAsDouble()) + "km"));
    }

    // ---------------------------------------------------------------- what the screen shows

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Activity grid) {
        // Copied, so callers iterate a snapshot rather than the activity's live list.
        return new ArrayList<>((List<Marker>) AppHost.field(grid, "polygonMarkerList"));
    }

    /**
     * The labels on the map, "lat,lon=value", sorted. A label drawn twice at one place (the 武汉
     * screen loads a run twice, once from its lead-time spinner) shows as one.
     */
    private static List<String> labels(Activity grid) throws Exception {
        // The TreeSet sorts the labels and also merges repeated ones.
        TreeSet<String> out = new TreeSet<>();
        for (Marker m : markers(grid)) {
            LatLng p = m.getOptions().getPosition();
            out.add(place(p.latitude, p.longitude) + "=" + ShadowMap.label(m));
        }
        return new ArrayList<>(out);
    }

    private static String checkedHour(Activity grid) {
        RadioGroup times = grid.findViewById(R.id.rg_time);
        // Returns the text of whichever button in rg_time is checked.
        return AppHost.text(grid, times.getCheckedRadioButtonId());
    }

    private static String place(double lat, double lon) {
        // Locale.ROOT keeps '.' as the decimal separator. Three decimals make positions from the
        // server's arithmetic and from the markers compare equal; 30.5 becomes "30.500".
        return String.format(Locale.ROOT, "%.3f,%.3f", lat, lon);
    }

    private static String title(String day, String hour, int lead) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        // The run day and hour are parsed and the lead hours added. With hour "20" and lead 1 the
        // title ends in "21时"; with hour "23" it rolls to "00时" of the next day.
        return new SimpleDateFormat("yyyy年MM月dd日HH时", Locale.CHINA).format(in.parse(day + " " + hour).getTime() + lead * 3600_000L);
    }

    private static String shift(String day, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Shifts by whole days in milliseconds. ParseException is rethrown unchecked, so
            // callers need no throws clause.
            return f.format(f.parse(day).getTime() + days * 86400_000L);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int dayOfWeek(long ms) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(ms);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Minus 1, it gives 0–6, which indexes
        // "日一二三四五六".
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** One decimal at most, without a trailing ".0". */
    private static String one(double v) {
        String s = String.format(Locale.ROOT, "%.1f", v);
        // 12.0 gives "12" and 12.34 gives "12.3". -0.04 formats as "-0.0" and becomes "-0".
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static String read(String file) {
        try {
            // The path is relative to the working directory the tests run in.
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server-data", file)),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
