/*
 * Exercises the user centre reached from a signed-in home's iv_my button. It covers the account
 * details against the server's login reply, password change and its refusal, logout, the about,
 * introduction and policy pages, the update check, cache clearing and the collection of downloaded
 * files. The helpers sign in through AppHost and also call the server's login and changePassword
 * endpoints directly with the hashed password, so tests can check server state apart from the UI.
 * The password-change test restores the original password in a finally block, because other tests
 * sign in to the same account with it.
 */
package com.fensarel.nwapp_ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.doc.PdfTxtActivity;
import com.fensarel.nwapp_ds.ezhou.WHCommonProductNewActivity;
import com.fensarel.nwapp_ds.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.user.login.LoginActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The user centre, opened from the home's "my" button. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Signs in, clicks iv_my on the home, and returns what AppHost.next gives for the activity
     * that click started.
     */
    private static UserCenterActivity centre(String user, String password) {
        Activity home = AppHost.home(user, password);
        home.findViewById(R.id.iv_my).performClick();
        return AppHost.next(home);
    }

    /** The password as the app sends it: upper-case MD5 hex of user name + password. */
    private static String md5(String user, String password) throws Exception {
        // The MD5 digest of the UTF-8 bytes is read as a positive BigInteger (signum 1) and
        // printed with %032X, which pads to 32 upper-case hex digits. Without the padding, a
        // digest whose first byte is 0x00 would print only 30 digits.
        byte[] d = MessageDigest.getInstance("MD5").digest((user + password).getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }

    private static JsonObject login(String user, String password) throws Exception {
        // Posts to the login endpoint with no body, bypassing the UI. The assertions below expect
        // resultCode "0" for a working password and "1" for a refused one.
        return AppHost.post(AppHost.url("api/user/login", "userName", user, "password", md5(user, password)), null).getAsJsonObject();
    }

    @Test
    public void accountDetailsAndPasswordChange() throws Exception {
        UserCenterActivity centre = centre("xiaogan", "xg123456");
        // The expected nickname comes from the server's reply, so the test does not hard-code the
        // account's data.
        String nickname = login("xiaogan", "xg123456").getAsJsonObject("resultData").get("nickname").getAsString();
        assertEquals(nickname, AppHost.text(centre, R.id.user_tv));
        centre.findViewById(R.id.user_detail).performClick();
        UserDetailActivity detail = AppHost.next(centre);
        assertEquals("xiaogan", AppHost.text(detail, R.id.tv_username));
        assertEquals(nickname, AppHost.text(detail, R.id.tv_nick_name));
        detail.findViewById(R.id.ll_rest_password).performClick();
        // The reset-password form opens in a popup window rather than an activity, and the
        // application's shadow hands back the latest one.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_old_pwd)).setText("xg123456");
        ((EditText) pop.findViewById(R.id.et_new_pwd)).setText("xg654321");
        ((EditText) pop.findViewById(R.id.et_new_pwd_again)).setText("xg654321");
        // Everything after the click runs inside try, so the password is set back even when an
        // assertion fails.
        try {
            pop.findViewById(R.id.btn_confirm).performClick();
            AppHost.await("the change", () -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            // Checked on the server itself: the new password now logs in and the old one is
            // refused.
            assertEquals("0", login("xiaogan", "xg654321").get("resultCode").getAsString());
            assertEquals("1", login("xiaogan", "xg123456").get("resultCode").getAsString());
        } finally {
            // Reverses the change through the same endpoint, passing the hashed new password as
            // old and the original as new.
            AppHost.post(AppHost.url("api/user/changePassword", "userName", "xiaogan", "oldPassword", md5("xiaogan", "xg654321"),
                    "newPassword", md5("xiaogan", "xg123456")), null);
        }
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        UserCenterActivity centre = centre("xiaogan", "xg123456");
        centre.findViewById(R.id.user_detail).performClick();
        UserDetailActivity detail = AppHost.next(centre);
        detail.findViewById(R.id.ll_rest_password).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_old_pwd)).setText("xg000000");
        ((EditText) pop.findViewById(R.id.et_new_pwd)).setText("xg654321");
        ((EditText) pop.findViewById(R.id.et_new_pwd_again)).setText("xg654321");
        pop.findViewById(R.id.btn_confirm).performClick();
        // Waits for the wrong-old-password toast. The absence of a started activity and the
        // unchanged server login below show that nothing was changed.
        AppHost.await("the refusal", () -> "原密码错误!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
        assertEquals("0", login("xiaogan", "xg123456").get("resultCode").getAsString());
    }

    @Test
    public void logOutReturnsToSignIn() {
        UserCenterActivity centre = centre("yichang", "yc123456");
        centre.findViewById(R.id.user_detail).performClick();
        UserDetailActivity detail = AppHost.next(centre);
        // Logout is expected to start LoginActivity, finish the centre too and leave the stored
        // user name as the empty string, each checked below.
        detail.findViewById(R.id.btn_logout).performClick();
        AppHost.await("the logout", () -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        assertTrue(AppHost.next(detail) instanceof LoginActivity);
        assertTrue(centre.isFinishing());
        assertEquals("", SpUtil.getUserName(centre));
    }

    @Test
    public void aboutIntroductionAndPrivacyPolicy() {
        UserCenterActivity centre = centre("yichang", "yc123456");
        centre.findViewById(R.id.aboutus_btn).performClick();
        Activity about = AppHost.next(centre);
        // A substring check, so any version text containing 1.0 passes.
        assertTrue(AppHost.text(about, R.id.tv_version).contains("1.0"));
        centre.findViewById(R.id.prointroduce_btn).performClick();
        Activity intro = AppHost.next(centre);
        // The WebView shadow only records the URL passed to load, without rendering. AppHost.fetch
        // then checks that the server really serves a non-empty page at that URL.
        String introUrl = shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(RetrofitUtil.host + "productDesc/city.html", introUrl);
        assertTrue(AppHost.fetch(introUrl).length() > 0);
        centre.findViewById(R.id.policy_btn).performClick();
        Activity policy = AppHost.next(centre);
        assertTrue(AppHost.texts(policy.getWindow().getDecorView()).contains("隐私政策"));
        String policyUrl = shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(RetrofitUtil.host + "web/privacy_policy2.html", policyUrl);
        assertTrue(AppHost.fetch(policyUrl).length() > 0);
    }

    @Test
    public void updateCheckAndUpdateLog() {
        UserCenterActivity centre = centre("yichang", "yc123456");
        // Which outcome to wait for depends on the server's newest version number: above the
        // installed code the update dialog must be showing, otherwise the up-to-date toast must
        // appear.
        int newest = AppHost.ask("api/user/newestFile", "edition", "地市版").getAsJsonObject().get("versionNum").getAsInt();
        centre.findViewById(R.id.rl_update).performClick();
        // the installed version code is 1
        if (newest > 1) {
            AppHost.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        } else {
            AppHost.await("the check", () -> "您已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        }
        centre.findViewById(R.id.update_record_btn).performClick();
        Activity log = AppHost.next(centre);
        // Gives the update log time to fill before looking for the title of MyApplication's first
        // update record.
        AppHost.settle(300);
        assertTrue(AppHost.texts(log.getWindow().getDecorView()).contains(MyApplication.getUpdateRecordList().get(0).getTitle()));
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        UserCenterActivity centre = centre("yichang", "yc123456");
        // Writes 4096 bytes into the cache directory so the clear action has a file to delete and
        // the size label something to report.
        File cached = new File(centre.getCacheDir(), "product_cached.pdf");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        centre.findViewById(R.id.clearcache_btn).performClick();
        // The clear button asks for confirmation in an AlertDialog, and clicking its positive
        // button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await("the clearing", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(!cached.exists());
        // After clearing, the size label holds empty text rather than a zero size.
        assertEquals("", AppHost.text(centre, R.id.tv_cache_size));
    }

    @Test
    public void downloadedProductIsInMyCollection() {
        Activity home = AppHost.home("ezhou", "ez123456");
        // Clicks check_mode and lets it settle before the menu entry is looked up by name.
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        WHCommonProductNewActivity list = AppHost.open(home, "决策服务");
        // Waits until the first list row has a name, since that row is clicked next and its name
        // must start the downloaded file's name.
        AppHost.await("the list", () -> AppHost.text(list, R.id.name).length() > 0, 10000);
        list.findViewById(R.id.rl_content).performClick();
        PdfTabActivity viewer = AppHost.next(list);
        viewer.findViewById(R.id.tv_download).performClick();
        AppHost.await("the download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        home.findViewById(R.id.iv_my).performClick();
        UserCenterActivity centre = AppHost.next(home);
        centre.findViewById(R.id.collection_btn).performClick();
        Activity collection = AppHost.next(centre);
        AppHost.settle(300);
        String name = null;
        // Keeps a shown text that starts with the product name and ends in .pdf. When several
        // match, the last one wins.
        for (String t : AppHost.texts(collection.getWindow().getDecorView())) {
            if (t.startsWith(AppHost.text(list, R.id.name)) && t.endsWith(".pdf")) {
                name = t;
            }
        }
        assertTrue("no download in " + AppHost.texts(collection.getWindow().getDecorView()), name != null);
        PdfTxtActivity file = AppHost.open(collection, name);
        // The viewer shows the file name followed by the one-page count suffix, the same pattern
        // the broadcast test waits for.
        String shown = name + "（共1页）";
        AppHost.await("the file", () -> AppHost.find(file.getWindow().getDecorView(), shown) != null, 10000);
    }
}
