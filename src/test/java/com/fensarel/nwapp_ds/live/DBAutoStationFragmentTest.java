/*
 * Checks the station-map fragment shared by two hosts, the 东宝 live hub and the 武汉
 * ground-observation screen. Each test takes the fragment as the first one in its host's fragment
 * manager and drives the host's buttons. It then reads the fragment's private marker, polygon and
 * polyline lists and compares them with lists built from the server's replies or from the
 * application's 荆门 county geometry. The county test edits that shared geometry in place and
 * restores it in finally. The offline test brings the server back in finally, so no state carries
 * over into other tests.
 */
package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static com.fensarel.nwapp_ds.live.StationMaps.Label.WHOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;


import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.JMResponse;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.ezhou.DBAutoStationFragment;
import com.fensarel.nwapp_ds.ezhou.WHAutoActivity;
import com.fensarel.nwapp_ds.wh.WHAutoStationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** DBAutoStationFragment: the station map of the 鄂州-style homes (WHAutoActivity) and of 武汉 (WHAutoStationActivity). */
@RunWith(RobolectricTestRunner.class)
public class DBAutoStationFragmentTest {

    /** 东宝 user: the menu toggle, 实况监测, the 实况 tab: rain of 东宝区's stations, its hazard points (地灾), the basin's areal rain (面雨量). */
    @Test
    public void dongbaoLiveHubShowsRainHazardPointsAndArealRain() {
        Activity home = AppHost.home("dongbao", "db123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        WHAutoActivity hub = AppHost.open(home, "实况监测");
        // Index 0 takes the hub's first fragment as the map, and the cast fails if it is anything
        // else.
        DBAutoStationFragment map = (DBAutoStationFragment) hub.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) hub.findViewById(R.id.time_value)).getText().toString();

        JsonElement rain = AppHost.ask("api/monitor/surfDataByCode", "adCode", "420802", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(rain, "surfPreData", "pre1H", RAIN, null));

