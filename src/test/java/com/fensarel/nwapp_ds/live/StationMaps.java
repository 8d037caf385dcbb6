package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.google.gson.JsonElement;
import com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test support for the station maps: the request times and marker texts computed from the
 * replacement server's answers, the station markers a screen has put on its AMap map (the overlay
 * in its markerOverlay field; AMap's own marker list needs the native map), a tap on one of them,
 * its dialog, and the sub-element popups clicked by their text.
 */
final class StationMaps {

    /** The map's city outlines are built once, one line per city, and all hidden. */
    @SuppressWarnings("unchecked")
    static void assertCityLinesHidden(Object map) {
        List<Polyline> lines = (List<Polyline>) AppHost.field(map, "cityPolylines");
        assertEquals(MyApplication.getAutoStationCity().getBound().size(), lines.size());
        for (Polyline line : lines) {
            assertFalse(line.isVisible());
        }
    }

    /** 降水 / 过去3小时降水 asked of the server given: the subtitle counts no stations. */
    static void assertThreeHourRainOfNone(BaseToolBarActivity map, HttpServer server) {
        map.findViewById(R.id.tv_pre).performClick();
        AppHost.settle(1500);
        AppHost.pointAt(server);
        pickInPopup("过去3小时降水");
        AppHost.settle(1000);
        assertTrue(map.getSubtitle(), map.getSubtitle().contains("到报0站/共0站"));
    }

    static final DateTimeFormatter UTC_TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StationMaps() {
    }

    /** The UTC request text of a Beijing time the screen shows ("yyyy-MM-dd HH" or "yyyy-MM-dd HH:mm"), minus minutes. */
    static String utcOf(String shown, int minutesBack) {
        String text = shown.trim().length() == 13 ? shown.trim() + ":00" : shown.trim();
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).minusHours(8)
                .minusMinutes(minutesBack).format(UTC_TEXT);
    }

    /** The Beijing hour the screens open on, hoursBack earlier, as the UTC text they request. */
    static String utcHour(int hoursBack) {
        return LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(8 + hoursBack).format(UTC_TEXT);
    }

    /** How a screen writes a value on its marker. */
    enum Label {
        /** rain: rounded up, blank for none or missing, "0" for a trace (999990) */
        RAIN,
        /** temperature and humidity: whole numbers, negatives rounded down, blank when missing */
        WHOLE;

        String of(double v) {
            if (this == RAIN) {
                return v == 999990 ? "0" : v == 0 || v > 9999 ? "" : String.valueOf((int) Math.ceil(v));
            }
            return v > 9999 ? "" : String.valueOf(v >= 0 ? Math.round(v) : (long) Math.floor(v));
        }
    }

    /**
     * The marker texts a reply's arriveList gives: station number to the label of
     * section.key (section null: key read off the station itself), of the stations whose county
     * holds county (null: all).
     */
    static Map<String, String> expected(JsonElement reply, String section, String key, Label label, String county) {
        Map<String, String> out = new TreeMap<>();
        for (JsonElement e : reply.getAsJsonObject().getAsJsonArray("arriveList")) {
            JsonObject s = e.getAsJsonObject();
            if (county != null && !s.get("county").getAsString().contains(county)) {
                continue;
            }
            JsonObject values = section == null ? s : s.getAsJsonObject(section);
            out.put(s.get("sid").getAsString(), label.of(values.get(key).getAsDouble()));
        }
        return out;
    }

    /** The station of the reply's arriveList. */
    static JsonObject station(JsonElement reply, String sid) {
        for (JsonElement e : reply.getAsJsonObject().getAsJsonArray("arriveList")) {
            if (sid.equals(e.getAsJsonObject().get("sid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no station " + sid);
    }

    /** A number as the dialogs write it: no trailing ".0". */
    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Waits until the screen shows station markers. */
    static void awaitMarkers(Object screen) {
        AppHost.await("station markers", () -> {
            Object overlay = AppHost.field(screen, "markerOverlay");
            return overlay != null && !clusters((ClusterOverlay<?>) overlay).isEmpty();
        }, 15000);
    }

    /** Waits until the marker texts are the expected ones. */
    static void awaitLabels(Object screen, Map<String, String> expected) {
        if (expected.isEmpty()) {
            throw new AssertionError("the server holds no stations for this question");
        }
        try {
            AppHost.await("marker texts " + expected, () -> AppHost.field(screen, "markerOverlay") != null && expected.equals(labels(screen)), 15000);
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(expected, labels(screen));
        }
    }

    /** The station overlay the screen shows now. */
    static ClusterOverlay<?> overlay(Object screen) {
        Object overlay = AppHost.field(screen, "markerOverlay");
        if (overlay == null) {
            throw new AssertionError(screen.getClass().getSimpleName() + " shows no station markers");
        }
        return (ClusterOverlay<?>) overlay;
    }

    /** Station number (or name where it has none) to its marker text, of every station marker. */
    static Map<String, String> labels(Object screen) {
        Map<String, String> out = new TreeMap<>();
        for (List<?> cluster : clusters(overlay(screen))) {
            for (Object item : cluster) {
                ElementItem e = (ElementItem) item;
                out.put(e.getNum() != null ? e.getNum() : e.getName(),
                        item instanceof TextElementItem ? ((TextElementItem) item).getLabel() : "");
            }
        }
        return out;
    }

    /** Taps the marker of the station as AMap would (the overlay is the map's marker listener). */
    static void tap(Object screen, String station) {
        ClusterOverlay<?> overlay = overlay(screen);
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) AppHost.field(overlay, "markers");
        List<List<?>> clusters = clusters(overlay);
        for (int i = 0; i < clusters.size(); i++) {
            for (Object item : clusters.get(i)) {
                ElementItem e = (ElementItem) item;
                if (station.equals(e.getNum()) || station.equals(e.getName())) {
                    if (markers.get(i) == null) {
                        throw new AssertionError("AMap added no marker for " + station);
                    }
                    overlay.onMarkerClick(markers.get(i));
                    AppHost.settle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no marker of " + station);
    }

    @SuppressWarnings("unchecked")
    private static List<List<?>> clusters(ClusterOverlay<?> overlay) {
        return (List<List<?>>) AppHost.field(overlay, "clusters");
    }

    /** The texts of the dialog fragment shown under tag (a station's values, a summary table). */
    static List<String> dialogTexts(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() == null) {
            throw new AssertionError("no dialog " + tag);
        }
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the item text in the popup list shown last (the sub-element popups). */
    static void pickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup shown");
        }
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (AppHost.allTexts(v).contains(text)) {
                list.performItemClick(v, i, list.getAdapter().getItemId(i));
                AppHost.settle(500);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
