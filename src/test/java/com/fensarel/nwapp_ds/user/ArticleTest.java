/*
 * Opens two article lists from the home menu and checks each against the server's articles of the
 * same category, then opens one article in HtmlActivity. The 宜昌 test goes through
 * WorkKnowledgeActivity and the month-based query. The 东宝 test clicks check_mode first, reaches
 * WorkKnowledgeNewActivity and uses the category query. assertShows is the shared check for the
 * opened page. setUp calls AppHost.startServer before each test.
 */
package com.fensarel.nwapp_ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.WorkKnowledgeNewActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Articles: the server's articles of a category listed, one opened in HtmlActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** The article shows its name and its body. */
    private static void assertShows(HtmlActivity page, JsonObject article) {
        assertEquals(article.get("name").getAsString(), AppHost.text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.webview);
        // The body is checked by containment in the data last passed to loadDataWithBaseURL, so
        // markup around it does not fail the check.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(article.get("main").getAsString()));
    }

    @Test
    public void workingDynamicsListTheCityArticles() {
        Activity home = AppHost.home("yichang", "yc123456");
        WorkKnowledgeActivity list = AppHost.open(home, "工作动态");
        // the customer's city code names the category
        JsonArray articles = AppHost.ask("api/monitor/workKnowledgeByMonth", "dataType", "qxjdt-宜昌", "month", "", "keyword", "")
                .getAsJsonArray();
        // The count line "共N条" must equal the number of articles the server returned for the same
        // query.
        AppHost.await("the list", () -> AppHost.text(list, R.id.tv_count).equals("共" + articles.size() + "条"), 10000);
        JsonObject first = articles.get(0).getAsJsonObject();
        AppHost.settle(300);
        // The first article's datetime, formatted as yyyy年MM月dd日 in the default time zone, must
        // appear somewhere in the window.
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains(
                new SimpleDateFormat("yyyy年MM月dd日").format(new Date(first.get("datetime").getAsLong()))));
        // The article is opened by clicking the text of its name.
        assertShows(AppHost.open(list, first.get("name").getAsString()), first);
    }

    @Test
    public void dongbaoWorkingDynamicsShowTheNewestArticleOnTop() {
        Activity home = AppHost.home("dongbao", "db123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        WorkKnowledgeNewActivity list = AppHost.open(home, "工作动态");
        JsonArray articles = AppHost.ask("api/monitor/workKnowledge", "category", "qxkp", "keyword", "").getAsJsonArray();
        // The list is treated as loaded once the top name is non-empty.
        AppHost.await("the list", () -> AppHost.text(list, R.id.name).length() > 0, 10000);
        // The server's first article is taken as the newest and must be the one shown on top, with
        // its date formatted as yyyy-MM-dd.
        JsonObject newest = articles.get(0).getAsJsonObject();
        assertEquals(newest.get("name").getAsString(), AppHost.text(list, R.id.name));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(newest.get("datetime").getAsLong())), AppHost.text(list, R.id.time));
        AppHost.settle(300);
        // The second article must be listed further down the same window.
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains(articles.get(1).getAsJsonObject().get("name").getAsString()));
        list.findViewById(R.id.rl_content).performClick();
        // Clicking the top block must open the newest article in the next activity.
        assertShows(AppHost.next(list), newest);
    }
}
