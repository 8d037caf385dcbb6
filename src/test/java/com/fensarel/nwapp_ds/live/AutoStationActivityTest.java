/*
 * Drives the 湖北 automatic-station map against the server. Each step changes the element, hour,
 * time mode or area on screen, then checks the markers against a fresh query built from the same
 * time text the screen shows. A second test makes one radar frame fail while Glide is paused and
 * checks that the player still starts. A third points the app at a stub server that answers with
 * no arrived stations and checks the subtitle counts. Each stub server is stopped and the normal
 * one restored in finally, so later tests reach it again.
 */
package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static com.fensarel.nwapp_ds.live.StationMaps.Label.WHOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MainActivity;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.autostation.AutoStationActivity;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The province map of automatic stations (湖北 user: 实况监测 / 地面观测). */
@RunWith(RobolectricTestRunner.class)
public class AutoStationActivityTest {

    @Test
    public void provinceMapShowsHourValuesSwitchesElementAndSteps() {
        Activity home = AppHost.home("hubei", "hb123456");
        assertEquals(MainActivity.class, home.getClass());
        AutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        String shown = ((TextView) map.findViewById(R.id.time_value)).getText().toString();

        // default: past-hour rain of the national and regional stations of 湖北 at the latest hour
        JsonElement now = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4200", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitMarkers(map);
        assertEquals(StationMaps.expected(now, "surfPreData", "pre1H", RAIN, null), StationMaps.labels(map));
        // The wettest station is tapped, and its dialog must then hold that station's name and its
        // rain with an mm suffix.
        String wettest = wettest(now);
        StationMaps.tap(map, wettest);
        List<String> dialog = StationMaps.dialogTexts(map.getSupportFragmentManager(), "elementContentHourDialog");
        assertTrue(dialog.toString(), dialog.contains(StationMaps.station(now, wettest).get("name").getAsString()));
        double rain = StationMaps.station(now, wettest).getAsJsonObject("surfPreData").get("pre1H").getAsDouble();
        assertTrue(dialog.toString(), dialog.contains(StationMaps.plain(rain) + "mm"));

        // 气温, then its sub-element 最高气温 from the popup
        map.findViewById(R.id.tv_temp).performClick();
        AppHost.settle(1500);
        StationMaps.pickInPopup("最高气温");
        JsonElement temp = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4200", "elementType", "temp",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        assertEquals(StationMaps.expected(temp, "surfTempData", "tempMax", WHOLE, null), StationMaps.labels(map));

        // previous hour
        map.findViewById(R.id.prev).performClick();
        JsonElement before = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4200", "elementType", "temp",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 60));
        // Offset 60 asks for the hour before the shown one, to match the prev step.
        Map<String, String> earlier = StationMaps.expected(before, "surfTempData", "tempMax", WHOLE, null);
        // Without this check the wait below could pass on the labels already shown, so the two
        // hours must differ for the step to be observable.
        assertNotEquals(StationMaps.expected(temp, "surfTempData", "tempMax", WHOLE, null), earlier);
        StationMaps.awaitLabels(map, earlier);

        // 任意时次, 极大风: an arrow at every station the server reports the highest gust of
        AppHost.pick(map.findViewById(R.id.sp_time_tab), "任意时次");
        AppHost.settle(1500);
        map.findViewById(R.id.any_time_win).performClick();
        String start = ((TextView) map.findViewById(R.id.et_time_value_start)).getText().toString();
        String end = ((TextView) map.findViewById(R.id.et_time_value_end)).getText().toString();
        JsonElement gusts = AppHost.ask("api/monitor/anyTimeData", "areaType", "hb", "stationType", "1,2",
                "element", "windMaxInstS", "hourType", "hour", "start", StationMaps.utcOf(start, 0), "end", StationMaps.utcOf(end, 0));
        // Any-time mode swaps the marker overlay for a WindClusterOverlay. Only the station keys
        // are compared below, not the arrow labels.
        AppHost.await("wind markers", () -> AppHost.field(map, "markerOverlay") instanceof WindClusterOverlay, 15000);
        assertEquals(StationMaps.expected(gusts, null, "windMaxInstS", WHOLE, null).keySet(), StationMaps.labels(map).keySet());

        // the area chosen again keeps the any-time gusts, not the single-time temperatures
        AppHost.pick(map.findViewById(R.id.sp_area_tab), "湖北省");
        AppHost.settle(3000);
        assertTrue(String.valueOf(AppHost.field(map, "markerOverlay")), AppHost.field(map, "markerOverlay") instanceof WindClusterOverlay);

        // 前30站: the arrows run from the highest gust down (ties under 0.1 m/s keep the server's order)
        Object all = AppHost.field(map, "markerOverlay");
        map.findViewById(R.id.show_station_30).performClick();
        AppHost.await("the top stations", () -> AppHost.field(map, "markerOverlay") instanceof WindClusterOverlay
                && AppHost.field(map, "markerOverlay") != all, 15000);
        @SuppressWarnings("unchecked")
        List<WindElementItem> top = (List<WindElementItem>) AppHost.field(AppHost.field(map, "markerOverlay"), "items");
        // Each speed must stay below the one before it plus 0.1: 12.0 then 12.05 passes, while
        // 12.0 then 12.2 fails.
        for (int i = 1; i < top.size(); i++) {
            assertTrue(i + ": " + top.get(i - 1).getSpeed() + " before " + top.get(i).getSpeed(),
                    top.get(i).getSpeed() < top.get(i - 1).getSpeed() + 0.1f);
        }
    }

