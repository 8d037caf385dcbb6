/*
 * Drives LoginActivity under Robolectric against the server that AppHost.startServer brings up
 * before each test, typing into the user-name and password fields and clicking the login button.
 * One test compares the home's menu grid with the menu the server returns for a user id. Another
 * walks a table of refused inputs and checks the toast, that no activity starts and that no
 * sign-in is stored. The last checks that, for each account, the home opened after sign-in is the
 * same class WelcomeActivity opens on a later start.
 */
package com.fensarel.nwapp_ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.MainActivity;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.WelcomeActivity;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.user.login.LoginActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Sign-in on LoginActivity against the replacement server (UserService login and model). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** The province user (deptype 1) lands on MainActivity, whose grid is the menu the server holds for it. */
    @Test
    public void provinceUserLandsOnItsHomeWithItsMenu() {
        List<String> menu = new ArrayList<>();
        // Reads the expected menu straight from the server for user id 1010, in server order,
        // before signing in; the equality check at the end holds only if that id belongs to the
        // account signed in below.
        for (JsonElement m : AppHost.ask("api/user/model", "userId", "1010").getAsJsonObject().getAsJsonArray("resultData")) {
            menu.add(m.getAsJsonObject().get("name").getAsString());
        }

        Activity home = AppHost.signIn("hubei", "hb123456");

        assertEquals(MainActivity.class, home.getClass());
        // The grid's adapter items are ModelBean objects, and their names in adapter order must
        // equal the server's list exactly, so both order and count are checked.
        ListAdapter grid = ((GridView) home.findViewById(R.id.gv_view)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(((ModelBean) grid.getItem(i)).getName());
        }
        assertEquals(menu, shown);
        // Also requires the first menu name to be rendered somewhere in the window's view tree,
        // not only held by the adapter.
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains(menu.get(0)));
    }

    /** An empty field, a wrong password or an unreachable server shows its message and stays signed out. */
    @Test
    public void refusedSignInStaysOnTheSignInScreen() throws Exception {
        // The unreachable-server row comes last because serverGone is never undone inside this
        // loop, so any row placed after it would also run without the server.
        String[][] rows = {
                // user, password, message
                {"", "hb123456", "用户名不能为空!"},
                {"hubei", "", "密码不能为空!"},
                {"hubei", "hb1234567", "用户名或密码错误!"},
                {"hubei", "hb123456", "登录失败!"},   // server unreachable
        };
        for (String[] row : rows) {
            if (row[2].equals("登录失败!")) {
                AppHost.serverGone();
            }
            // Cleared per row so the wait below sees this row's toast and not one left by an
            // earlier row.
            ShadowToast.reset();
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity login = controller.get();
            ((EditText) login.findViewById(R.id.et_user_name)).setText(row[0]);
            ((EditText) login.findViewById(R.id.et_password)).setText(row[1]);
            login.findViewById(R.id.btn_login).performClick();
            // Waits up to 20 seconds for a toast. The settle afterwards gives later work time to
            // run, so a start or stored login that followed the toast would still fail the
            // asserts.
            AppHost.await(row[2], () -> ShadowToast.getLatestToast() != null, 20000);
            AppHost.settle(500);

            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            assertFalse(SpUtil.isLogin(login));
            // Tears this activity down before the next row builds a fresh one.
            controller.pause().stop().destroy();
        }
    }

    /** LoginActivity opens the same home as WelcomeActivity does on the next start, for users of each route. */
    @Test
    public void signInOpensTheHomeTheNextStartOpens() {
        String[][] users = {{"hubei", "hb123456"}, {"ezhou", "ez123456"}, {"jingmen", "jm123456"},
                {"yunxi", "yx123456"}, {"dongbao", "db123456"}, {"xiaogan", "xg123456"}};
        Set<String> homes = new HashSet<>();
        for (String[] user : users) {
            // Clears the stored user so each account signs in from scratch, and so the
            // WelcomeActivity start below sees only this account's login.
            SpUtil.clearUserInfo(RuntimeEnvironment.getApplication());
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity login = controller.get();
            ((EditText) login.findViewById(R.id.et_user_name)).setText(user[0]);
            ((EditText) login.findViewById(R.id.et_password)).setText(user[1]);
            login.findViewById(R.id.btn_login).performClick();
            // peek leaves the intent queued, so getNextStartedActivity on the next line can still
            // take it.
            AppHost.await("sign-in of " + user[0], () -> shadowOf(login).peekNextStartedActivity() != null, 20000);
            Intent fromSignIn = shadowOf(login).getNextStartedActivity();
            controller.pause().stop().destroy();

            // With the login stored by the sign-in above, clicking tv_jump on a fresh
            // WelcomeActivity should route to the same home class.
            ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class).setup();
            start.get().findViewById(R.id.tv_jump).performClick();
            AppHost.settle(100);
            Intent fromStart = shadowOf(start.get()).getNextStartedActivity();
            start.pause().stop().destroy();

            // The user name is the failure message, so a mismatch names the account.
            assertEquals(user[0], fromStart.getComponent().getClassName(), fromSignIn.getComponent().getClassName());
            homes.add(fromSignIn.getComponent().getClassName());
        }
        // The six accounts map to three distinct home classes. Adding an account that takes a new
        // route changes this count.
        assertEquals(3, homes.size());
    }
}
