/*
 * Exercises the 鄂州 lightning tab. The test sets time ranges through the spinner and the time
 * dialog, queries the server itself for the same range, and compares the list, range text, strike
 * dialog and summary table with what it derives. rows builds the expected list from the server's
 * hourly counts, and thunder runs the query for the range currently in the start and end fields.
 * assertCountsOfTheShownRange ties the two together and returns the total. The last step rebuilds
 * the activity and checks that the summary dialog survives with the same texts.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MultiPointOverlay;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.ezhou.WHLightningFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Lightning: the 闪电 tab of the 鄂州 live hub (实况监测 on the EZ home). */
@RunWith(RobolectricTestRunner.class)
public class LightningTest {

    @Test
    public void ezhouLightningCountsTheChosenHoursAndRange() throws Exception {
        Activity home = AppHost.home("ezhou", "ez123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        Activity hub = AppHost.open(home, "实况监测");
        hub.findViewById(R.id.wh_auto_rb_lightning).performClick();
        Fragment lightning = ((FragmentActivity) hub).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WHLightningFragment).findFirst().get();
        View tab = lightning.getView();
        // the summary tapped before the first answer opens nothing
        tab.findViewById(R.id.lightning_statistics).performClick();
        // Before any answer arrives, the summary click must not add a dialog under the
        // arriveStationDialog tag.
        assertNull(((FragmentActivity) hub).getSupportFragmentManager().findFragmentByTag("arriveStationDialog"));
        AppHost.settle(3000);

        // the last 24 hours
        ((Spinner) tab.findViewById(R.id.sp_time)).setSelection(4);
        AppHost.settle(2000);
        // The returned total is kept so the shorter range can be compared with it later.
        int strikes = assertCountsOfTheShownRange(tab);
        assertTrue("strikes in 24 h", strikes > 0);

        // a strike tapped on the map (through the listener the tab set) opens its dialog
        JsonObject strike = thunder(tab).getAsJsonArray("displayList").get(0).getAsJsonObject();
        double current = strike.get("litCurrent").getAsDouble();
        MultiPointOverlay points = (MultiPointOverlay) AppHost.field(lightning, current > 0 ? "plusMarkerOverlay" : "minusMarkerOverlay");
        // The listener is taken from the map itself, so the click goes through the same path as a
        // real tap.
        pointListener(AppHost.field(lightning, "aMap")).onPointClick(points.getItems().get(0));
        AppHost.settle(300);
        assertEquals(List.of(current > 0 ? "正闪" : "负闪", "地区：" + strike.get("litCity").getAsString(), "强度：" + current + " kA",
                        "纬度：" + strike.get("lat").getAsDouble(), "经度：" + strike.get("lon").getAsDouble()),
                StationMaps.dialogTexts(lightning.getParentFragmentManager(), "Dialog"));

        // a start picked in the time dialog, three hours back
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -3);
        tab.findViewById(R.id.et_time_value_start).performClick();
        AppHost.settle(300);
        // The picked start is three hours before now in the default time zone, entered as a date,
        // an hour and a minute.
        AppHost.pickTime((FragmentActivity) hub, new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()),
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()), AppHost.text(tab, R.id.et_time_value_start));
        tab.findViewById(R.id.btn_anytime_query).performClick();
        AppHost.settle(2000);
        // The three-hour total must be below the 24-hour one, which needs at least one strike
        // outside the shorter range.
        assertTrue("fewer strikes in 3 h", assertCountsOfTheShownRange(tab) < strikes);

        // the summary table
        tab.findViewById(R.id.lightning_statistics).performClick();
        AppHost.settle(300);
        List<String> table = StationMaps.dialogTexts(((FragmentActivity) hub).getSupportFragmentManager(), "arriveStationDialog");
        List<String> rows = rows(thunder(tab));
        assertEquals("闪电信息汇总表格\n" + AppHost.text(tab, R.id.tv_time), table.get(0));
        // The table leaves out the four total rows. Its first text is the title and the range,
        // followed by the per-hour rows from index 4 of the list.
        assertEquals(rows.subList(4, rows.size()), table.subList(1, table.size()));

        // the table is kept when the screen is built anew (turned)
        hub.recreate();
        AppHost.settle(1000);
        // recreate builds a new instance, found as the resumed activity of the same class.
        FragmentActivity turned = (FragmentActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a.getClass() == hub.getClass()).findFirst().get();
        assertNotSame(hub, turned);
        assertEquals(table, StationMaps.dialogTexts(turned.getSupportFragmentManager(), "arriveStationDialog"));
    }

    /** The multi-point click listener set on the map (AMap keeps it in its delegate). */
    private static AMap.OnMultiPointClickListener pointListener(Object map) throws Exception {
        // Only the fields declared by the delegate's own class are searched, and the first one of
        // exactly the listener type is returned. If none matches, an AssertionError is thrown.
        Object delegate = AppHost.field(map, "mapDelegate");
        for (Field f : delegate.getClass().getDeclaredFields()) {
            if (f.getType() == AMap.OnMultiPointClickListener.class) {
                f.setAccessible(true);
                return (AMap.OnMultiPointClickListener) f.get(delegate);
            }
        }
        throw new AssertionError("the map keeps no multi-point listener");
    }

    /** Asserts that the list shows the server's counts for the range in the fields; returns the total. */
    private static int assertCountsOfTheShownRange(View tab) throws Exception {
        JsonObject answer = thunder(tab);
        List<String> rows = rows(answer);
        assertEquals(rows, AppHost.texts(tab.findViewById(R.id.rv)));
        // substring(5) drops the year and its dash, so a field in yyyy-MM-dd HH:mm form appears as
        // MM-dd HH:mm in the range text.
        String from = AppHost.text(tab, R.id.et_time_value_start).substring(5);
        String to = AppHost.text(tab, R.id.et_time_value_end).substring(5);
        assertEquals(from + "至" + to + "BJT", AppHost.text(tab, R.id.tv_time));
        // The total row is "总数 " followed by the number, and cutting its three leading characters
        // turns "总数 42" into 42.
        return Integer.parseInt(rows.get(1).substring(3));
    }

    /** The server's strikes in 鄂州 for the range in the start and end fields. */
    private static JsonObject thunder(View tab) throws Exception {
        SimpleDateFormat field = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Both fields are parsed in the default time zone to epoch millis, the form in which
        // thunderAnyTime is asked.
        long from = field.parse(AppHost.text(tab, R.id.et_time_value_start)).getTime();
        long to = field.parse(AppHost.text(tab, R.id.et_time_value_end)).getTime();
        return AppHost.ask("api/monitor/thunderAnyTime", "start", String.valueOf(from), "end", String.valueOf(to),
                "province", "湖北省", "area", "鄂州市").getAsJsonObject();
    }

    /** The rows the list shows: the totals of every hour, then each hour's counts. */
    private static List<String> rows(JsonObject answer) {
        List<String> hours = new ArrayList<>();
        int positive = 0;
        // The overall totals are summed from positive and negative, not read from each hour's all.
        // For example, hours of 3/1 and 2/0 give 总数 6, 正闪 5 and 负闪 1.
        int negative = 0;
        for (JsonElement e : answer.getAsJsonArray("thunderStatisticList")) {
            JsonObject hour = e.getAsJsonObject();
            positive += hour.get("positive").getAsInt();
            negative += hour.get("negative").getAsInt();
            hours.add(hour.get("text").getAsString());
            hours.add("总数 " + hour.get("all").getAsInt());
            hours.add("正闪 " + hour.get("positive").getAsInt());
            hours.add("负闪 " + hour.get("negative").getAsInt());
        }
        // The four total rows come first, followed by four rows per hour: its text, 总数, 正闪 and 负闪.
        List<String> rows = new ArrayList<>(List.of("所有时间", "总数 " + (positive + negative), "正闪 " + positive, "负闪 " + negative));
        rows.addAll(hours);
        return rows;
    }
}
