package com.fensarel.nwapp_ds.live;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensarel.nwapp_ds.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Test support for the radar, satellite and lightning screens: clicking what a user clicks by its
 * label, and asking the replacement server the question a screen asks.
 */
final class LiveScreens {

    private LiveScreens() {
    }

    /** Clicks each label in turn (a menu item, a grid child) and returns the screen the last one opens. */
    static Activity follow(Activity from, String... labels) {
        Activity screen = from;
        for (String label : labels) {
            click(screen.getWindow().getDecorView(), label);
            AppHost.settle(300);
            screen = AppHost.next(screen);
        }
        return screen;
    }

    /** Clicks the shown view with this text: its list item, or its nearest clickable ancestor. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" among " + AppHost.texts(root));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not clickable");
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** The replacement server's JSON answer to a path and query (e.g. "api/tile/sate?..."). */
    static JsonObject ask(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.startServer().getBaseUrl() + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a slider to a percentage: the change a user's drag reports to its listener. */
    static void slide(SeekBar bar, int percent) {
        bar.setProgress(percent);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, percent, true);
    }
}
