/*
 * Drives the radar screen as three different users through the home menu and checks it against the
 * frames the test server returns for the same query. Each test waits for the loop to fill, then
 * asks the server for that page of frames, newest first. It compares the title, the progress text,
 * the subtitle or time text, the axis labels and the overlay bounds. Positions count oldest first,
 * so position n is array index 0 and position p is index n - p. shown turns a frame's UTC dtStr
 * into the Beijing text the screen writes.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Radar loop: the module menu's 雷达 (StartUtil dec_rada) for 宜昌, 武汉 and 江夏 users. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {

    /**
     * Pattern of the subtitle and time text; shown appends " BJT" to it.
     */
    private static final String SHOWN = "yyyy年MM月dd日HH时mm分";

    @Test
    public void chosenMosaicAndHeightPlayTheServersFrames() throws Exception {
        Activity radar = AppHost.open(AppHost.home("yichang", "yc123456"), "实况监测", "雷达");
        radar.findViewById(R.id.rb_radar).performClick();
        radar.findViewById(R.id.rb_radar_R3D).performClick();
        ((Spinner) radar.findViewById(R.id.spinner_height_list)).setSelection(7);
        // Spinner position 7 is the height the server query below names as 4.0, which is why the
        // title ends in 4.0KM; the short settle lets the selection take effect before the search
        // is clicked.
        AppHost.settle(200);
        radar.findViewById(R.id.btn_search).performClick();
        AppHost.await("frames", () -> AppHost.text(radar, R.id.tv_progress).length() > 0, 20000);

        // The query the screen is expected to have sent: the R3D mosaic at height 4.0, first page
        // of 10, returned newest first.
        JsonArray frames = AppHost.ask("api/tile/radarList", "element", "R3D", "height", "4.0", "region", "", "page", "0", "size", "10")
                .getAsJsonObject().getAsJsonArray("content");
        int n = frames.size();
        String product = ((TextView) radar.findViewById(R.id.rb_radar_R3D)).getText().toString();
        assertEquals("湖北省拼图(" + product + "4.0KM)", radar.getTitle().toString());
        // the newest frame first, laid over the map at the bounds the server gives
        assertEquals(n + "/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, 0), ((BaseToolBarActivity) radar).getSubtitle());
        JsonObject newest = frames.get(0).getAsJsonObject();
        // The ground overlay comes from the screen's first fragment, and its corners must match
        // the newest frame's latMin/lonMin and latMax/lonMax within 1e-4 degrees.
        LatLngBounds bounds = overlay(radar).getBounds();
        assertEquals(newest.get("latMin").getAsDouble(), bounds.southwest.latitude, 1e-4);
        assertEquals(newest.get("lonMin").getAsDouble(), bounds.southwest.longitude, 1e-4);
        assertEquals(newest.get("latMax").getAsDouble(), bounds.northeast.latitude, 1e-4);
        assertEquals(newest.get("lonMax").getAsDouble(), bounds.northeast.longitude, 1e-4);

        radar.findViewById(R.id.iv_previous).performClick();
        assertEquals((n - 1) + "/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, 1), ((BaseToolBarActivity) radar).getSubtitle());
        // The first next returns to position n; the second, already at the newest frame, only
        // raises the 最后一张 toast.
        radar.findViewById(R.id.iv_next).performClick();
        radar.findViewById(R.id.iv_next).performClick();
        assertEquals("最后一张", ShadowToast.getTextOfLatestToast());

        // play from the start, then pause
        radar.findViewById(R.id.btn_play_radar).performClick();
        // Play starts from the oldest frame at position 1; about 1.1 s later it has advanced once,
        // so pausing leaves 2/n showing frame index n - 2.
        AppHost.settle(1100);
        radar.findViewById(R.id.btn_play_radar).performClick();
        assertEquals("2/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, n - 2), ((BaseToolBarActivity) radar).getSubtitle());

        // the slider dragged to 20 %: the third frame
        LiveScreens.slide(radar.findViewById(R.id.seekBar_radar), 20);
        // The test expects position 3 whatever n is; with n = 10, that is frame index 10 - 3 = 7.
        assertEquals("3/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, n - 3), ((BaseToolBarActivity) radar).getSubtitle());
    }

    @Test
    public void wuhanRadarOpensOnTheServersMosaicLoop() {
        Activity radar = AppHost.open(AppHost.home("wuhan", "wh123456"), "实况监测", "雷达");
        // No search is clicked here: the wuhan screen loads its CR loop on opening, matched by a
        // page of 11.
        AppHost.await("frames", () -> AppHost.text(radar, R.id.tv_progress).length() > 0, 20000);

        JsonArray frames = AppHost.ask("api/tile/radarList", "element", "CR", "height", "", "region", "", "page", "0", "size", "11")
                .getAsJsonObject().getAsJsonArray("content");
        int n = frames.size();
        assertEquals(n + "/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, 0), AppHost.text(radar, R.id.time));
        // the time axis runs from the oldest frame to the newest
        String oldest = frames.get(n - 1).getAsJsonObject().get("dtStr").getAsString();
        // tv1_single holds the oldest frame's HH:mm, and tv6_single that of index n - 11, the
        // newest frame when the page holds 11.
        assertEquals(LiveScreens.beijing(oldest, "HH:mm"), AppHost.text(radar, R.id.tv1_single));
        String newest = frames.get(n - 11).getAsJsonObject().get("dtStr").getAsString();
        assertEquals(LiveScreens.beijing(newest, "HH:mm"), AppHost.text(radar, R.id.tv6_single));

        radar.findViewById(R.id.iv_previous).performClick();
        assertEquals((n - 1) + "/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, 1), AppHost.text(radar, R.id.time));
        LiveScreens.slide(radar.findViewById(R.id.seekBar_radar_single), 50);
        // Expected step from the slider is round(50 * n / 100); with n = 11 that is round(5.5) =
        // 6, so progress 7/11 and frame index 11 - 1 - 6 = 4.
        int frame = (int) Math.round(50 * n / 100.0);
        assertEquals((frame + 1) + "/" + n, AppHost.text(radar, R.id.tv_progress));
        assertEquals(shown(frames, n - 1 - frame), AppHost.text(radar, R.id.time));
    }

    @Test
    public void jiangxiaRadarShowsItsDistrictAndTheWuhanStation() {
        Activity radar = AppHost.open(AppHost.home("jiangxia", "jx123456"), "实况监测", "雷达");
        // Only this jiangxia account is checked for the street and three-area toggles and for 武汉
        // as the preselected station.
        assertEquals(View.VISIBLE, radar.findViewById(R.id.cb_show_street).getVisibility());
        assertEquals(View.VISIBLE, radar.findViewById(R.id.cb_show_three_area).getVisibility());
        assertEquals("武汉", ((Spinner) radar.findViewById(R.id.sp_station)).getSelectedItem());
        // a single-station product comes from the 武汉 radar (Z9270)
        radar.findViewById(R.id.btn_search).performClick();
        JsonArray frames = AppHost.ask("api/tile/radarList", "element", "CR_PUB", "height", "", "region", "Z9270", "page", "0", "size", "10")
                .getAsJsonObject().getAsJsonArray("content");
        // Waits on the subtitle rather than tv_progress, until it equals the newest CR_PUB frame's
        // time for region Z9270.
        AppHost.await("frames", () -> shown(frames, 0).equals(((BaseToolBarActivity) radar).getSubtitle()), 20000);
        assertEquals("武汉单站(" + ((TextView) radar.findViewById(R.id.rb_radar_CR_PUB)).getText() + ")", radar.getTitle().toString());
    }

    /**
     * Frame k's dtStr is UTC, so a dtStr at 00:00:00 becomes 08时00分 BJT in Beijing time.
     */
    private static String shown(JsonArray newestFirst, int k) {
        return LiveScreens.beijing(newestFirst.get(k).getAsJsonObject().get("dtStr").getAsString(), SHOWN) + " BJT";
    }

    private static GroundOverlay overlay(Activity screen) {
        // The first fragment of the support fragment manager holds the ground overlay in its gol
        // field.
        Fragment fragment = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        return (GroundOverlay) AppHost.field(fragment, "gol");
    }
}
