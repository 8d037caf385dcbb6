/*
 * Checks the province, 武汉 and 鄂州 warning maps and the emergency response list against the server's
 * JSON. Each test opens a screen and lets it load. It then builds the expected counts, marker
 * texts and row titles from warnData with select, inForce, covers, offices and titles or
 * shortTitles. The actual values come from the screen: counts and rows from views, markers from
 * ShadowMap's record of added markers, and lines from the map's overlay layer reached by
 * reflection. The @Config installs the ShadowMap shadows that make those markers and the visible
 * region available under Robolectric. Filters go through a dialog found by tag, and assertDetail
 * presses a row and checks the detail screen's texts.
 */
package com.fensarel.nwapp_ds.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.doc.PdfActivity;
import com.fensarel.nwapp_ds.ezhou.EZMapMetroWarnActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Warning maps (province, 武汉, 鄂州) and the emergency responses: what the server has in force,
 * one marker per issuing office, the filter, the list and a warning's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMap.OfProjection.class, ShadowMap.OfMap.class, ShadowMap.OfDescriptors.class},
        instrumentedPackages = "com.amap.api.maps")
public class WarnMapTest {

    @Test
    public void provinceMapShowsTheWarningsInForceFilterListAndDetail() {
        Activity home = AppHost.home("yichang", "yc123456");
        MapMetroWarnActivity map = AppHost.open(home, "气象预警");
        AppHost.settle(2000);

        long now = System.currentTimeMillis();
        // The window runs from 24 hours before now up to now, both stamped as yyyyMMddHHmmss for
        // the start and end parameters.
        List<JsonObject> day = warnings(stamp(now - 24 * 3600_000L), stamp(now));
        // In force means ftime is not earlier than the current time. The count label and the
        // markers use only those warnings, while the list uses the whole day.
        List<JsonObject> inForce = select(day, w -> inForce(w));
        assertEquals(String.valueOf(inForce.size()), AppHost.text(map, R.id.tv_valid_warn));
        // Both sides are TreeSets of "lat,lon title", so marker order does not matter and offices
        // already keeps one entry per stationNum.
        assertEquals(offices(inForce), shownMarkers());
        assertEquals(titles(day, "预警"), rows(map));

        map.findViewById(R.id.screen).performClick();
        // Pressing screen opens the filter dialog, which filter then looks up by the tag
        // warnTypeDialog.
        filter(map, "warnTypeDialog", R.id.sp_warn_type, "大风");
        List<JsonObject> wind = select(day, w -> "大风".equals(w.get("warntype").getAsString()));
        assertEquals(titles(wind, "预警"), rows(map));
        // The day must hold at least one 大风 warning; its row is found by its title text.
        assertDetail(map, wind.get(0), titles(wind, "预警").get(0));

        map.findViewById(R.id.tv_more).performClick();
        Activity all = AppHost.next(map);
        AppHost.settle(1500);
        // Empty start and end ask warnData for all warnings, and the total label must count them
        // as 共n条预警.
        assertEquals("共" + warnings("", "").size() + "条预警", AppHost.text(all, R.id.tv_total));
    }

