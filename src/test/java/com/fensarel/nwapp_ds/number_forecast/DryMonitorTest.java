/*
 * Checks DryMonitorActivity's drought images against the server, first for the newest day and then
 * again after one step back. The expected day comes from the last entry of the 干旱预测 product list.
 * framesOf counts the frames that day should have: items from the monitor gallery plus the two
 * newest products. The screen's frames are read from its private bitmaps field through
 * AppHost.field. A day counts as loaded once AppHost.loaded accepts that array.
 */
package com.fensarel.nwapp_ds.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Drought monitoring (为农服务 > 干旱监测): the day's drought images, stepped by day. */
@RunWith(RobolectricTestRunner.class)
public class DryMonitorTest {

    @Test
    public void droughtImagesOfTheNewestDayThenTheDayBefore() throws Exception {
        Activity home = AppHost.home("yichang", "yc123456");
        DryMonitorActivity dry = AppHost.open(home, "为农服务", "干旱监测");
        AppHost.await("the day's images", () -> AppHost.loaded(frames(dry)), 20000);

        // The newest 干旱预测 guidance product names the day; its frames are that day's monitoring
        // images and the two newest products, where they fall on it.
        JsonArray products = AppHost.ask("api/tile/product", "catalog", "省级指导产品", "name", "干旱预测")
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content");
        // The last product is taken as the newest, and the first ten characters of its filetime
        // (the yyyy-MM-dd part) are the day label.
        String day = products.get(products.size() - 1).getAsJsonObject().get("filetime").getAsString().substring(0, 10);
        assertEquals(day, ((TextView) dry.findViewById(R.id.time_value)).getText().toString());
        assertEquals(framesOf(day, products), frames(dry).length);
        // assertSame requires the photo view to hold the first frame's very Bitmap object, not an
        // equal one.
        assertSame(frames(dry)[0], ((BitmapDrawable) ((ImageView) dry.findViewById(R.id.pv_photo_view)).getDrawable()).getBitmap());

        dry.findViewById(R.id.iv_prev).performClick();
        String before = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime() - 86400_000L);
        AppHost.await("the day before's images", () -> AppHost.loaded(frames(dry)), 20000);
        assertEquals(before, ((TextView) dry.findViewById(R.id.time_value)).getText().toString());
        assertEquals(framesOf(before, products), frames(dry).length);
    }

    /**
     * Counts by prefix match on the day string: each monitor gallery item whose dtStr starts with
     * the day, plus each of the last two products whose filetime does. With a single product,
     * Math.max keeps the start at 0 and only that product is checked. With no products the second
     * loop does not run.
     */
    private static int framesOf(String day, JsonArray products) {
        int n = 0;
        for (JsonElement p : AppHost.ask("api/tile/gallery", "type", "drought", "product", "monitor")
                .getAsJsonObject().getAsJsonArray("content")) {
            n += p.getAsJsonObject().get("dtStr").getAsString().startsWith(day) ? 1 : 0;
        }
        for (int i = Math.max(0, products.size() - 2); i < products.size(); i++) {
            n += products.get(i).getAsJsonObject().get("filetime").getAsString().startsWith(day) ? 1 : 0;
        }
        return n;
    }

    private static Bitmap[] frames(Activity dry) {
        // The cast assumes the activity's bitmaps field holds a Bitmap array.
        return (Bitmap[]) AppHost.field(dry, "bitmaps");
    }
}
