/*
 * Tests the radar and satellite tabs of the Xiangyang hub. For each tab, the test asks the server
 * for the frame list and formats the first frame's time with LiveScreens.beijing plus " BJT". It
 * waits up to 20 s for the toolbar subtitle to show that text, then checks the tab's progress
 * counter. Finally it returns to the live tab and checks that only the map fragment is visible;
 * tab finds each fragment by class.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.xy.fragment.LiveRadarFragment;
import com.fensarel.nwapp_ds.xy.fragment.SatelliteFragment;
import com.fensarel.nwapp_ds.xy.fragment.XYAutoStationFragmentNew;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 襄阳 observation screen (实况监测 on the 襄阳 home): its 雷达 and 卫星 tabs. */
@RunWith(RobolectricTestRunner.class)
public class XiangyangTabsTest {

    /**
     * Pattern for the times the subtitle shows: year, month, day, hour and minute, each followed
     * by its Chinese unit.
     */
    private static final String SHOWN = "yyyy年MM月dd日HH时mm分";

    @Test
    public void radarAndSatelliteTabsPlayTheServersLoopsAndGiveWayToTheLiveTab() {
        Activity hub = AppHost.open(AppHost.home("xiangyang", "xy123456"), "实况监测");
        BaseToolBarActivity bar = (BaseToolBarActivity) hub;

        // 雷达: the 襄阳 station's reflectivity
        hub.findViewById(R.id.xy_auto_station_rb_radar).performClick();
        JsonArray radar = AppHost.ask("api/tile/radarList", "element", "CR_PUB", "height", "", "region", "Z9710", "page", "0", "size", "10")
                .getAsJsonObject().getAsJsonArray("content");
        // Radar frames carry their time as the dtStr text, while satellite frames carry a dt
        // number; LiveScreens.beijing is called with each form.
        String newestRadar = LiveScreens.beijing(radar.get(0).getAsJsonObject().get("dtStr").getAsString(), SHOWN) + " BJT";
        AppHost.await("radar frames", () -> newestRadar.equals(bar.getSubtitle()), 20000);
        // The counter must read total over total, so a reply of 10 frames gives "10/10".
        assertEquals(radar.size() + "/" + radar.size(), AppHost.text(tab(hub, LiveRadarFragment.class).getView(), R.id.tv_progress));

        // 卫星: 风云4A infrared
        hub.findViewById(R.id.xy_auto_station_rb_sate).performClick();
        JsonArray sate = AppHost.ask("api/tile/sate", "page", "0", "size", "10", "satellite", "FY4A", "product", "IR")
                .getAsJsonObject().getAsJsonArray("content");
        String newestSate = LiveScreens.beijing(sate.get(0).getAsJsonObject().get("dt").getAsLong(), SHOWN) + " BJT";
        AppHost.await("satellite frames", () -> newestSate.equals(bar.getSubtitle()), 20000);
        assertEquals("卫星云图(红外)", hub.getTitle().toString());
        // The satellite counter is checked against a fixed "10/10", the page size asked for, not
        // against the reply's size.
        assertEquals("10/10", AppHost.text(tab(hub, SatelliteFragment.class).getView(), R.id.tv_progress));

        // back to 实况: the loops no longer cover it
        hub.findViewById(R.id.xy_auto_station_rb_live).performClick();
        // Settling lets the tab switch apply before the hidden state of each fragment is read.
        AppHost.settle(500);
        assertFalse(tab(hub, XYAutoStationFragmentNew.class).isHidden());
        assertTrue(tab(hub, LiveRadarFragment.class).isHidden());
        assertTrue(tab(hub, SatelliteFragment.class).isHidden());
    }

    /**
     * Returns the first fragment in the manager that is an instance of the type; if none is found,
     * it fails the test with an AssertionError naming the class.
     */
    private static Fragment tab(Activity hub, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
