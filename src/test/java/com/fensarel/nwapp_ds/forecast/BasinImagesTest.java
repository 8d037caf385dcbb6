/*
 * Opens the basin screen, waits up to 20 seconds for its image frames to load, and checks the
 * frames and labels against the newest run in the livePicture listing. Stepping forward must move
 * the lead-time label to the run's second image. The rain forecast button must switch the screen
 * to the dayImgs listing for the run's issue day. newestRun turns a listing page into {issue time,
 * lead} pairs, validTime turns a pair into the label's valid time, and frames reads the screen's
 * private bitmaps field by reflection.
 */
package com.fensarel.nwapp_ds.forecast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Basin model images (专业服务 > 流域): the newest run of a product, stepped by lead time. */
@RunWith(RobolectricTestRunner.class)
public class BasinImagesTest {

    @Test
    public void newestRunOfEachProductStepsThroughItsLeadTimes() throws Exception {
        Activity home = AppHost.home("xiaogan", "xg123456");
        CjlyWetherForecastActivity basin = AppHost.open(home, "专业服务", "流域");
        AppHost.await("the run's images", () -> AppHost.loaded(frames(basin)), 20000);

        List<String[]> run = newestRun(AppHost.ask("api/tile/livePicture", "type", "cjlypng", "product", "ration",
                "page", "0", "size", "100"));
        String issued = run.get(0)[0];
        // There is one frame per image of the run. The date label is the first ten characters of
        // the issue time (yyyy-MM-dd), and the lead label comes from the first image.
        assertEquals(run.size(), frames(basin).length);
        assertEquals(issued.substring(0, 10), AppHost.text(basin, R.id.time_value));
        assertEquals(run.get(0)[1], AppHost.text(basin, R.id.tv_time_divider));
        assertEquals("长江流域(降水实况)\n" + validTime(issued, run.get(0)[1]), AppHost.text(basin, R.id.tv_type));

        basin.findViewById(R.id.iv_forecast_next).performClick();
        // The next arrow moves to the second image, so the run must hold at least two.
        assertEquals(run.get(1)[1], AppHost.text(basin, R.id.tv_time_divider));
        assertEquals("长江流域(降水实况)\n" + validTime(issued, run.get(1)[1]), AppHost.text(basin, R.id.tv_type));

        basin.findViewById(R.id.rb_rain_forecast).performClick();
        AppHost.await("the forecast's images", () -> AppHost.loaded(frames(basin)) && AppHost.text(basin, R.id.tv_type).contains("降水预报"), 20000);
        // The forecast listing is fetched for product 18 on the live run's issue day, which need
        // not be today.
        List<String[]> forecast = newestRun(AppHost.ask("api/tile/dayImgs", "type", "cjlypng", "product", "18",
                "day", issued.substring(0, 10), "page", "0", "size", "100"));
        assertEquals(forecast.size(), frames(basin).length);
        assertEquals("长江流域(降水预报)\n" + validTime(forecast.get(0)[0], forecast.get(0)[1]), AppHost.text(basin, R.id.tv_type));
    }

    /** The images of the first-listed (newest) run: {issue time, lead hours} each. */
    private static List<String[]> newestRun(JsonElement page) {
        List<String[]> out = new ArrayList<>();
        String issued = null;
        for (JsonElement e : page.getAsJsonObject().getAsJsonArray("content")) {
            String dt = e.getAsJsonObject().get("dtStr").getAsString();
            String name = e.getAsJsonObject().get("fileName").getAsString();
            // issued is fixed by the first element; later elements with another dtStr are skipped
            // wherever they appear in the page.
            issued = issued == null ? dt : issued;
            if (dt.equals(issued)) {
                // The lead is the text between the first and last dot of fileName, so a name like
                // a.024.png gives 024.
                out.add(new String[]{dt, name.substring(name.indexOf('.') + 1, name.lastIndexOf('.'))});
            }
        }
        return out;
    }

    private static String validTime(String issued, String lead) throws Exception {
        // Valid time is the issue time plus the lead in hours: an issue at 08:00:00 with lead 24
        // adds 86,400,000 ms and formats as the next day's 08时. parseInt reads 024 as 24.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(issued).getTime()
                + Integer.parseInt(lead) * 3600_000L;
        return new SimpleDateFormat("yyyy年MM月dd日HH时", Locale.CHINA).format(t);
    }

    private static Bitmap[] frames(Activity basin) {
        return (Bitmap[]) AppHost.field(basin, "bitmaps");
    }
}
