/*
 * Logs in as the 东宝 user, opens the live hub through the menu toggle and then its statistics
 * screen. From the server's own reply it rebuilds the ranked list the screen should show and
 * compares it row by row with the RecyclerView. The same reply also gives the colour-map URL that
 * tapping the map image must pass on to the image screen.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.wh.ImageActivity;
import com.fensarel.nwapp_ds.wh.StatisticsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Area statistics of 东宝区 (统计 on the 东宝 station map) and its map image. */
@RunWith(RobolectricTestRunner.class)
public class AreaStatisticsTest {

    @Test
    public void dongbaoStatisticsListStationsByRainAndOpenTheMap() {
        Activity home = AppHost.home("dongbao", "db123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        Activity hub = AppHost.open(home, "实况监测");
        AppHost.settle(1000);
        hub.findViewById(R.id.ll_table_statistics).performClick();
        StatisticsActivity statistics = AppHost.next(hub);

        // past-hour rain of every station of 东宝区 up to the hour shown, wettest first
        String hour = ((TextView) statistics.findViewById(R.id.tv_hour)).getText().toString();
        JsonObject reply = AppHost.ask("api/monitor/statistic", "areaName", "东宝区", "areaCode", "db", "stationType", "1,2,3",
                "element", "pre1H", "elementName", "过去1小时降水", "unit", "mm", "hour", "1", "adminCode", "420802",
                "end", hour + ":00", "method", "", "order", "DESC", "size", "1000", "page", "1").getAsJsonObject();
        // Each expected row is the rank, county, station name and value joined by single spaces,
        // in the server's order. For example, the third station gives "3 " followed by its county,
        // its name and its value as StationMaps.plain prints it.
        List<String> expected = new ArrayList<>();
        int rank = 1;
        for (JsonElement e : reply.getAsJsonArray("stationDataList")) {
            JsonObject s = e.getAsJsonObject();
            expected.add(rank++ + " " + s.get("county").getAsString() + " " + s.get("name").getAsString() + " "
                    + StationMaps.plain(s.get("value").getAsDouble()));
        }
        assertFalse("the server holds stations", expected.isEmpty());
        RecyclerView rows = statistics.findViewById(R.id.rv);
        // Rows are read only once their number matches the reply, so a list that is still loading
        // fails after the 10 s wait instead of being compared half-filled.
        AppHost.await("station rows", () -> rows.getChildCount() == expected.size(), 10000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(String.join(" ", AppHost.texts(rows.getChildAt(i))));
        }
        assertEquals(expected, shown);

        statistics.findViewById(R.id.iv).performClick();
        ImageActivity image = AppHost.next(statistics);
        // The image screen gets the map through its intent's "file" extra, which must equal the
        // reply's colorMapDetail url exactly.
        assertEquals(reply.getAsJsonObject("colorMapDetail").get("url").getAsString(), image.getIntent().getStringExtra("file"));
    }
}
