/*
 * Runs the station query flow under Robolectric as a Hubei user. It opens the ground-observation
 * map and types station 57494 into the search screen, then builds the info screen from the intent
 * that search started. The test makes its own server query for the same station and period and
 * turns the temperature of every hourly and 5-minute record into float text. It compares those
 * lists with the temperature column of the tables on pager pages 0 and 1. It then recreates the
 * info screen and reads both pages again.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.autostation.AutoStationActivity;
import com.fensarel.nwapp_ds.live.traffic.search.StationInfoActivity;
import com.fensarel.nwapp_ds.live.traffic.search.StationSearchActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Station query (站况查询) from a station map: a station number and the last day, hourly and 5-minute tables. */
@RunWith(RobolectricTestRunner.class)
public class StationQueryTest {

    @Test
    public void stationQueryShowsTheHourlyAndMinuteObservations() {
        Activity home = AppHost.home("hubei", "hb123456");
        AutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        map.findViewById(R.id.iv_station_query).performClick();
        StationSearchActivity search = AppHost.next(map);

        ((AutoCompleteTextView) search.findViewById(R.id.atv_station_no)).setText("57494");
        // Both ends are read from the screen's own fields before the click and passed to
        // StationMaps.utcOf with offset 0, so the test's query asks for the same period the search
        // sends.
        String start = StationMaps.utcOf(((TextView) search.findViewById(R.id.et_starttime)).getText().toString(), 0);
        String end = StationMaps.utcOf(((TextView) search.findViewById(R.id.et_endtime)).getText().toString(), 0);
        search.findViewById(R.id.btn_search).performClick();
        // Robolectric only records the intent the search screen starts; building
        // StationInfoActivity from shadowOf(search).getNextStartedActivity() runs it with the
        // extras the search put in.
        ActivityController<StationInfoActivity> shown = Robolectric.buildActivity(StationInfoActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        StationInfoActivity info = shown.get();

        JsonElement reply = AppHost.ask("api/monitor/staidData", "staId", "57494", "start", start, "end", end);
        List<String> hourly = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonObject().getAsJsonArray("staData")) {
            // String.valueOf on a float gives its printed form, so 12.5 becomes "12.5" and 12
            // becomes "12.0"; the table cells must hold exactly this text for the lists to match.
            hourly.add(String.valueOf(e.getAsJsonObject().get("temperature").getAsFloat()));
        }
        List<String> minutes = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonObject().getAsJsonArray("staMinuteData")) {
            minutes.add(String.valueOf(e.getAsJsonObject().get("temperature").getAsFloat()));
        }
        // Without these guards, an empty reply and two empty tables would pass every comparison
        // below.
        assertFalse("the server holds hours", hourly.isEmpty());
        assertFalse("the server holds 5-minute records", minutes.isEmpty());
        ViewPager pages = info.findViewById(R.id.vp_station_info);
        // Waits up to 10 s for the pager to get an adapter, then settles 300 ms so the page
        // fragments can fill their tables before they are read.
        AppHost.await("the tables", () -> pages.getAdapter() != null, 10000);
        AppHost.settle(300);
        assertEquals(hourly, column(info, 0));
        // Page 1 is selected and settled before column 1 is read, so its fragment has a view to
        // search.
        pages.setCurrentItem(1);
        AppHost.settle(300);
        assertEquals(minutes, column(info, 1));

        // a rotation recreates the screen: the pager takes back the restored pages, which show the same tables
        StationInfoActivity turned = shown.recreate().get();
        // The recreated activity has a new view tree, so the pager is looked up again and its
        // adapter awaited the same way as before the rotation.
        ViewPager turnedPages = turned.findViewById(R.id.vp_station_info);
        AppHost.await("the tables after the rotation", () -> turnedPages.getAdapter() != null, 10000);
        AppHost.settle(300);
        assertEquals(hourly, column(turned, 0));
        assertEquals(minutes, column(turned, 1));
    }

    /** The 气温 column of the table on page (0: 小时数据, 1: 5-minute data). */
    private static List<String> column(StationInfoActivity info, int page) {
        // Takes the fragment by its index in the fragment manager, so page 0 must be the first
        // fragment listed and page 1 the second; getView() must already be non-null.
        androidx.fragment.app.Fragment fragment = info.getSupportFragmentManager().getFragments().get(page);
        SmartTable<?> table = fragment.getView().findViewById(R.id.table_station_info);
        // The table's data and each row's temperature are private fields read through
        // AppHost.field; each row's temperature is cast to String, so the row type must hold it as
        // text.
        TableData<?> data = (TableData<?>) AppHost.field(table, "tableData");
        List<String> out = new ArrayList<>();
        for (Object row : data.getT()) {
            out.add((String) AppHost.field(row, "temperature"));
        }
        return out;
    }
}
