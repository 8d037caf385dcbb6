/*
 * Robolectric test that goes from the 武汉 home through 实况监测 and 地面观测 to the station map, switches
 * it to the time-range mode for the highest temperature, and checks the labels and one station's
 * dialog against api/monitor/anyTimeDataByCode. It then follows the dialog's temperature link to
 * LiveTempMaxAnyTimeActivity and compares the first data set of its first line chart with the
 * hourly tempMax values from api/monitor/periodTimeData for the same station and range.
 * StationMaps does the waiting, tapping and label building on the map.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.ezhou.DBAutoStationFragment;
import com.fensarel.nwapp_ds.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_ds.wh.WHAutoStationActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A station's time-range chart: the time-range dialog's link opens the live.traffic.detail screen of its element. */
@RunWith(RobolectricTestRunner.class)
public class AnyTimeChartTest {

    @Test
    public void maxTemperatureDialogOpensTheStationsChart() {
        Activity home = AppHost.home("wuhan", "wh123456");
        WHAutoStationActivity screen = AppHost.open(home, "实况监测", "地面观测");
        DBAutoStationFragment map = (DBAutoStationFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Waits for the station markers before changing the mode, so the later label wait sees the
        // redrawn markers.
        StationMaps.awaitMarkers(map);

        // 任意时次, 最高气温: the highest temperature of each station over the last 24 hours
        screen.findViewById(R.id.rb_time).performClick();
        AppHost.settle(500);
        ((RadioGroup) screen.findViewById(R.id.anytime_element_tab)).findViewWithTag("tempMax").performClick();
        // The start and end shown on screen, converted by StationMaps.utcOf, so the expected data
        // cover the range on screen.
        String start = StationMaps.utcOf(((TextView) screen.findViewById(R.id.et_time_value_start)).getText().toString(), 0);
        String end = StationMaps.utcOf(((TextView) screen.findViewById(R.id.et_time_value_end)).getText().toString(), 0);
        JsonElement range = AppHost.ask("api/monitor/anyTimeDataByCode", "adCode", "420100", "stationType", "1,2",
                "element", "tempMax", "hourType", "hour", "start", start, "end", end);
        // Each station must be labelled with its tempMax as a whole number.
        StationMaps.awaitLabels(map, StationMaps.expected(range, null, "tempMax", StationMaps.Label.WHOLE, null));

        StationMaps.tap(map, "57494");
        List<String> dialog = StationMaps.dialogTexts(screen.getSupportFragmentManager(), "anytimeElementContentDialog");
        double max = StationMaps.station(range, "57494").get("tempMax").getAsDouble();
        // The dialog must show that station's maximum in StationMaps.plain form, followed by ℃.
        assertTrue(dialog.toString(), dialog.contains(StationMaps.plain(max) + "℃"));
        DialogFragment shown = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("anytimeElementContentDialog");
        shown.getDialog().findViewById(R.id.tv_element_temp).performClick();
        // The temperature link in the dialog opens the chart screen.
        LiveTempMaxAnyTimeActivity chart = AppHost.next(screen);

        // its hourly maximum temperatures over the range, oldest first
        JsonElement series = AppHost.ask("api/monitor/periodTimeData", "eleType", "temp", "staNo", "57494",
                "start", start, "hourType", "hour", "end", end);
        List<Float> expected = new ArrayList<>();
        for (JsonElement e : series.getAsJsonObject().getAsJsonArray("dataList")) {
            JsonObject t = e.getAsJsonObject().getAsJsonObject("surfTempData");
            // Entries whose tempMax is above 9999 are left out of the expected values; the rest
            // keep the order of dataList.
            if (t.get("tempMax").getAsDouble() <= 9999) {
                expected.add(t.get("tempMax").getAsFloat());
            }
        }
        LineChart first = chart.findViewById(R.id.chart_first);
        // The chart gets its data after the screen opens, so this waits up to 10000 ms for it.
        AppHost.await("the chart", () -> first.getData() != null, 10000);
        ILineDataSet maxima = first.getData().getDataSetByIndex(0);
        List<Float> drawn = new ArrayList<>();
        for (int i = 0; i < maxima.getEntryCount(); i++) {
            drawn.add(maxima.getEntryForIndex(i).getY());
        }
        assertEquals("最高气温", maxima.getLabel());
        // At least two points, so the comparison checks a series and not a single value.
        assertTrue("the range holds hours", expected.size() > 1);
        assertEquals(expected, drawn);
    }
}
