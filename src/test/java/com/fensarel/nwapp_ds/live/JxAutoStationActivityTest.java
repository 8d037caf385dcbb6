package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.autostation.JxAutoStationActivity;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The 江夏/黄陂 map of automatic stations (黄陂 user: 实况监测 / 地面观测): hourly and time-range rain; 江夏's areas, city outlines, ranking and water stations. */
@RunWith(RobolectricTestRunner.class)
public class JxAutoStationActivityTest {

    @Test
    public void huangpiMapShowsItsStationsHourAndRangeRain() {
        Activity home = AppHost.home("huangpi", "hp123456");
        JxAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        String shown = ((TextView) map.findViewById(R.id.time_value)).getText().toString();

        // the 武汉 stations the server sends, narrowed to 黄陂区
        JsonElement hour = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4201", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitMarkers(map);
        assertEquals(StationMaps.expected(hour, "surfPreData", "pre1H", RAIN, "黄陂"), StationMaps.labels(map));

        // 任意时次: rain summed over the 24 hours up to now
        AppHost.pick(map.findViewById(R.id.sp_time_tab), "任意时次");
        String start = ((TextView) map.findViewById(R.id.et_time_value_start)).getText().toString();
        String end = ((TextView) map.findViewById(R.id.et_time_value_end)).getText().toString();
        JsonElement range = AppHost.ask("api/monitor/anyTimeDataByCode", "adCode", "4201", "stationType", "1,2",
                "element", "pre", "hourType", "hour", "start", StationMaps.utcOf(start, 0), "end", StationMaps.utcOf(end, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(range, null, "pre", RAIN, "黄陂"));

        StationMaps.tap(map, "57491");
        List<String> dialog = StationMaps.dialogTexts(map.getSupportFragmentManager(), "anytimeElementContentDialog");
        double sum = StationMaps.station(range, "57491").get("pre").getAsDouble();
        assertTrue(dialog.toString(), dialog.contains(String.format("%.1f", sum) + "mm"));
    }

    @Test
    public void jiangxiaAreasAndProvinceRankingReversed() {
        Activity home = AppHost.home("jiangxia", "jx123456");
        JxAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        View area = map.findViewById(R.id.sp_area_tab);
        View radar = map.findViewById(R.id.iv_station_radar);

        // back on 江夏 after 周边地区: the district's code again, and the radar of the wider areas off
        Object code = AppHost.field(map, "adCode");
        AppHost.pick(area, "周边地区");
        assertTrue(radar.isEnabled());
        AppHost.pick(area, "江夏");
        assertEquals(code, AppHost.field(map, "adCode"));
        assertFalse(radar.isEnabled());

        // 湖北省, 当前气温: the ranking's header turns the rows it shows upside down
        AppHost.pick(area, "湖北省");
        map.findViewById(R.id.tv_temp).performClick();
        AppHost.settle(1500);
        StationMaps.pickInPopup("当前气温");
        map.findViewById(R.id.iv_table_rank).performClick();
        View table = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = table.findViewById(R.id.rv_table);
        List<String> ranked = values(rows);
        assertFalse(ranked.isEmpty());
        table.findViewById(R.id.ll_table_element).performClick();
        Collections.reverse(ranked);
        assertEquals(ranked, values(rows));
    }

    @Test
    public void provinceThenJiangxiaAgainLeavesOneHiddenLinePerCity() {
        Activity home = AppHost.home("jiangxia", "jx123456");
        JxAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        View area = map.findViewById(R.id.sp_area_tab);
        // 湖北省, then straight back to 江夏, while the city outlines are still being read (the
        // asset loader's lock held, as a slow first read holds it)
        synchronized (MyApplication.class) {
            AppHost.pick(area, "湖北省");
            AppHost.pick(area, "江夏");
        }
        AppHost.settle(2000);
        StationMaps.assertCityLinesHidden(map);
    }

    @Test
    public void waterStationWithoutWaterPotentialIsDrawn() throws IOException {
        Activity home = AppHost.home("jiangxia", "jx123456");
        JxAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        // a server whose one water station has no water_potential, as it may have no flow
        HttpServer water = AppHost.answering("{\"size\":1,\"waterWarns\":[{\"name\":\"孝感\",\"district\":\"孝感市\","
                + "\"lat\":30.92,\"lon\":113.91,\"water_level\":21.5}]}");
        try {
            AppHost.pointAt(water);
            map.findViewById(R.id.tv_water_warn).performClick();
            AppHost.settle(1500);
            assertTrue(map.getSubtitle(), map.getSubtitle().endsWith(" 1/1站"));
        } finally {
            AppHost.startServer();
            water.stop(0);
        }
    }

    @Test
    public void rangeRainWithoutStationListsShowsNone() throws IOException {
        Activity home = AppHost.home("jiangxia", "jx123456");
        JxAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        // a server that answers with neither an arrived nor a missing list
        HttpServer none = AppHost.answering("{}");
        try {
            StationMaps.assertThreeHourRainOfNone(map, none);
        } finally {
            AppHost.startServer();
            none.stop(0);
        }
    }

    private static List<String> values(RecyclerView table) {
        List<String> out = new ArrayList<>();
        for (View row : AppHost.rows(table)) {
            out.add(((TextView) row.findViewById(R.id.tv_table_val)).getText().toString());
        }
        return out;
    }
}
