/*
 * Opens two pages through AppHost.open by their menu path from a signed-in home. The voice
 * broadcast test reads the report list from the server, waits for the report PDF's name to show,
 * tells ShadowMediaPlayer the audio's length, and checks the shown total time and the turning
 * disk. The album test checks the page's title text and the URL its WebView loaded.
 */
package com.fensarel.nwapp_ds.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.xy.BroadCastActivity;
import com.fensarel.nwapp_ds.xy.WxWeatherActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The voice broadcast and the WeChat album page, from the province home's menus. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void voiceBroadcastShowsTheReportAndPlaysIt() {
        Activity home = AppHost.home("yichang", "yc123456");
        BroadCastActivity broadcast = AppHost.open(home, "专业服务", "语音播报");
        JsonArray report = AppHost.ask("api/document/voiceReport").getAsJsonArray();
        // The report list is read by position: entry 0 carries the PDF's path and entry 1 the
        // audio's.
        String pdf = report.get(0).getAsJsonObject().get("filepath").getAsString();
        String audio = report.get(1).getAsJsonObject().get("filepath").getAsString();
        String shown = pdf.substring(pdf.lastIndexOf('/') + 1) + "（共1页）";
        AppHost.await("the report", () -> AppHost.find(broadcast.getWindow().getDecorView(), shown) != null, 10000);
        // the device's decoder: the WAV's length from its header (byte rate at 28, data size at 40)
        ByteBuffer wav = ByteBuffer.wrap(AppHost.bytes(audio)).order(ByteOrder.LITTLE_ENDIAN);
        // Duration in ms is the data size times 1000 over the byte rate, computed in long so the
        // product cannot overflow int. For example, 1,764,000 data bytes at 176,400 bytes per
        // second gives 10000 ms.
        int ms = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
        // audio the player can't open yet leaves it stopped, and the next click plays
        broadcast.findViewById(R.id.btn_play_pause).performClick();
        // MediaInfo takes the duration in ms and 0 as the preparation delay, so the player reports
        // exactly the computed length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(ms, 0));
        broadcast.findViewById(R.id.btn_play_pause).performClick();
        // Formatted as mm:ss, so 10000 ms expects 00:10.
        assertEquals(String.format("%02d:%02d", ms / 60000, ms / 1000 % 60), AppHost.text(broadcast, R.id.tv_progress_total));
        // the disk turns while the audio plays
        AppHost.settle(500);
        assertTrue(broadcast.findViewById(R.id.iv_disk).getRotation() > 0);
    }

    @Test
    public void weChatAlbumPageOpens() {
        Activity home = AppHost.home("hubei", "hb123456");
        WxWeatherActivity page = AppHost.open(home, "公众号", "微信文章");
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("微信公众号"));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL itself is the failure message.
        assertTrue(url, url.startsWith("https://mp.weixin.qq.com/mp/appmsgalbum?"));
    }
}
