/*
 * Sends feedback through FeedBackActivity and follows it to the server's history and the detail
 * screen; a second test checks that blank text is refused. The server's feedbackHistory for the
 * user is the reference. Its first result must be the text just sent, and its size must not change
 * after the blank submit. The history is asked for directly, not read from the screen.
 */
package com.fensarel.nwapp_ds.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Feedback: send one, find it on top of the history, open its record. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentFeedbackLeadsTheHistory() {
        Activity home = AppHost.home("yichang", "yc123456");
        FeedBackActivity feedback = AppHost.open(home, "专业服务", "在线互动");
        // The nanoTime suffix makes the text differ from run to run, so finding it in the history
        // cannot match an older entry.
        String text = "雷达回放希望能调速度 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_content)).setText(text);
        feedback.findViewById(R.id.btn_submit).performClick();
        // Success is known from the "提交成功" toast, after which the field is expected to be cleared.
        AppHost.await("the sending", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("", AppHost.text(feedback, R.id.et_content));

        feedback.findViewById(R.id.tv_history).performClick();
        FeedBackHistroyActivity history = AppHost.next(feedback);
        JsonArray sent = AppHost.ask("api/user/feedbackHistory", "userName", "yichang").getAsJsonObject().getAsJsonArray("result");
        // The newest feedback is expected first, at index 0.
        assertEquals(text, sent.get(0).getAsJsonObject().getAsJsonObject("feedbackInfoEntity").get("description").getAsString());
        AppHost.await("the history", () -> AppHost.find(history.getWindow().getDecorView(), text) != null, 10000);
        FeedbackDetailActivity detail = AppHost.open(history, text);
        assertEquals(text, AppHost.text(detail, R.id.tv_title));
        long time = sent.get(0).getAsJsonObject().getAsJsonObject("feedbackInfoEntity").get("datetime").getAsLong();
        // The time is formatted in the default time zone, as the detail screen must show it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), AppHost.text(detail, R.id.tv_time));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        AppHost.signIn("wuhan", "wh123456");
        // The size is counted before the submit so it can be compared after it.
        int before = AppHost.ask("api/user/feedbackHistory", "userName", "wuhan").getAsJsonObject().getAsJsonArray("result").size();
        // Launched directly rather than through the menu.
        FeedBackActivity feedback = (FeedBackActivity) AppHost.launch(new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
        feedback.findViewById(R.id.btn_submit).performClick();
        AppHost.settle(500);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHost.ask("api/user/feedbackHistory", "userName", "wuhan").getAsJsonObject().getAsJsonArray("result").size());
    }
}
