/*
 * Tests the Yichang automatic station map. The first test checks hourly rain labels and that
 * switching to 城市圈 and back restores the city code and disables radar. It then checks 5-minute
 * humidity labels at the latest slot, one slot back and forward again, and a station's dialog. The
 * second swaps in a stub server whose answers have no arrived stations and a water station without
 * a trend, and checks that the rest still shows. The third fails one radar frame's image and
 * checks that only its slot stays empty.
 */
package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static com.fensarel.nwapp_ds.live.StationMaps.Label.WHOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.autostation.YcAutoStationActivity;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The 宜昌 map of automatic stations (宜昌 user: 实况监测 / 地面观测): hourly rain, 宜昌 again after 城市圈, 5-minute humidity stepped back and forth. */
@RunWith(RobolectricTestRunner.class)
public class YcAutoStationActivityTest {

    @Test
    public void yichangMapShowsHourRainAndFiveMinuteHumidity() {
        Activity home = AppHost.home("yichang", "yc123456");
        YcAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");

        // The hourly query takes its time from StationMaps.utcHour(0), not from the shown time
        // text.
        JsonElement hour = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4205", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcHour(0));
        StationMaps.awaitMarkers(map);
        assertEquals(StationMaps.expected(hour, "surfPreData", "pre1H", RAIN, null), StationMaps.labels(map));

        // 宜昌 again after 城市圈: the city's code again, and the radar of the wider areas off
        View area = map.findViewById(R.id.sp_area_tab);
        View radar = map.findViewById(R.id.iv_station_radar);
        // The city's code is saved before leaving it, so the return to 宜昌 can be compared with it.
        Object code = AppHost.field(map, "adCode");
        AppHost.pick(area, "城市圈");
        // The radar button is enabled for 城市圈 and disabled again once 宜昌 is picked.
        assertTrue(radar.isEnabled());
        AppHost.pick(area, "宜昌");
        assertEquals(code, AppHost.field(map, "adCode"));
        assertFalse(radar.isEnabled());

        // 5分钟, 湿度 / 相对湿度: the humidity of the latest 5-minute slot, then a slot back and forward again
        AppHost.pick(map.findViewById(R.id.sp_hour_tab), "5分钟");
        // The humidity element is chosen after 5分钟, and the popup gets 1500 ms to open before 相对湿度
        // is picked.
        map.findViewById(R.id.tv_hum).performClick();
        AppHost.settle(1500);
        StationMaps.pickInPopup("相对湿度");
        TextView time = map.findViewById(R.id.time_value);
        // The latest slot shown is saved; it is the reference for both steps below.
        String slot = time.getText().toString();
        JsonElement latest = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4205", "elementType", "hum",
                "stationType", "1,2", "hourType", "minute", "time", StationMaps.utcOf(slot, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(latest, "surfHumData", "humidity", WHOLE, null));
        // Offset 5 is the slot the prev button must reach; the assert after the click ties it to
        // the text the time field then shows.
        JsonElement slotBefore = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4205", "elementType", "hum",
                "stationType", "1,2", "hourType", "minute", "time", StationMaps.utcOf(slot, 5));
        // Prev must show the earlier slot and its labels, then next must restore the exact saved
        // text and the latest labels.
        map.findViewById(R.id.prev).performClick();
        assertEquals(StationMaps.utcOf(slot, 5), StationMaps.utcOf(time.getText().toString(), 0));
        StationMaps.awaitLabels(map, StationMaps.expected(slotBefore, "surfHumData", "humidity", WHOLE, null));
        map.findViewById(R.id.next).performClick();
        assertEquals(slot, time.getText().toString());
        StationMaps.awaitLabels(map, StationMaps.expected(latest, "surfHumData", "humidity", WHOLE, null));

        // Tapping station 57461 opens the dialog tagged elementContentMinuteDialog, which must
        // contain that station's humidity in StationMaps.plain form followed by "%".
        StationMaps.tap(map, "57461");
        List<String> dialog = StationMaps.dialogTexts(map.getSupportFragmentManager(), "elementContentMinuteDialog");
        double humidity = StationMaps.station(latest, "57461").getAsJsonObject("surfHumData").get("humidity").getAsDouble();
        assertTrue(dialog.toString(), dialog.contains(StationMaps.plain(humidity) + "%"));
    }

    @Test
    public void answersWithoutArrivedStationsOrWaterTrendShowTheRest() throws IOException {
        Activity home = AppHost.home("yichang", "yc123456");
        YcAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        // a server that answers every question with no arrived stations (no arriveList) and one
        // water station without its trend (no water_potential)
        HttpServer none = AppHost.answering("{\"lackSta\":[],\"size\":1,\"waterWarns\":[{\"name\":\"孝感\",\"district\":\"孝感市\","
                + "\"lat\":30.92,\"lon\":113.92,\"water_level\":22.5,\"alert_level\":25.0}]}");
        // The stub answers every request with the same body: an empty lackSta, size 1, and one
        // water warning that has levels but no water_potential.
        try {
            // 降水 / 过去3小时降水
            StationMaps.assertThreeHourRainOfNone(map, none);

            // 水情: the station is drawn
            map.findViewById(R.id.tv_water_warn).performClick();
            AppHost.settle(1000);
            // The subtitle must end with " 1/1站", one station of one, and exactly one marker must
            // be drawn.
            assertTrue(map.getSubtitle(), map.getSubtitle().endsWith(" 1/1站"));
            assertEquals(1, ((List<?>) AppHost.field(map, "markerList")).size());
        } finally {
            // The finally block restarts the usual server and stops the stub with no delay, even
            // when an assertion fails, so later tests do not read the stub's answers.
            AppHost.startServer();
            none.stop(0);
        }
    }

    /** 雷达 (城市圈): a frame whose image fails (reported as Glide does) is left out, and the others play. */
    @Test
    public void radarFrameThatFailsIsLeftOut() {
        Activity home = AppHost.home("yichang", "yc123456");
        YcAutoStationActivity map = AppHost.open(home, "实况监测", "地面观测");
        StationMaps.awaitMarkers(map);
        AppHost.pick(map.findViewById(R.id.sp_area_tab), "城市圈");
        AppHost.settle(1000);
        // the images wait until every frame's request is made
        Glide.with(map).pauseRequests();
        map.findViewById(R.id.iv_station_radar).performClick();
        AppHost.await("the frames' requests", () -> AppHost.field(map, "targets") != null, 10000);
        @SuppressWarnings("unchecked")
        List<SimpleTarget<Bitmap>> targets = (List<SimpleTarget<Bitmap>>) AppHost.field(map, "targets");
        // More than one target is required so that at least one frame remains after the first one
        // fails.
        assertTrue(targets.size() > 1);
        Glide.with(map).clear(targets.get(0));
        targets.get(0).onLoadFailed(null);
        Glide.with(map).resumeRequests();
        AppHost.await("the player", () -> AppHost.field(map, "playerAssistor") != null, 15000);

        // Bitmaps is an array with one slot per target; the failed frame's slot at index 0 must
        // stay null while every other slot is filled.
        List<Bitmap> frames = Arrays.asList((Bitmap[]) AppHost.field(map, "bitmaps"));
        assertEquals(targets.size(), frames.size());
        assertEquals(1, Collections.frequency(frames, null));
        assertNull(frames.get(0));
    }
}
