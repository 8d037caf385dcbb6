/*
 * Drives the environment screens from the home screen and checks each one against the JSON that
 * AppHost.ask returns for the same endpoints. The first test compares the station list with
 * environmentExchange. It then taps the first station and follows its dialog to the detail screen
 * and on to the CAMQ model screen. There it compares the plotted series with environmentCamp for
 * today's 08:00 run, for the previous day's run, and for four pollutants in turn. The second test
 * taps a station without an aqi value and expects the lacking-info dialog. values builds the
 * expected series and plotted reads the drawn one, both as List<Float>, so assertEquals compares
 * them element by element.
 */
package com.fensarel.nwapp_ds.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.EnvironmentDetailActivity;
import com.fensarel.nwapp_ds.live.traffic.EnvironmentStationActivity;
import com.fensarel.nwapp_ds.live.traffic.dialog.EnvironmentLackInfoDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Air quality (专业服务 > 环境): the stations' latest AQI, a station's readings and its WRF CAMQ
 * model forecast by pollutant, for the run chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AirQualityTest {

    @Test
    public void stationModelForecastByPollutantAndRun() throws Exception {
        Activity home = AppHost.home("xiaogan", "xg123456");
        EnvironmentStationActivity stations = AppHost.open(home, "专业服务", "环境");
        AppHost.settle(1500);

        // Expected rows are built in server order, and the adapter's items must match that order
        // exactly.
        JsonArray live = AppHost.ask("api/forecast/environmentExchange").getAsJsonArray();
        List<String> rows = new ArrayList<>();
        for (JsonElement e : live) {
            JsonObject s = e.getAsJsonObject();
            // Row text is the name, the sid in brackets, two spaces, then AQI rounded with
            // Math.round (57.5 gives 58), or "-" when the station has no aqi field.
            rows.add(s.get("name").getAsString() + "(" + s.get("sid").getAsString() + ")  AQI "
                    + (s.has("aqi") ? String.valueOf(Math.round(s.get("aqi").getAsDouble())) : "-"));
        }
        ListView list = stations.findViewById(R.id.lv_station);
        assertEquals(rows, AppHost.items(list.getAdapter()));

        JsonObject first = live.get(0).getAsJsonObject();
        // performItemClick with a view from getView fires the list's item listener as a tap would.
        // The short settle lets the dialog fragment attach before it is looked up by tag.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.settle(300);
        Fragment dialog = stations.getSupportFragmentManager().findFragmentByTag("environmentDialog");
        // The dialog must show the first station's pm2d5, rounded the same way and followed
        // directly by μg/m³.
        assertTrue(AppHost.texts(dialog.getView()).contains(Math.round(first.get("pm2d5").getAsDouble()) + "μg/m³"));
        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        EnvironmentDetailActivity detail = AppHost.next(stations);
        detail.findViewById(R.id.btn_camq).performClick();
        EnvironmentPatternDetailActivity model = AppHost.next(detail);
        AppHost.settle(1500);

        // The expected run is today's date in the default time zone at 08:00:00, the same text
        // that environmentCamp receives as boundaryTime.
        String run = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + " 08:00:00";
        String sid = first.get("sid").getAsString();
        assertEquals(values(run, sid, "pm2d5"), plotted(model, "PM2.5(μg/m³)"));

        // 86400_000L is one day in milliseconds, so before is yesterday's date; the start-time
        // field must read that date with 08:00:00 before search is pressed.
        String before = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400_000L));
        model.findViewById(R.id.et_starttime).performClick();
        AppHost.pickTime(model, before, 8, -1);
        assertEquals(before + " 08:00:00", ((TextView) model.findViewById(R.id.et_starttime)).getText().toString());
        model.findViewById(R.id.btn_search).performClick();
        AppHost.settle(1500);
        assertEquals(values(before + " 08:00:00", sid, "pm2d5"), plotted(model, "PM2.5(μg/m³)"));

        // After each pollutant tab, plotted reads whatever fragment fl_container holds and checks
        // its unit label as well as its values; CO is in mg/m³, the others in μg/m³.
        model.findViewById(R.id.tv_o3).performClick();
        AppHost.settle(300);
        assertEquals(values(before + " 08:00:00", sid, "o3"), plotted(model, "O3(μg/m³)"));
        model.findViewById(R.id.tv_so2).performClick();
        AppHost.settle(300);
        assertEquals(values(before + " 08:00:00", sid, "so2"), plotted(model, "SO2(μg/m³)"));
        model.findViewById(R.id.tv_co).performClick();
        AppHost.settle(300);
        assertEquals(values(before + " 08:00:00", sid, "co"), plotted(model, "CO(mg/m³)"));
    }

    /** A station the server lists without readings shows "-" and opens only its place. */
    @Test
    public void stationWithoutReadingsOpensItsPlaceOnly() {
        Activity home = AppHost.home("xiaogan", "xg123456");
        EnvironmentStationActivity stations = AppHost.open(home, "专业服务", "环境");
        AppHost.settle(1500);
        JsonArray live = AppHost.ask("api/forecast/environmentExchange").getAsJsonArray();
        // lacking ends as the index of the last station without aqi, so the server must list at
        // least one such station for live.get to succeed.
        int lacking = -1;
        for (int i = 0; i < live.size(); i++) {
            lacking = live.get(i).getAsJsonObject().has("aqi") ? lacking : i;
        }
        JsonObject station = live.get(lacking).getAsJsonObject();
        ListView list = stations.findViewById(R.id.lv_station);
        // Position and id both pass lacking, so the item listener sees the same row the view was
        // built for.
        list.performItemClick(list.getAdapter().getView(lacking, null, list), lacking, lacking);
        AppHost.settle(300);

        Fragment dialog = stations.getSupportFragmentManager().findFragmentByTag("environmentDialog");
        // Under the same tag, the dialog must be the lacking-info class rather than the readings
        // dialog, and it must show the station's sid and name.
        assertEquals(EnvironmentLackInfoDialog.class, dialog.getClass());
        List<String> shown = AppHost.texts(dialog.getView());
        assertTrue(shown.toString(), shown.contains(station.get("sid").getAsString()));
        assertTrue(shown.toString(), shown.contains(station.get("name").getAsString()));
    }

    /** The server's CAMQ values of one pollutant for the run, leaving out the missing (9999 and up). */
    private static List<Float> values(String run, String sid, String key) {
        List<Float> out = new ArrayList<>();
        // Queries environmentCamp with the run as boundaryTime and the station's sid, then reads
        // each element's value under key.
        for (JsonElement e : AppHost.ask("api/forecast/environmentCamp", "boundaryTime", run, "sid", sid).getAsJsonArray()) {
            double v = e.getAsJsonObject().get(key).getAsDouble();
            // Values of 9999 or more are dropped, so [12.0, 9999.0, 15.0] gives [12.0, 15.0], and
            // the chart must leave out the same points for the lists to match.
            if (v < 9999) {
                // Stored as Float like the chart's y values, because a Double never equals a Float
                // in List.equals.
                out.add((float) v);
            }
        }
        return out;
    }

    /** The values the shown pollutant's chart plots; its unit label must be unit. */
    private static List<Float> plotted(FragmentActivity model, String unit) {
        Fragment shown = model.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(unit, ((TextView) shown.getView().findViewById(R.id.tv_unit)).getText().toString());
        // Only the chart's first data set is read.
        ILineDataSet set = ((LineChart) shown.getView().findViewById(R.id.line_chart)).getData().getDataSetByIndex(0);
        List<Float> out = new ArrayList<>();
        // Entries are read by index, which gives their y values in the data set's order.
        for (int i = 0; i < set.getEntryCount(); i++) {
            out.add(set.getEntryForIndex(i).getY());
        }
        return out;
    }
}
