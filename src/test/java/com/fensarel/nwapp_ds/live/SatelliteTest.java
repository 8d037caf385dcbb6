/*
 * Opens the satellite loop as a yichang user and checks its default FY4A infrared frames. It then
 * switches to H8 water vapour, plays and steps, and compares each view with the server's ten-frame
 * page for the same satellite and product. Positions count oldest first, so position p is array
 * index size - p.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Satellite loop: the module menu's 卫星云图 (StartUtil dec_sate) for a 宜昌 user. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteTest {

    @Test
    public void chosenSatelliteAndChannelPlayAndStepTheServersFrames() {
        Activity sate = AppHost.open(AppHost.home("yichang", "yc123456"), "实况监测", "卫星云图");
        AppHost.await("frames", () -> AppHost.text(sate, R.id.tv_progress).length() > 0, 20000);
        // it opens on 风云4A infrared
        JsonArray frames = frames("FY4A", "IR");
        // With a page size of 10 a full loop shows 10/10, and the subtitle is index 0, the newest
        // frame.
        assertEquals("卫星云图(红外)", sate.getTitle().toString());
        assertEquals("10/10", AppHost.text(sate, R.id.tv_progress));
        assertEquals(shown(frames, 0), ((BaseToolBarActivity) sate).getSubtitle());

        sate.findViewById(R.id.rb_sate_h8).performClick();
        sate.findViewById(R.id.rb_h8_W).performClick();
        // The progress text is already filled from the first loop, so the wait is on the loading
        // dialog that the search opens and closes.
        LiveScreens.loadFrames(() -> sate.findViewById(R.id.btn_search).performClick());
        frames = frames("H8", "W");
        assertEquals("卫星云图(水汽)", sate.getTitle().toString());
        assertEquals("10/10", AppHost.text(sate, R.id.tv_progress));
        assertEquals(shown(frames, 0), ((BaseToolBarActivity) sate).getSubtitle());

        // play from the first frame, pause, then step on and back
        sate.findViewById(R.id.play_button).performClick();
        // About 1.1 s of play from position 1 advances one frame, giving 2/10 after the pause.
        AppHost.settle(1100);
        sate.findViewById(R.id.play_button).performClick();
        assertEquals("2/10", AppHost.text(sate, R.id.tv_progress));
        // Next from 2 gives 3/10 and frame index 10 - 3 = 7; previous then returns to 2.
        sate.findViewById(R.id.iv_next).performClick();
        assertEquals("3/10", AppHost.text(sate, R.id.tv_progress));
        assertEquals(shown(frames, frames.size() - 3), ((BaseToolBarActivity) sate).getSubtitle());
        sate.findViewById(R.id.iv_previous).performClick();
        assertEquals("2/10", AppHost.text(sate, R.id.tv_progress));
        assertEquals(shown(frames, frames.size() - 2), ((BaseToolBarActivity) sate).getSubtitle());
    }

    /** The page of ten frames the screen asks for, newest first. */
    private static JsonArray frames(String satellite, String product) {
        return AppHost.ask("api/tile/sate", "page", "0", "size", "10", "satellite", satellite, "product", product)
                .getAsJsonObject().getAsJsonArray("content");
    }

    private static String shown(JsonArray newestFirst, int k) {
        // Unlike the radar, these frames carry dt as epoch milliseconds, which is formatted
        // straight into Beijing time.
        return LiveScreens.beijing(newestFirst.get(k).getAsJsonObject().get("dt").getAsLong(), "yyyy年MM月dd日HH时mm分") + " BJT";
    }
}