    @Test
    public void radarFrameThatFailsIsSkipped() {
        Activity home = AppHost.home("hubei", "hb123456");
        AutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        // the images wait until every frame's request is made
        Glide.with(map).pauseRequests();
        map.findViewById(R.id.iv_station_radar).performClick();
        // The targets field stays null until the activity has made a request for every frame.
        AppHost.await("the frames' requests", () -> AppHost.field(map, "targets") != null, 10000);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        @SuppressWarnings("unchecked")
        List<SimpleTarget<Bitmap>> targets = (List<SimpleTarget<Bitmap>>) AppHost.field(map, "targets");
        assertTrue(targets.size() > 1);
        // Clearing the first request keeps Glide from delivering it later, and onLoadFailed(null)
        // then reports the failure straight to the activity's target.
        Glide.with(map).clear(targets.get(0));
        targets.get(0).onLoadFailed(null);
        Glide.with(map).resumeRequests();
        AppHost.await("the player", () -> AppHost.field(map, "playerAssistor") != null, 15000);

        // After the failed frame, the loading dialog must be gone and the remaining frames must
        // play, with the screen not closing.
        assertFalse(loading.isShowing());
        assertTrue(((PlayerAssistor) AppHost.field(map, "playerAssistor")).isPlaying());
        assertFalse(map.isFinishing());
    }

    @Test
    public void answersWithoutArrivedStationsShowNone() throws IOException {
        Activity home = AppHost.home("hubei", "hb123456");
        AutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        // a server that answers every question with no arrived stations (no arriveList)
        HttpServer none = AppHost.answering("{\"lackSta\":[]}");
        try {
            // 降水 / 过去3小时降水 (asked as an any-time period)
            StationMaps.assertThreeHourRainOfNone(map, none);

            // 任意时次, 极大风
            AppHost.startServer();
            AppHost.pick(map.findViewById(R.id.sp_time_tab), "任意时次");
            AppHost.settle(1500);
            AppHost.pointAt(none);
            map.findViewById(R.id.any_time_win).performClick();
            AppHost.settle(1000);
            // With no station lists, the subtitle counts drop to zero rather than the activity
            // failing.
            assertTrue(map.getSubtitle(), map.getSubtitle().contains("到报0站/共0站"));
        } finally {
            AppHost.startServer();
            none.stop(0);
        }
    }

    /**
     * Returns the sid of the station with the largest pre1H in arriveList. Values of 9999 or more
     * are skipped, and on a tie the first station wins. For readings 3.2, 9999 and 5.0 it returns
     * the third station's sid. With an empty list, or only skipped values, it returns null.
     */
    private static String wettest(JsonElement reply) {
        String sid = null;
        double most = -1;
        for (JsonElement e : reply.getAsJsonObject().getAsJsonArray("arriveList")) {
            double v = e.getAsJsonObject().getAsJsonObject("surfPreData").get("pre1H").getAsDouble();
            if (v < 9999 && v > most) {
                most = v;
                sid = e.getAsJsonObject().get("sid").getAsString();
            }
        }
        return sid;
    }
}