    @Test
    public void wuhanMapShowsTheCityWarnings() {
        Activity home = AppHost.signIn("wuhan", "wh123456");
        AppHost.settle(2000);
        WHMapMetroWarnActivity map = AppHost.open(home, "预警信息");
        AppHost.settle(2000);

        long now = System.currentTimeMillis();
        List<JsonObject> day = warnings(stamp(now - 24 * 3600_000L), stamp(now));
        // The city screen keeps the warnings in force that have any area code starting with 4201.
        List<JsonObject> inForce = select(day, w -> inForce(w) && covers(w, "4201"));
        assertEquals(String.valueOf(inForce.size()), AppHost.text(map, R.id.tv_valid_warn));
        // pid 81 counts toward the province total and pid 82 toward the city total.
        assertEquals(String.valueOf(select(inForce, w -> "81".equals(w.get("pid").getAsString())).size()),
                AppHost.text(map, R.id.tv_warn_province_total));
        assertEquals(String.valueOf(select(inForce, w -> "82".equals(w.get("pid").getAsString())).size()),
                AppHost.text(map, R.id.tv_warn_city_total));
        assertColourTotals(map, inForce);
        assertEquals(offices(inForce), shownMarkers());
        // The list holds the day's warnings of the city once each: those in force, then the expired ones.
        List<String> listed = titles(inForce, "有效");
        // Expired rows are chosen by 4201 appearing anywhere in the staids text rather than
        // through covers, and each title is followed by its 过期 mark.
        listed.addAll(titles(select(day, w -> !inForce(w) && w.get("staids").getAsString().contains("4201")), "过期"));
        assertEquals(listed, marked(map));
        // a refresh asks for the day up to the press, not up to the opening of the screen
        long pressed = System.currentTimeMillis();
        map.findViewById(R.id.iv_refresh).performClick();
        // nowTime, read by reflection, must be a millisecond time at or after the press, so it
        // cannot still hold the time the screen was opened.
        assertTrue("the window ends at the press", (long) AppHost.field(map, "nowTime") >= pressed);
        AppHost.settle(1500);

        map.findViewById(R.id.screen).performClick();
        // The 武汉 filter dialog uses the tag arriveStationDialog and filters by level rather than
        // by type.
        filter(map, "arriveStationDialog", R.id.sp_warn_level, "蓝色");
        List<JsonObject> blue = select(day, w -> w.get("staids").getAsString().contains("4201")
                && "蓝色".equals(w.get("warnclass").getAsString()));
        // Compared as sorted sets, so row order and repeated titles are ignored; the blue warnings
        // are taken from the whole day, whether in force or not.
        assertEquals(new TreeSet<>(titles(blue, "")), new TreeSet<>(rows(map)));
        assertDetail(map, blue.get(0), titles(blue, "").get(0));
    }

    @Test
    public void ezhouMapShowsTheCityWarningsByLevelOfOffice() {
        Activity home = AppHost.signIn("ezhou", "ez123456");
        AppHost.settle(2000);
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        EZMapMetroWarnActivity map = AppHost.open(home, "预警信息");
        AppHost.settle(2000);

        // Unlike the other maps, 鄂州 is checked against all warnings from an empty window, filtered
        // only by area codes starting with 4207 and with no ftime test.
        List<JsonObject> inForce = select(warnings("", ""), w -> covers(w, "4207"));
        assertEquals(String.valueOf(inForce.size()), AppHost.text(map, R.id.tv_valid_warn));
        assertColourTotals(map, inForce);
        assertEquals(offices(inForce), shownMarkers());
        // rows name the issuing office by its first two characters
        assertEquals(shortTitles(inForce), rows(map));
        // a refresh draws the same lines again: the city's outline as well as the dashed city boundary
        List<String> lines = lines(map);
        // At least one solid polyline must exist before the refresh, so the comparison below
        // cannot pass on an empty list.
        assertTrue("the city's outline is drawn", lines.stream().anyMatch(l -> l.startsWith("solid")));
        map.findViewById(R.id.iv_refresh).performClick();
        AppHost.settle(1500);
        // lines sorts its strings, so the same lines drawn in another order still compare equal,
        // while a dropped or doubled line does not.
        assertEquals(lines, lines(map));
        assertEquals(shortTitles(inForce), rows(map));

        map.findViewById(R.id.tv_warn_city).performClick();
        AppHost.settle(300);
        // The city tab shows only pid 82 warnings, in server order.
        List<JsonObject> city = select(inForce, w -> "82".equals(w.get("pid").getAsString()));
        assertEquals(shortTitles(city), rows(map));
        assertDetail(map, city.get(0), shortTitles(city).get(0));
    }

    /** With no station info stored the 鄂州 map keeps every warning, as initParms means it to. */
    @Test
    public void ezhouMapWithoutStationInfoShowsEveryWarning() {
        Activity home = AppHost.signIn("ezhou", "ez123456");
        AppHost.settle(2000);
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        SpUtil.setUserStaInfo(home, "");
        EZMapMetroWarnActivity map = AppHost.open(home, "预警信息");
        AppHost.settle(2000);

        // Both the count and the markers use the unfiltered warning list.
        assertEquals(String.valueOf(warnings("", "").size()), AppHost.text(map, R.id.tv_valid_warn));
        assertEquals(offices(warnings("", "")), shownMarkers());
    }

