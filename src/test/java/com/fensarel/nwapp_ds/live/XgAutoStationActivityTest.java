/*
 * Tests the Xiaogan automatic station map. The first test checks the hourly rain labels against
 * the server's pre1H values. It then opens the water tab and checks three things: the warning list
 * in its popup, the table of Xiaogan water stations, and the rain gauge labels, including the
 * wettest gauge's dialog. Every expected value comes from the test's own server query for the time
 * the map shows, filtered by the rules written here. The second test switches the area to the
 * province and back to the city while holding the MyApplication class lock. It then checks that
 * the city outlines end up hidden.
 */
package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.autostation.XgAutoStationActivity;
import com.fensarel.nwapp_ds.live.traffic.WaterWarnTableActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The 孝感 map of automatic stations (孝感 user: 实况监测 / 地面观测) and its water tab (水情). */
@RunWith(RobolectricTestRunner.class)
public class XgAutoStationActivityTest {

    @Test
    public void xiaoganMapShowsRainThenWaterWarningsTableAndGauges() {
        Activity home = AppHost.home("xiaogan", "xg123456");
        XgAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        // The displayed time is the only time used below: surface data is queried through
        // StationMaps.utcOf(shown, 0), and water and gauges with shown + ":00:00".
        String shown = ((TextView) map.findViewById(R.id.time_value)).getText().toString();

        JsonElement hour = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4209", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitMarkers(map);
        // Compares every label on the map with those StationMaps.expected builds from
        // surfPreData's pre1H under RAIN formatting, so a missing or extra station fails.
        assertEquals(StationMaps.expected(hour, "surfPreData", "pre1H", RAIN, null), StationMaps.labels(map));

        // 水情: the water stations of 孝感, 随州, 天门 and 荆门 above a warning value, listed by 预警
        map.findViewById(R.id.tv_water_warn).performClick();
        View warn = map.findViewById(R.id.btn_warn);
        // The warning button becoming visible is taken as the sign that the water data has
        // arrived; the wait is up to 10 s.
        AppHost.await("water warnings", () -> warn.getVisibility() == View.VISIBLE, 10000);
        JsonElement water = AppHost.ask("api/monitor/waterWarn", "time", shown + ":00:00");
        List<String> warnings = new ArrayList<>();
        for (JsonElement e : water.getAsJsonObject().getAsJsonArray("waterWarns")) {
            JsonObject w = e.getAsJsonObject();
            String district = w.get("district").getAsString();
            // A district containing 一天门 is skipped even though it also contains 天门; any other
            // district must name one of the four cities.
            if (district.contains("一天门") || !(district.contains("孝感") || district.contains("随州")
                    || district.contains("天门") || district.contains("荆门"))) {
                continue;
            }
            // A negative warn value with a positive info value gives a line, so one station can
            // give two lines, the level line before the flow line.
            if (w.get("level_warn").getAsDouble() < 0 && w.get("level_info").getAsDouble() > 0) {
                // The value is appended as a double, so 0.5 prints "0.5" and 1 prints "1.0".
                warnings.add(w.get("name").getAsString() + "   超过警戒水位" + w.get("level_info").getAsDouble() + "m");
            }
            if (w.get("flow_warn").getAsDouble() < 0 && w.get("flow_info").getAsDouble() > 0) {
                warnings.add(w.get("name").getAsString() + "   超过警戒流量" + w.get("flow_info").getAsDouble() + "m³/s");
            }
        }
        // A non-empty list keeps the equality below from passing on two empty lists.
        assertTrue("the server holds warnings", warnings.size() > 0);
        warn.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_view);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf text and in adapter order, so the popup
            // must keep the server's order.
            listed.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        assertEquals(warnings, listed);
        // Dismissing the popup keeps it from being taken as the latest popup again later.
        popup.dismiss();

        // 列表: the table of 孝感's water stations
        map.findViewById(R.id.btn_table).performClick();
        WaterWarnTableActivity table = AppHost.next(map);
        List<String> expectedRows = new ArrayList<>();
        for (JsonElement e : water.getAsJsonObject().getAsJsonArray("waterWarns")) {
            JsonObject w = e.getAsJsonObject();
            // The table covers only Xiaogan districts, with no warning condition and no 一天门
            // exclusion.
            if (w.get("district").getAsString().contains("孝感")) {
                expectedRows.add(w.get("name").getAsString() + " " + StationMaps.plain(w.get("water_level").getAsDouble()));
            }
        }
        TableLayout rows = table.findViewById(R.id.tl_water_warn);
        AppHost.await("table rows", () -> rows.getChildCount() > 1, 10000);
        List<String> shownRows = new ArrayList<>();
        for (int i = 1; i < rows.getChildCount(); i++) { // row 0 is the header
            TableRow row = (TableRow) rows.getChildAt(i);
            // Only column 0 (name) and column 2 (water level) are checked; column 1 is not read.
            shownRows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
        }
        assertEquals(expectedRows, shownRows);

        // 雨量: the rain gauges of those cities, each with its rain rounded up
        map.findViewById(R.id.cb_drop).performClick();
        // The gauge query uses the same hour as the warnings, so labels and dialog come from one
        // reply.
        JsonElement gauges = AppHost.ask("api/monitor/precipitation", "time", shown + ":00:00");
        Map<String, String> rain = new TreeMap<>();
        String wettest = null;
        double most = 0;
        for (JsonElement e : gauges.getAsJsonObject().getAsJsonArray("stPptnR")) {
            JsonObject g = e.getAsJsonObject();
            String place = g.get("stlc").getAsString();
            double drp = g.get("drp").getAsDouble();
            // Gauges with zero rain are dropped, as are three place names that contain 天门 but are
            // excluded here.
            if (drp == 0 || place.contains("一天门") || place.contains("天门镇") || place.contains("天门乡")
                    || !(place.contains("孝感") || place.contains("随州") || place.contains("天门") || place.contains("荆门"))) {
                continue;
            }
            // Rain is rounded up to a whole number: 0.2 gives "1" and 3.0 gives "3"; the TreeMap
            // keys labels by place.
            rain.put(place, String.valueOf((int) Math.ceil(drp)));
            // The strict comparison keeps the first gauge among ties; if every gauge is skipped,
            // wettest stays null.
            if (drp > most) {
                most = drp;
                wettest = place;
            }
        }
        StationMaps.awaitLabels(map, rain);
        StationMaps.tap(map, wettest);
        List<String> dialog = StationMaps.dialogTexts(map.getSupportFragmentManager(), "Dialog");
        // The dialog must contain the exact, unrounded rain of that gauge in StationMaps.plain
        // form followed by "mm".
        assertTrue(dialog.toString(), dialog.contains(StationMaps.plain(most) + "mm"));
    }

    @Test
    public void provinceThenCityAgainLeavesOneHiddenLinePerCity() {
        Activity home = AppHost.home("xiaogan", "xg123456");
        XgAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        View area = map.findViewById(R.id.sp_area_tab);
        // 湖北省, then straight back to the city, while the city outlines are still being read (the
        // asset loader's lock held, as a slow first read holds it)
        synchronized (MyApplication.class) {
            // While this thread holds the MyApplication class monitor, code synchronized on it
            // cannot run, so the outline read cannot finish before all four clicks; item 2 picks
            // the province and item 0 the city.
            area.performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
            area.performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        }
        // Settling 2000 ms after the lock is released lets the held reads finish before the
        // outlines are checked.
        AppHost.settle(2000);
        StationMaps.assertCityLinesHidden(map);
    }
}
