package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MainActivity;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.autostation.AutoStationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The province map of automatic stations (湖北 user: 实况监测 / 地面观测). */
@RunWith(RobolectricTestRunner.class)
public class AutoStationActivityTest {

    @Test
    public void provinceMapShowsHourValuesSwitchesElementAndSteps() {
        Activity home = AppHost.home("hubei", "hb123456");
        assertEquals(MainActivity.class, home.getClass());
        StationMaps.clickItem((GridView) home.findViewById(R.id.gv_view), "实况监测");
        Activity menu = AppHost.next(home);
        StationMaps.clickItem((GridView) menu.findViewById(R.id.hd_menu_gv), "地面观测");
        AutoStationActivity map = AppHost.next(menu);
        AppHost.await("station markers", () -> hasMarkers(map), 15000);

        // default: past-hour rain of the national and regional stations of 湖北 at the latest hour
        JsonObject now = StationMaps.ask("monitor/surfDataByCode", "adCode", "4200", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcHour(0)).getAsJsonObject();
        assertEquals(expected(now, "surfPreData", "pre1H", true), StationMaps.labels(map));
        String wettest = wettest(now);
        StationMaps.tap(map, wettest);
        List<String> dialog = StationMaps.dialogTexts(map.getSupportFragmentManager(), "elementContentHourDialog");
        assertTrue(dialog.toString(), dialog.contains(station(now, wettest).get("name").getAsString()));
        assertTrue(dialog.toString(), dialog.contains(plain(section(now, wettest, "surfPreData").get("pre1H").getAsDouble()) + "mm"));

        // 气温, then its sub-element 最高气温 from the popup
        map.findViewById(R.id.tv_temp).performClick();
        AppHost.settle(1500);
        StationMaps.pickInPopup("最高气温");
        JsonObject temp = StationMaps.ask("monitor/surfDataByCode", "adCode", "4200", "elementType", "temp",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcHour(0)).getAsJsonObject();
        assertEquals(expected(temp, "surfTempData", "tempMax", false), StationMaps.labels(map));

        // previous hour
        map.findViewById(R.id.prev).performClick();
        AppHost.await("previous hour", () -> !StationMaps.labels(map).equals(expected(temp, "surfTempData", "tempMax", false)), 10000);
        JsonObject before = StationMaps.ask("monitor/surfDataByCode", "adCode", "4200", "elementType", "temp",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcHour(1)).getAsJsonObject();
        assertEquals(expected(before, "surfTempData", "tempMax", false), StationMaps.labels(map));
    }

    static boolean hasMarkers(Object screen) {
        try {
            return !StationMaps.labels(screen).isEmpty();
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Marker texts of a reply: rain rounded up (blank for none, 0 for a trace), temperatures to whole degrees. */
    static Map<String, String> expected(JsonObject reply, String section, String key, boolean rain) {
        Map<String, String> out = new TreeMap<>();
        for (JsonElement e : reply.getAsJsonArray("arriveList")) {
            JsonObject s = e.getAsJsonObject();
            double v = s.getAsJsonObject(section).get(key).getAsDouble();
            String label;
            if (rain) {
                label = v == 999990 ? "0" : v == 0 || v > 9999 ? "" : String.valueOf((int) Math.ceil(v));
            } else {
                label = v > 9999 ? "" : String.valueOf(v >= 0 ? Math.round(v) : (long) Math.floor(v));
            }
            out.put(s.get("sid").getAsString(), label);
        }
        return out;
    }

    static String wettest(JsonObject reply) {
        String sid = null;
        double most = -1;
        for (JsonElement e : reply.getAsJsonArray("arriveList")) {
            double v = e.getAsJsonObject().getAsJsonObject("surfPreData").get("pre1H").getAsDouble();
            if (v < 9999 && v > most) {
                most = v;
                sid = e.getAsJsonObject().get("sid").getAsString();
            }
        }
        return sid;
    }

    static JsonObject station(JsonObject reply, String sid) {
        for (JsonElement e : reply.getAsJsonArray("arriveList")) {
            if (sid.equals(e.getAsJsonObject().get("sid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no station " + sid);
    }

    static JsonObject section(JsonObject reply, String sid, String section) {
        return station(reply, sid).getAsJsonObject(section);
    }

    /** A number as the dialogs write it: no trailing ".0". */
    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
