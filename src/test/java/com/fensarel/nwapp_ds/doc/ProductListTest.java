/*
 * These tests go from a signed-in account's home through AppHost.open into product lists and
 * viewers. Each one checks the screen against the server's own productList answer for the same
 * catalog and name. Expected dates are turned into the app's display formats with reformat, and
 * the UI is polled with AppHost.await because it fills in asynchronously. The last test launches
 * PdfTabActivity directly with a product whose url the test expects to fail, then checks that
 * nothing is kept.
 */
package com.fensarel.nwapp_ds.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.ezhou.WHCommonProductNewActivity;
import com.fensarel.nwapp_ds.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.PubTrafficActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.PubWatershedActivity;
import com.fensarel.nwapp_ds.wh.WHCommonProductActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/** Product lists, from the home's menu to a product in its viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * Runs before every test, so each test starts only after AppHost.startServer has returned.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** The products of a catalog and name, newest first, as the server lists them. */
    private static JsonArray products(String catalog, String name) {
        // The products are read from data.content of the answer; every test treats element 0 as
        // the newest, which relies on the server's order.
        return AppHost.ask("api/document/productList", "catalog", catalog, "name", name)
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content");
    }

    /**
     * The time is parsed with the pattern `from` and printed with `to`; for example "2020-01-01
     * 08:00:00", parsed with "yyyy-MM-dd HH:mm:ss" and printed with "yyyy年MM月dd日HH时", gives
     * "2020年01月01日08时". A parse failure throws and fails the test.
     */
    private static String reformat(String time, String from, String to) throws Exception {
        return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(time));
    }

    @Test
    public void wuhanDecisionListShowsTheNewestTextReport() throws Exception {
        Activity home = AppHost.home("wuhan", "wh123456");
        WHCommonProductActivity list = AppHost.open(home, "决策服务", "天气实况通报");
        JsonArray expected = products("武汉_决策服务", "天气实况通报");
        JsonObject newest = expected.get(0).getAsJsonObject();
        // The test waits until the count label equals "共" + size + "条"; 12 products give "共12条".
        // This means the whole list has loaded before anything else is checked.
        AppHost.await("the list", () -> AppHost.text(list, R.id.tv_count).equals("共" + expected.size() + "条"), 10000);
        // the newest report opens in place, as text
        String text = AppHost.fetch(newest.get("url").getAsString());
        // The body fetched from the newest product's url must appear as text somewhere in the
        // list's window.
        AppHost.await("the newest report", () -> AppHost.find(list.getWindow().getDecorView(), text) != null, 10000);
        // The time spinner must select the newest product's nametime as a date only;
        // 20200101080000 becomes 2020-01-01.
        assertEquals(reformat(newest.get("nametime").getAsString(), "yyyyMMddHHmmss", "yyyy-MM-dd"),
                ((android.widget.Spinner) list.findViewById(R.id.sp_time)).getSelectedItem().toString());
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains(
                reformat(newest.get("filetime").getAsString(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时")));
    }

    @Test
    public void xiangyangClimateMapOpensAsAPicture() throws Exception {
        Activity home = AppHost.home("xiangyang", "xy123456");
        CommonProductActivity list = AppHost.open(home, "服务产品", "月气候");
        JsonArray expected = products("襄阳_服务产品", "月气候");
        JsonObject newest = expected.get(0).getAsJsonObject();
        AppHost.await("the list", () -> AppHost.text(list, R.id.tv_count).equals("共" + expected.size() + "条"), 10000);
        // After a short settle, the row is opened by its displayed label, which is filetime in the
        // year-month-day-hour format.
        AppHost.settle(300);
        PdfTabActivity viewer = AppHost.open(list,
                reformat(newest.get("filetime").getAsString(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时"));
        // Tapping the picture opens the album; "1 / 1" shows it holds a single image.
        viewer.findViewById(R.id.iv_img).performClick();
        Activity album = AppHost.next(viewer);
        assertEquals("1 / 1", AppHost.text(album, R.id.tv));
    }

    @Test
    public void xiangyangTrafficReportsOpenOnTheDailyReport() {
        Activity home = AppHost.home("xiangyang", "xy123456");
        // the menu strip shows its first five modules until it is opened
        home.findViewById(R.id.fragment_xy_iv_slide).performClick();
        PubTrafficActivity traffic = AppHost.open(home, "专业服务", "交通");
        // Element 0 is the first product the server lists for that catalog and name.
        JsonObject newest = products("交通", "交通气象日报").get(0).getAsJsonObject();
        // The product selector is checked at once; it already starts on that report without any
        // wait.
        assertEquals("交通气象日报", AppHost.text(traffic, R.id.sp_product));
        // The viewer's caption is the report name followed by its page count of one.
        AppHost.await("the newest report", () -> AppHost.find(traffic.getWindow().getDecorView(), "交通气象日报（共1页）") != null, 10000);
        // The file selector must show the newest product's filename.
        assertEquals(newest.get("filename").getAsString(), AppHost.text(traffic, R.id.sp_file));
    }

    @Test
    public void yichangRainReportOpensAsATable() throws Exception {
        Activity home = AppHost.home("yichang", "yc123456");
        CommonProductActivity list = AppHost.open(home, "决策服务", "雨情快报");
        JsonArray expected = products("宜昌_决策服务", "雨情快报");
        JsonObject newest = expected.get(0).getAsJsonObject();
        AppHost.await("the list", () -> AppHost.text(list, R.id.tv_count).equals("共" + expected.size() + "条"), 10000);
        String time = reformat(newest.get("filetime").getAsString(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        AppHost.settle(300);
        PdfTabActivity viewer = AppHost.open(list, time);
        JsonArray table = JsonParser.parseString(AppHost.fetch(newest.get("url").getAsString())).getAsJsonArray();
        TableLayout shown = viewer.findViewById(R.id.tl_table);
        // The table shows one header row plus one row per JSON object, so 5 entries give 6
        // children.
        AppHost.await("the table", () -> shown.getChildCount() == table.size() + 1, 10000);
        JsonObject first = table.get(0).getAsJsonObject();
        TableRow header = (TableRow) shown.getChildAt(0);
        TableRow row = (TableRow) shown.getChildAt(1);
        // The first header cell must equal the first key of the first object, in the order the
        // keys appear in the fetched JSON.
        assertEquals(first.keySet().iterator().next(), ((TextView) header.getChildAt(0)).getText().toString());
        // The first data row holds the station name, then the 24-hour rainfall, read from the same
        // object.
        assertEquals(first.get("站名").getAsString(), ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(first.get("24小时雨量(mm)").getAsString(), ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void yichangBasinShowsTheNewestBulletin() {
        Activity home = AppHost.home("yichang", "yc123456");
        // The basin screen is checked the same way as the traffic one: its selector starts on the
        // bulletin, and the file selector then shows the newest filename.
        PubWatershedActivity basin = AppHost.open(home, "实况监测", "流域");
        JsonArray expected = products("流域", "长江流域天气公报");
        JsonObject newest = expected.get(0).getAsJsonObject();
        assertEquals("长江流域天气公报", AppHost.text(basin, R.id.sp_product));
        AppHost.await("the newest bulletin", () -> AppHost.find(basin.getWindow().getDecorView(), "长江流域天气公报（共1页）") != null, 10000);
        assertEquals(newest.get("filename").getAsString(), AppHost.text(basin, R.id.sp_file));
    }

    @Test
    public void ezhouDecisionServiceListsEveryReportNewestFirst() {
        Activity home = AppHost.home("ezhou", "ez123456");
        // the menu strip shows after the mode button is pressed
        home.findViewById(R.id.check_mode).performClick();
        // The settle lets the strip shown by the mode button lay out before AppHost.open looks in
        // it.
        AppHost.settle(300);
        WHCommonProductNewActivity list = AppHost.open(home, "决策服务");
        // Reports issued at the same time may come in any order; the header shows one of the newest.
        int count = 0;
        // newestDt starts at 0, so the first name's dt replaces it whenever that dt is positive.
        long newestDt = 0;
        java.util.Set<String> newest = new java.util.HashSet<>();
        for (String name : new String[]{"重大气象信息专报", "天气周报", "雨情快报", "专题气象服务", "水产气象服务", "气候趋势预测"}) {
            JsonArray some = products("鄂州_决策服务", name);
            count += some.size();
            // Only element 0's dt is read for each name, taking it as that name's newest.
            long dt = some.get(0).getAsJsonObject().get("dt").getAsLong();
            // A strictly newer dt clears the set and an equal dt adds to it, so ties are all kept;
            // dts 5, 7, 7 keep the second and third names.
            if (dt > newestDt) {
                newest.clear();
                newestDt = dt;
            }
            if (dt == newestDt) {
                newest.add(name);
            }
        }
        // The expected total counts the products of all six names together.
        String total = "共" + count + "条";
        AppHost.await("the list", () -> AppHost.text(list, R.id.tv_count).equals(total), 10000);
        String header = AppHost.text(list, R.id.name);
        assertTrue(header + " is not one of the newest " + newest, newest.contains(header));
        // Tapping the header row opens its report in the viewer, whose caption must read the
        // header name with a page count of one.
        list.findViewById(R.id.rl_content).performClick();
        PdfTabActivity viewer = AppHost.next(list);
        String shown = header + "（共1页）";
        AppHost.await("the PDF", () -> AppHost.find(viewer.getWindow().getDecorView(), shown) != null, 10000);
    }

    @Test
    public void failedDownloadLeavesNothingInTheCollection() {
        AppHost.signIn("yichang", "yc123456");
        // The url is the test server's base url plus this path, and the test expects the download
        // from it to fail.
        String missing = AppHost.startServer().getBaseUrl() + "files/product/p0.pdf";
        // The product is built from JSON by Gson, so the viewer receives the same fields a list
        // would pass, with format PDF.
        com.fensarel.nwapp_ds.bean.product.Product product = new com.google.gson.Gson().fromJson("{\"name\":\"雨情快报\",\"filename\":"
                + "\"雨情快报_2020010108.pdf\",\"filetime\":\"2020-01-01 08:00:00\",\"nametime\":\"20200101080000\",\"url\":\""
                + missing + "\",\"format\":\"PDF\"}", com.fensarel.nwapp_ds.bean.product.Product.class);
        PdfTabActivity viewer = (PdfTabActivity) AppHost.launch(new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), PdfTabActivity.class).putExtra("product", product));
        viewer.findViewById(R.id.tv_download).performClick();
        AppHost.await("the download", () -> "下载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        java.io.File[] kept = viewer.getExternalFilesDir("collection").listFiles();
        // A null listing, where the directory cannot be listed, counts as empty, the same as a
        // directory with no files.
        assertEquals(0, kept == null ? 0 : kept.length);
    }
}