    @Test
    public void emergencyResponsesFromTheHome() {
        Activity home = AppHost.home("yichang", "yc123456");
        home.findViewById(R.id.ll_emergency).performClick();
        UrgentResponseActivity urgent = AppHost.next(home);
        AppHost.settle(1500);

        List<String> names = new ArrayList<>();
        JsonArray list = AppHost.ask("api/document/emergency").getAsJsonArray();
        for (JsonElement e : list) {
            // The regex strips only the last extension, so a.b.pdf becomes a.b.
            String name = e.getAsJsonObject().get("filename").getAsString().replaceFirst("\\.[^.]*$", "");
            // Names containing 台风通知 stay whole. Others keep the text after the first 气象局, whose
            // three characters the +3 skips. Without 气象局, indexOf gives -1 and the first two
            // characters are dropped.
            names.add(name.contains("台风通知") ? name : name.substring(name.indexOf("气象局") + 3));
        }
        ListView lv = urgent.findViewById(R.id.lv_emergency);
        assertEquals(names, AppHost.items(lv.getAdapter()));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Tapping the first row must start PdfActivity with the first entry's forecastProduct as
        // its path extra; getNextStartedActivity returns the intent Robolectric recorded.
        Intent pdf = shadowOf(urgent).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(list.get(0).getAsJsonObject().get("forecastProduct").getAsString(), pdf.getStringExtra("path"));
    }

    // ---------------------------------------------------------------- the server's warnings

