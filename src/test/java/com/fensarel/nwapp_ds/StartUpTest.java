/*
 * These tests drive WelcomeActivity under Robolectric in three ways: the permission request and
 * countdown when signed out, menu loading when signed in, and routing to a home chosen from stored
 * sign-in data. Signed-in state is prepared either through AppHost.signIn or by writing SpUtil
 * values directly before the activity is built. Opened screens are read from the shadow's queue of
 * started intents, so "opened once" is checked by finding that queue empty afterwards.
 */
package com.fensarel.nwapp_ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.ezhou.MainActivityE_HD;
import com.fensarel.nwapp_ds.nwapp_hd.MainActivity_HD;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Start-up: WelcomeActivity from the program's start, its permissions, menu loading and routing. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** WelcomeActivity's needPermissions that a user can refuse (INTERNET is granted at install). */
    private static final String[] DANGEROUS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    /**
     * Runs before every test, so each test builds its activities only after AppHost.startServer
     * has returned.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * First start signed out: the permissions are asked, and once given the countdown ends on sign-in,
     * once even when the network changes again meanwhile.
     */
    @Test
    public void signedOutStartAsksPermissionsThenEndsOnSignIn() {
        // With every dangerous permission denied, WelcomeActivity finds all of them missing and
        // asks for all seven.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(DANGEROUS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        // The check compares sets, so the order of the request does not matter; only that exactly
        // these seven were asked.
        assertEquals(new HashSet<>(Arrays.asList(DANGEROUS)), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        // the system's permission screen is all it has opened
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(welcome).getNextStartedActivity().getAction());
        // peek does not remove the intent, so null here means nothing was queued after the
        // permission screen.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        // The permissions are granted in the shadow application before the callback, so later
        // permission checks agree with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DANGEROUS);
        // The array holds one PERMISSION_GRANTED per requested permission, matching the length and
        // order of requestedPermissions.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // a second connectivity change during the countdown restarts it: sign-in opens once
        AppHost.await("the countdown", () -> AppHost.text(welcome, R.id.tv_jump).startsWith("3s"), 20000);
        // The broadcast is sent only once the label starts with "3s", so it lands in the middle of
        // the countdown; the test then expects one route, not two.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.await("the countdown's route", () -> shadowOf(welcome).peekNextStartedActivity() != null, 20000);
        // The first started activity must be the sign-in screen.
        assertEquals(LoginActivity.class, AppHost.next(welcome).getClass());
        AppHost.settle(4000);
        // After another settle the queue is still empty, which shows the restarted countdown did
        // not open sign-in a second time.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    /**
     * Signed in, with no menu stored, the start loads the user's menu from the server (getUserModel);
     * the skip button then opens the user's home, whose grid shows that menu.
     */
    @Test
    public void signedInStartLoadsTheMenuAndOpensTheHome() {
        // Signing in leaves sign-in state stored; that screen is then finished, and the stored
        // menu is cleared with an empty string so WelcomeActivity has to load it again.
        Activity signedIn = AppHost.signIn("yichang", "yc123456");
        signedIn.finish();
        SpUtil.saveModel(signedIn, "");
        List<String> menu = new ArrayList<>();
        // These are the expected menu names, in the server's order, taken from resultData of
        // api/user/model for userId 1001.
        for (JsonElement m : AppHost.ask("api/user/model", "userId", "1001").getAsJsonObject().getAsJsonArray("resultData")) {
            menu.add(m.getAsJsonObject().get("name").getAsString());
        }

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The test waits until SpUtil holds a non-empty model before pressing skip, so the home is
        // opened only after the load has stored the menu.
        AppHost.await("the user's menu", () -> !SpUtil.getModel(welcome).isEmpty(), 20000);
        welcome.findViewById(R.id.tv_jump).performClick();
        AppHost.settle(300);
        Activity home = AppHost.next(welcome);
        AppHost.settle(1000);

        assertEquals(MainActivity_HD.class, home.getClass());
        ListAdapter grid = ((GridView) home.findViewById(R.id.gv_view)).getAdapter();
        List<String> shown = new ArrayList<>();
        // Every adapter item is read as a ModelBean name, so the grid must match the server's menu
        // in both order and length.
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(((ModelBean) grid.getItem(i)).getName());
        }
        assertEquals(menu, shown);
        // This also requires the first menu name to be among the texts drawn in the window, not
        // only present in the adapter.
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains(menu.get(0)));
    }

    /** WelcomeActivity's runnable, one row per branch: the stored sign-in and the home it opens. */
    @Test
    public void routesEachSignedInUserToItsHome() {
        Object[][] rows = {
                // deptype, station city, station county, customer city (null: none stored), home
                {"1", "荆门市", "东宝区", "东宝区", MainActivity.class},
                {"2", "荆门市", "掇刀区", "荆门市", MainActivityE_HD.class},
                {"2", "鄂州市", "鄂城区", "鄂州市", MainActivityE_HD.class},
                {"3", "十堰市", "郧西县", "郧西县", MainActivityE_HD.class},
                {"3", "十堰市", "茅箭区", "东宝区", MainActivityE_HD.class},
                {"2", "宜昌市", "夷陵区", "东宝", MainActivity_HD.class},
                {"2", "孝感市", "孝南区", null, MainActivity_HD.class},
        };
        Context context = RuntimeEnvironment.getApplication();
        // Each row rewrites all five stored values, so its result does not depend on the rows
        // before it.
        for (Object[] row : rows) {
            SpUtil.setLogin(context, true);
            SpUtil.setUserId(context, "1");
            SpUtil.setDeptype(context, (String) row[0]);
            // The station JSON takes city from row[1] and county from row[2]; name is fixed.
            SpUtil.setUserStaInfo(context, "{\"name\":\"站\",\"city\":\"" + row[1] + "\",\"county\":\"" + row[2] + "\"}");
            // A null customer city is stored as an empty string, which is the "none stored" case.
            SpUtil.setCustomer(context, row[3] == null ? "" : "{\"city\":\"" + row[3] + "\"}");
            ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
            controller.get().findViewById(R.id.tv_jump).performClick();
            // Idling the main looper runs the tasks posted by the click, so the start is queued
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            // The row is the assertion message, so a failure names the row that routed wrongly.
            assertEquals(Arrays.toString(row), ((Class<?>) row[4]).getName(), started.getComponent().getClassName());
            // Each activity goes through pause, stop and destroy before the next row builds a
            // fresh one.
            controller.pause().stop().destroy();
        }
    }
}
