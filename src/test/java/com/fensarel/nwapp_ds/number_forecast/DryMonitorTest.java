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
import com.fensarel.nwapp_ds.forecast.Menus;
import com.fensarel.nwapp_ds.forecast.Server;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Drought monitoring (为农服务 > 干旱监测): the day's drought images, stepped by day. */
@RunWith(RobolectricTestRunner.class)
public class DryMonitorTest {

    @Test
    public void droughtImagesOfTheNewestDayThenTheDayBefore() throws Exception {
        Activity home = AppHost.home("yichang", "yc123456");
        DryMonitorActivity dry = Menus.open(Menus.open(home, R.id.gv_view, "为农服务"), R.id.hd_menu_gv, "干旱监测");
        AppHost.await("the day's images", () -> frames(dry) != null && loaded(dry), 20000);

        // The newest 干旱预测 guidance product names the day; its frames are that day's monitoring
        // images and the two newest products, where they fall on it.
        JsonArray products = Server.get("api/tile/product", "catalog", "省级指导产品", "name", "干旱预测")
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content");
        String day = products.get(products.size() - 1).getAsJsonObject().get("filetime").getAsString().substring(0, 10);
        assertEquals(day, ((TextView) dry.findViewById(R.id.time_value)).getText().toString());
        assertEquals(framesOf(day, products), frames(dry).length);
        assertSame(frames(dry)[0], ((BitmapDrawable) ((ImageView) dry.findViewById(R.id.pv_photo_view)).getDrawable()).getBitmap());

        dry.findViewById(R.id.iv_prev).performClick();
        String before = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime() - 86400_000L);
        AppHost.await("the day before's images", () -> loaded(dry), 20000);
        assertEquals(before, ((TextView) dry.findViewById(R.id.time_value)).getText().toString());
        assertEquals(framesOf(before, products), frames(dry).length);
    }

    private static int framesOf(String day, JsonArray products) {
        int n = 0;
        for (JsonElement p : Server.get("api/tile/gallery", "type", "drought", "product", "monitor")
                .getAsJsonObject().getAsJsonArray("content")) {
            n += p.getAsJsonObject().get("dtStr").getAsString().startsWith(day) ? 1 : 0;
        }
        for (int i = Math.max(0, products.size() - 2); i < products.size(); i++) {
            n += products.get(i).getAsJsonObject().get("filetime").getAsString().startsWith(day) ? 1 : 0;
        }
        return n;
    }

    private static Bitmap[] frames(Activity dry) {
        try {
            Field f = DryMonitorActivity.class.getDeclaredField("bitmaps");
            f.setAccessible(true);
            return (Bitmap[]) f.get(dry);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean loaded(Activity dry) {
        Bitmap[] b = frames(dry);
        for (int i = 0; b != null && i < b.length; i++) {
            if (b[i] == null) {
                return false;
            }
        }
        return b != null;
    }
}
