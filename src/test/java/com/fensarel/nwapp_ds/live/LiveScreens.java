package com.fensarel.nwapp_ds.live;

import android.app.Dialog;
import android.widget.SeekBar;

import com.fensarel.nwapp_ds.AppHost;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Test support for the radar and satellite loops: waiting for the frames a search asks for, the
 * server's frame times as the screens show them, and dragging a loop's slider.
 */
final class LiveScreens {

    private LiveScreens() {
    }

    /** Runs the action (a search) and waits until the frames it asks for are in: its loading dialog has come and gone. */
    static void loadFrames(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        AppHost.await("frames loaded", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != before && !latest.isShowing();
        }, 20000);
    }

    /** A time the server gives as UTC text "yyyy-MM-dd HH:mm:ss", in Beijing time in the pattern. */
    static String beijing(String utcText, String pattern) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return beijing(utc.parse(utcText).getTime(), pattern);
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** An epoch time in Beijing time in the pattern. */
    static String beijing(long epochMs, String pattern) {
        SimpleDateFormat bj = new SimpleDateFormat(pattern);
        bj.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return bj.format(new Date(epochMs));
    }

    /** Drags a slider to a percentage: the change a user's drag reports to its listener. */
    static void slide(SeekBar bar, int percent) {
        bar.setProgress(percent);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, percent, true);
    }
}