        hub.findViewById(R.id.ll_station_dz).performClick();
        List<String> hazards = new ArrayList<>();
        // Names keep the server's order, so the comparison below also checks that the markers were
        // drawn in that order, with no point extra or missing.
        for (JsonElement e : AppHost.ask("api/monitor/findDisterByAdminCode", "adminCode", "420802").getAsJsonArray()) {
            hazards.add(e.getAsJsonObject().get("name").getAsString());
        }
        assertFalse("the server holds hazard points", hazards.isEmpty());
        List<String> drawn = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) AppHost.field(map, "dzMarkerList");
        for (Marker m : markers) {
            drawn.add(((WarnBean) m.getObject()).getName());
        }
        assertEquals(hazards, drawn);

        // 流域 (opens on its colour map), 站点, 面雨量, 1h面雨量: the areal rain of the basin's sub-areas, each
        // filled by its rain band
        hub.findViewById(R.id.tv_ly).performClick();
        AppHost.settle(1500);
        hub.findViewById(R.id.show_colormap).performClick();
        hub.findViewById(R.id.show_station).performClick();
        AppHost.settle(1500);
        View rainOverlay = hub.findViewById(R.id.tv_rain_overlay);
        assertTrue("面雨量 is offered", rainOverlay.isShown());
        rainOverlay.performClick();
        StationMaps.pickInPopup("1h面雨量");
        String hour = ((TextView) hub.findViewById(R.id.time_value)).getText().toString();
        // The shown Beijing hour is turned into epoch millis and then moved back eight hours. So
        // 08:00 Beijing becomes the instant whose Beijing clock reads 00:00, the UTC hour, and
        // rainOverlay is asked with that value.
        long utcWall = LocalDateTime.parse(hour + ":00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli() - 8 * 3600 * 1000L;
        JsonObject areas = AppHost.ask("api/monitor/rainOverlay", "areaPlan", "10", "areaPlanType", "pre1h",
                "time", String.valueOf(utcWall)).getAsJsonObject();
        List<Integer> fills = new ArrayList<>();
        for (JsonElement e : areas.getAsJsonObject("dataGeojson").getAsJsonArray("features")) {
            double v = e.getAsJsonObject().getAsJsonObject("properties").get("value").getAsDouble();
            // Mirrors the fill bands by lower bound, tested from the top down. For example, 12.3
            // mm fails 50, 40 and 15 but meets 7, so it gets rgb(97,184,255). Anything under 1
            // gets rgb(245,243,241).
            fills.add(v >= 50 ? Color.rgb(128, 0, 64) : v >= 40 ? Color.rgb(250, 0, 250) : v >= 15 ? Color.rgb(0, 0, 225)
                    : v >= 7 ? Color.rgb(97, 184, 255) : v >= 1.6 ? Color.rgb(61, 186, 61) : v >= 1 ? Color.rgb(166, 242, 143)
                    : Color.rgb(245, 243, 241));
        }
        assertFalse("the server holds sub-areas", fills.isEmpty());
        @SuppressWarnings("unchecked")
        List<Polygon> polygons = (List<Polygon>) AppHost.field(map, "polygonList");
        // The polygons list is the fragment's live list, so the wait ends once one polygon is
        // drawn per feature. The colours are then compared in feature order.
        AppHost.await("areal rain", () -> polygons.size() == fills.size(), 10000);
        List<Integer> drawn2 = new ArrayList<>();
        for (Polygon p : polygons) {
            drawn2.add(p.getFillColor());
        }
        assertEquals(fills, drawn2);
        // Each sub-area also gets one marker, so the marker count must match the feature count.
        assertEquals(fills.size(), ((List<?>) AppHost.field(map, "polygonMarkerList")).size());
    }

    /** 东宝 user, the server gone as 实况监测 opens: 地灾 with no hazard list draws no point instead of crashing. */
    @Test
    public void dongbaoHazardPointsWithoutTheirListDrawNone() throws IOException {
        Activity home = AppHost.home("dongbao", "db123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        // The server is taken away before the hub opens, so the hazard list can't be fetched.
        AppHost.serverGone();
        try {
            WHAutoActivity hub = AppHost.open(home, "实况监测");
            AppHost.settle(1000);
            DBAutoStationFragment map = (DBAutoStationFragment) hub.getSupportFragmentManager().getFragments().get(0);
            hub.findViewById(R.id.ll_station_dz).performClick();
            // Tapping 地灾 without that list must leave an empty marker list rather than throw.
            assertTrue(((List<?>) AppHost.field(map, "dzMarkerList")).isEmpty());
        } finally {
            AppHost.startServer();
        }
    }

    /** 东宝 user, 荆门: one line per ring of each county's polygons, also for a polygon with a hole. */
    @Test
    public void jingmenCountyLinesFollowEachPolygonsRings() {
        Activity home = AppHost.home("dongbao", "db123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        WHAutoActivity hub = AppHost.open(home, "实况监测");
        DBAutoStationFragment map = (DBAutoStationFragment) hub.getSupportFragmentManager().getFragments().get(0);
        // a hole in the first county's polygon: a second ring
        List<List<List<Double>>> first = MyApplication.getJM().getFeatures().get(0).getGeometry().getCoordinates().get(0);
        // The added ring is closed, with its last point repeating the first, and its points are
        // [lon, lat] like the rest of the geometry.
        first.add(List.of(List.of(112.2, 31.1), List.of(112.3, 31.1), List.of(112.25, 31.2), List.of(112.2, 31.1)));
        try {
            List<List<LatLng>> rings = new ArrayList<>();
            for (JMResponse.Features county : MyApplication.getJM().getFeatures()) {
                for (List<List<List<Double>>> polygon : county.getGeometry().getCoordinates()) {
                    for (List<List<Double>> ring : polygon) {
                        List<LatLng> points = new ArrayList<>();
                        for (List<Double> p : ring) {
                            // Geometry points are [lon, lat] while LatLng takes latitude first,
                            // hence get(1) before get(0).
                            points.add(new LatLng(p.get(1), p.get(0)));
                        }
                        rings.add(points);
                    }
                }
            }
            // 荆门, then straight on to 湖北省 while the county data is still being read (the asset
            // loader's lock held, as a slow first read holds it): the lines are built and hidden
            synchronized (MyApplication.class) {
                hub.findViewById(R.id.tv_sy).performClick();
                hub.findViewById(R.id.tv_province).performClick();
            }
            @SuppressWarnings("unchecked")
            List<Polyline> lines = (List<Polyline>) AppHost.field(map, "jmPolylines");
            // There must be at least one line per ring before the visibility check. The list is
            // the fragment's own, so it can still grow while being read.
            AppHost.await("荆门's county lines", () -> lines.size() >= rings.size(), 10000);
            AppHost.settle(500);
            // Iterating over a copy keeps the check from tripping over lines added in the
            // meantime.
            for (Polyline line : new ArrayList<>(lines)) {
                assertFalse(line.isVisible());
            }
            hub.findViewById(R.id.tv_sy).performClick();
            AppHost.settle(500);
            List<List<LatLng>> drawn = new ArrayList<>();
            for (Polyline line : new ArrayList<>(lines)) {
                drawn.add(line.getPoints());
            }
            // Equality of the point lists checks count, order and coordinates at once, so the
            // hole's ring must get its own line right after its outer ring.
            assertEquals(rings, drawn);
        } finally {
            // Removing the added ring restores the shared 荆门 data for later tests, even when an
            // assertion fails.
            first.remove(first.size() - 1);
        }
    }

    /** 武汉 user: 实况监测 / 地面观测: rain of 武汉's stations, then 气温. */
    @Test
    public void wuhanStationMapShowsRainThenTemperature() {
        Activity home = AppHost.home("wuhan", "wh123456");
        WHAutoStationActivity screen = AppHost.open(home, "实况监测", "地面观测");
        DBAutoStationFragment map = (DBAutoStationFragment) screen.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) screen.findViewById(R.id.time_value)).getText().toString();

        JsonElement rain = AppHost.ask("api/monitor/surfDataByCode", "adCode", "420100", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(rain, "surfPreData", "pre1H", RAIN, null));

        // After 气温 is picked, the same stations must be labelled with the temperature field in the
        // WHOLE style.
        AppHost.pick(screen.findViewById(R.id.sp_type_new), "气温");
        JsonElement temp = AppHost.ask("api/monitor/surfDataByCode", "adCode", "420100", "elementType", "temp",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(temp, "surfTempData", "temperature", WHOLE, null));
    }
}
