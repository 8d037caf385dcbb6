/*
 * Holds three tests of the Xiangyang hub's station map fragment in its live tab. The first checks
 * the hourly rain labels and the current temperature labels. It also checks the colour map
 * polygons against the fill colours of the server's contour features, in order. The second selects
 * regional stations and the top 30, enters a wind threshold and checks which stations stay. The
 * third holds the radar images, fails the first frame's request by hand, and checks that nine
 * frames are kept and play with the right times. Each test builds its expected values from its own
 * server query for the time the hub shows.
 */
package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static com.fensarel.nwapp_ds.live.StationMaps.Label.WHOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.amap.api.maps.model.Polygon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.xy.XyAutoStationActivity;
import com.fensarel.nwapp_ds.xy.fragment.XYAutoStationFragmentNew;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The 襄阳 live hub (襄阳 user: 实况监测) and its station map, XYAutoStationFragmentNew, in the 实况 tab. */
@RunWith(RobolectricTestRunner.class)
public class XyAutoStationActivityTest {

    @Test
    public void xiangyangMapShowsNationalStationsAndTemperatureColourMap() {
        Activity home = AppHost.home("xiangyang", "xy123456");
        XyAutoStationActivity hub = AppHost.open(home, "实况监测");
        // The map fragment is taken as the first fragment of the hub's manager.
        XYAutoStationFragmentNew map = (XYAutoStationFragmentNew) hub.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) hub.findViewById(R.id.time_value)).getText().toString();

        JsonElement rain = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4206", "elementType", "pre",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitMarkers(map);
        assertEquals(StationMaps.expected(rain, "surfPreData", "pre1H", RAIN, null), StationMaps.labels(map));

        hub.findViewById(R.id.tv_temp).performClick();
        // Settling lets the element popup open before StationMaps.pickInPopup picks from it.
        AppHost.settle(1500);
        StationMaps.pickInPopup("当前气温");
        JsonElement temp = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4206", "elementType", "temp",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        // Temperatures are expected in WHOLE label form from surfTempData's temperature.
        StationMaps.awaitLabels(map, StationMaps.expected(temp, "surfTempData", "temperature", WHOLE, null));

        // 色斑图: the server's contour cells of 襄阳, each drawn in its band's colour
        hub.findViewById(R.id.show_colormap).performClick();
        AppHost.settle(1500);
        JsonElement contour = AppHost.ask("api/monitor/singleContourByCode", "adminCode", "420600", "element", "temp",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcOf(shown, 0), "subMethod", "getTemperature");
        List<Integer> colours = new ArrayList<>();
        for (JsonElement f : contour.getAsJsonObject().getAsJsonArray("features")) {
            // Color.parseColor turns each feature's fillColor text into an int, in the reply's
            // feature order, which must match the order of the drawn polygons.
            colours.add(Color.parseColor(f.getAsJsonObject().getAsJsonObject("properties").get("fillColor").getAsString()));
        }
        assertFalse("the server holds contour cells", colours.isEmpty());
        @SuppressWarnings("unchecked")
        List<Polygon> polygons = (List<Polygon>) AppHost.field(map, "polygonList");
        // Waits until at least as many polygons as features exist; the equality after it also
        // rules out extra polygons.
        AppHost.await("colour map cells", () -> polygons.size() >= colours.size(), 10000);
        List<Integer> drawn = new ArrayList<>();
        for (Polygon p : polygons) {
            drawn.add(p.getFillColor());
        }
        assertEquals(colours, drawn);
    }

    /**
     * 区域站, 前30 and a threshold (the entered value less 0.9, as the screen takes it): 最大风向风速
     * keeps the stations whose maximum wind speed reaches it.
     */
    @Test
    public void regionalTopThirtyThresholdReadsTheMaximumWindSpeed() {
        Activity home = AppHost.home("xiangyang", "xy123456");
        XyAutoStationActivity hub = AppHost.open(home, "实况监测");
        XYAutoStationFragmentNew map = (XYAutoStationFragmentNew) hub.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) hub.findViewById(R.id.time_value)).getText().toString();
        StationMaps.awaitMarkers(map);
        // Switches the station type to 区域站, then shows the top 30 and opens the wind element.
        AppHost.pick(hub.findViewById(R.id.fragment_xy_new_sp_type_tab), "区域站");
        AppHost.settle(1500);
        hub.findViewById(R.id.show_station_30).performClick();
        hub.findViewById(R.id.tv_wind).performClick();
        AppHost.settle(1500);
        StationMaps.pickInPopup("最大风向风速");

        JsonElement wind = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4206", "elementType", "wind",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        // the highest maximum speed is the bound: only its station reaches it
        float bound = 0;
        // The bound is the highest windSMax; because it starts at 0, a reply with no positive
        // speeds leaves it 0 and the assert below fails.
        for (JsonElement e : wind.getAsJsonObject().getAsJsonArray("arriveList")) {
            bound = Math.max(bound, e.getAsJsonObject().getAsJsonObject("surfWindData").get("windSMax").getAsFloat());
        }
        Set<String> expected = new TreeSet<>();
        for (JsonElement e : wind.getAsJsonObject().getAsJsonArray("arriveList")) {
            // Using >= keeps every station tied at the highest speed, so the expected set can hold
            // more than one id.
            if (e.getAsJsonObject().getAsJsonObject("surfWindData").get("windSMax").getAsFloat() >= bound) {
                expected.add(e.getAsJsonObject().get("sid").getAsString());
            }
        }
        assertTrue("the server holds wind speeds", bound > 0);
        EditText threshold = hub.findViewById(R.id.xy_auto_station_et_threshold);
        // BigDecimal built from Float.toString avoids binary float noise: a bound of 12.3 is
        // entered as "13.2", which the screen brings back to 12.3.
        threshold.setText(new BigDecimal(Float.toString(bound)).add(new BigDecimal("0.9")).toPlainString());
        // The DONE editor action is what makes the screen apply the entered value.
        threshold.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(500);
        // Only the station ids (the label map's keys) are compared, not the label texts.
        assertEquals(expected, StationMaps.labels(map).keySet());
    }

    /**
     * 雷达 on the station map: a frame whose image fails (the oldest, reported as Glide does) is
     * left out, and the others play with their own times.
     */
    @Test
    public void radarFrameThatFailsIsLeftOut() {
        Activity home = AppHost.home("xiangyang", "xy123456");
        XyAutoStationActivity hub = AppHost.open(home, "实况监测");
        XYAutoStationFragmentNew map = (XYAutoStationFragmentNew) hub.getSupportFragmentManager().getFragments().get(0);
        StationMaps.awaitMarkers(map);
        // the images wait until every frame's request is made
        Glide.with(hub).pauseRequests();
        // The radar click makes one Glide request per frame, which stays held until requests
        // resume.
        hub.findViewById(R.id.iv_station_radar).performClick();
        AppHost.await("the frames' requests", () -> AppHost.field(map, "targets") != null, 10000);
        @SuppressWarnings("unchecked")
        List<SimpleTarget<Bitmap>> targets = (List<SimpleTarget<Bitmap>>) AppHost.field(map, "targets");
        // Ten targets, one per frame, matching the page size of 10 in the radar query.
        assertEquals(10, targets.size());
        // Clearing the first target detaches it from Glide, so its real load cannot deliver an
        // image after the failure below.
        Glide.with(hub).clear(targets.get(0));
        // Calls the failure callback directly with a null drawable, as Glide reports a failed
        // load.
        targets.get(0).onLoadFailed(null);
        Glide.with(hub).resumeRequests();
        AppHost.await("the player", () -> AppHost.field(map, "playerAssistor") != null, 15000);

        JsonArray frames = AppHost.ask("api/tile/radarList", "element", "CR_PUB", "height", "", "region", "Z9710",
                "page", "0", "size", "10").getAsJsonObject().getAsJsonArray("content");
        @SuppressWarnings("unchecked")
        List<Bitmap> loaded = (List<Bitmap>) AppHost.field(map, "bitmapsList");
        // Nine bitmaps are kept: the ten frames less the failed one, with no null left in its
        // place.
        assertEquals(9, loaded.size());
        assertFalse(loaded.contains(null));
        // the player runs from the oldest loaded frame (the second oldest of the server's) to the newest
        PlayerAssistor player = (PlayerAssistor) AppHost.field(map, "playerAssistor");
        player.pause();
        SimpleDateFormat title = new SimpleDateFormat(XYAutoStationFragmentNew.FORMAT_YMDHM_CN);
        // Slides to 0 and 8, the first and last of the nine loaded frames.
        for (int i : new int[]{0, 8}) {
            player.slide(i);
            assertEquals((i + 1) + "/9", AppHost.text(hub, R.id.tv_progress));
            // The server lists newest first, so i = 0 maps to index 8 (the second oldest; index 9
            // failed) and i = 8 maps to index 0, the newest.
            long dt = frames.get(8 - i).getAsJsonObject().get("dt").getAsLong();
            // The title is the frame's dt converted by DateUtils.utcToBj, formatted with
            // FORMAT_YMDHM_CN, plus " BJT".
            assertEquals(title.format(new Date(DateUtils.utcToBj(dt))) + " BJT", AppHost.text(hub, R.id.tv_radar_title));
        }
    }
}