    private static List<JsonObject> warnings(String start, String end) {
        List<JsonObject> out = new ArrayList<>();
        // regionCode, warnType and warnClass are sent empty, and the array's elements are returned
        // in server order.
        for (JsonElement e : AppHost.ask("api/forecast/warnData", "start", start, "end", end, "regionCode", "",
                "warnType", "", "warnClass", "").getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> select(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : list) {
            if (keep.test(w)) {
                out.add(w);
            }
        }
        return out;
    }

    private static boolean inForce(JsonObject w) {
        // The comparison is on text, which orders correctly while ftime uses the same yyyy-MM-dd
        // HH:mm:ss layout; an ftime equal to the current second still counts as in force.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                .compareTo(w.get("ftime").getAsString()) <= 0;
    }

    /** Whether one of the warning's area codes starts with prefix. */
    private static boolean covers(JsonObject w, String prefix) {
        // staids is comma-separated; for example, 420100,420700 covers prefix 4207 through its
        // second code.
        for (String code : w.get("staids").getAsString().split(",")) {
            if (code.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** One marker per issuing office, at and titled by its first warning: "lat,lon title". */
    private static TreeSet<String> offices(List<JsonObject> list) {
        Map<String, JsonObject> first = new LinkedHashMap<>();
        for (JsonObject w : list) {
            // putIfAbsent keeps each stationNum's first warning in list order, and that warning
            // gives the marker's position and title.
            first.putIfAbsent(w.get("stationNum").getAsString(), w);
        }
        TreeSet<String> out = new TreeSet<>();
        for (JsonObject w : first.values()) {
            // Latitude and longitude print in Double's string form, the same form shownMarkers
            // produces, so the strings compare exactly.
            out.add(w.get("latitude").getAsDouble() + "," + w.get("longitude").getAsDouble() + " "
                    + w.get("warntype").getAsString() + w.get("warnclass").getAsString() + "预警");
        }
        return out;
    }

    private static List<String> titles(List<JsonObject> list, String suffix) {
        List<String> out = new ArrayList<>();
        for (JsonObject w : list) {
            // A row title is stationName, warntype and warnclass joined and followed by the given
            // suffix.
            out.add(w.get("stationName").getAsString() + w.get("warntype").getAsString() + w.get("warnclass").getAsString() + suffix);
        }
        return out;
    }

    private static List<String> shortTitles(List<JsonObject> list) {
        List<String> out = new ArrayList<>();
        for (JsonObject w : list) {
            // The office is cut to its first two characters, so each pdepart must be at least two
            // characters long.
            out.add(w.get("pdepart").getAsString().substring(0, 2) + w.get("warntype").getAsString() + w.get("warnclass").getAsString());
        }
        return out;
    }

    // ---------------------------------------------------------------- what the screen shows

    private static TreeSet<String> shownMarkers() {
        TreeSet<String> out = new TreeSet<>();
        for (Marker m : ShadowMap.markers()) {
            // Built from each marker's options in the same "lat,lon title" layout that offices
            // uses.
            out.add(m.getOptions().getPosition().latitude + "," + m.getOptions().getPosition().longitude + " "
                    + m.getOptions().getTitle());
        }
        return out;
    }

    /** The lines on the screen's map, each as "solid" or "dotted" and its points, in order of text. */
    private static List<String> lines(Activity map) {
        // Follows aMap and its mapDelegate by reflection to the overlay layer, then scans every
        // Map-typed field of the layer for Polyline values.
        IGlOverlayLayer layer = ((IAMapDelegate) AppHost.field(AppHost.field(map, "aMap"), "mapDelegate")).getGlOverlayLayer();
        List<String> out = new ArrayList<>();
        for (Field f : layer.getClass().getDeclaredFields()) {
            if (Map.class.isAssignableFrom(f.getType())) {
                Map<?, ?> overlays = (Map<?, ?>) AppHost.field(layer, f.getName());
                List<Object> all;
                // The map's lock is held only while copying; the loop below works on the copy.
                synchronized (overlays) {
                    all = new ArrayList<>(overlays.values());
                }
                for (Object overlay : all) {
                    if (overlay instanceof Polyline) {
                        Polyline line = (Polyline) overlay;
                        out.add((line.isDottedLine() ? "dotted " : "solid ") + line.getPoints());
                    }
                }
            }
        }
        // Sorting removes any dependence on the maps' iteration order.
        Collections.sort(out);
        return out;
    }

    /** Every row title of the warning list, bound as the list binds them. */
    private static List<String> rows(Activity map) {
        List<String> out = new ArrayList<>();
        for (View row : AppHost.rows((RecyclerView) map.findViewById(R.id.rv_view))) {
            out.add(AppHost.text(row, R.id.tv_warn_title));
        }
        return out;
    }

    /** Every row of the warning list: its title and its 有效/过期 mark. */
    private static List<String> marked(Activity map) {
        List<String> out = new ArrayList<>();
        for (View row : AppHost.rows((RecyclerView) map.findViewById(R.id.rv_view))) {
            out.add(AppHost.text(row, R.id.tv_warn_title) + AppHost.text(row, R.id.tv_valid));
        }
        return out;
    }

    /** Each colour's 总数 cell: the colour's warnings from province (81), city (82) and county (83) offices. */
    private static void assertColourTotals(Activity map, List<JsonObject> counted) {
        // colours and cells pair up by index.
        String[] colours = {"红色", "橙色", "黄色", "蓝色"};
        int[] cells = {R.id.tv_warn_red_total, R.id.tv_warn_orange_total, R.id.tv_warn_yellow_total, R.id.tv_warn_blue_total};
        for (int i = 0; i < colours.length; i++) {
            String colour = colours[i];
            List<JsonObject> row = select(counted, w -> colour.equals(w.get("warnclass").getAsString())
                    && List.of("81", "82", "83").contains(w.get("pid").getAsString()));
            // The colour name is the assertion message, so a failure names its cell.
            assertEquals(colour, String.valueOf(row.size()), AppHost.text(map, cells[i]));
        }
    }

    private static void filter(FragmentActivity map, String tag, int spinner, String choice) {
        // A short settle lets the dialog opened by the caller's click attach before it is found by
        // tag.
        AppHost.settle(200);
        DialogFragment dialog = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag(tag);
        AppHost.choose((Spinner) dialog.getView().findViewById(spinner), choice);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        AppHost.settle(1500);
    }

    /** Presses the warning's row and checks the detail screen it opens. */
    private static void assertDetail(Activity map, JsonObject w, String row) {
        // The row is found by its title text, and the next activity it starts must be the detail
        // screen.
        AppHost.tap(map.findViewById(R.id.rv_view), row);
        Activity detail = AppHost.next(map);
        assertEquals(MetroWarnDetailActivity.class, detail.getClass());
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        // Each of the five fields must appear as one whole text among the detail's views, not
        // merely as part of one.
        for (String key : new String[]{"pdepart", "ptime", "ftime", "effect_area", "content"}) {
            assertTrue(key + " in " + shown, shown.contains(w.get(key).getAsString()));
        }
    }

    private static String stamp(long ms) {
        // Gives fourteen digits, from year down to second, in the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(ms));
    }
}
