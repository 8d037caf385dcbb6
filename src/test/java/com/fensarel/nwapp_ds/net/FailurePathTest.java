/*
 * Drives two screens into DefaultCallBack's failure path by calling AppHost.serverGone before
 * their requests are made, then checks what each screen is left showing. The first test signs in
 * while the server is still up, so the later WelcomeActivity start happens already signed in. The
 * second test launches StationInfoActivity directly, with a station and a time window in its
 * extras. setUp and tearDown both call AppHost.startServer, so no test starts straight after
 * another test's serverGone call. Waits use AppHost.await with a bound in milliseconds, and fixed
 * pauses use AppHost.settle.
 */
package com.fensarel.nwapp_ds.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.WelcomeActivity;
import com.fensarel.nwapp_ds.ezhou.MainActivityE_HD;
import com.fensarel.nwapp_ds.live.traffic.search.StationInfoActivity;
import com.fensarel.nwapp_ds.user.login.LoginActivity;
import com.fensarel.nwapp_ds.view.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** DefaultCallBack's failure path (onFail, then onComplete) through the app's own callers, server unreachable. */
@RunWith(RobolectricTestRunner.class)
public class FailurePathTest {

    @Before
    public void setUp() {
        // Runs before each test, so each test starts from a startServer call.
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Both tests end with the server gone, so this call is repeated after each test.
        AppHost.startServer();
    }

    /**
     * Signed in, the next start happens with the server gone: the E_HD home still opens, its weather
     * request fails with the "数据请求失败" message, the weather stays blank and no warning is listed.
     */
    @Test
    public void homeStartedWithoutTheServerShowsTheFailure() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ezhou");
        ((EditText) login.findViewById(R.id.et_password)).setText("ez123456");
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in counts as done once LoginActivity has started any next activity. The 20000 ms
        // bound fails the test if that never happens.
        AppHost.await("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null, 20000);

        // The server is cut only after sign-in, so only requests made from here on meet the
        // failure.
        AppHost.serverGone();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHost.settle(1000);
        welcome.findViewById(R.id.tv_jump).performClick();
        AppHost.settle(300);
        // Toasts are cleared just before the home opens, so showedToast below only sees toasts
        // from the home screen onward, not any from the welcome or sign-in steps.
        ShadowToast.reset();
        Activity home = AppHost.next(welcome);
        AppHost.settle(3000);

        // The failed weather request must not stop the home from opening as MainActivityE_HD.
        assertEquals(MainActivityE_HD.class, home.getClass());
        assertTrue(ShadowToast.showedToast("数据请求失败"));
        // With no data back, the temperature keeps its "--℃" placeholder, no_warn is visible and
        // the warning count reads zero.
        assertEquals("--℃", ((TextView) home.findViewById(R.id.temp)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_warn).getVisibility());
        assertEquals("（0条）", ((TextView) home.findViewById(R.id.tv_warn_num)).getText().toString());
    }

    /** A station's data requested with the server gone: the loading view closes and no tabs are built. */
    @Test
    public void failedRequestClosesTheLoadingView() throws IOException {
        AppHost.serverGone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationInfoActivity.class)
                .putExtra(StationInfoActivity.ARG_STA_ID, "57494")
                .putExtra(StationInfoActivity.ARG_START_TIME, "2026-01-01 00:00:00")
                .putExtra(StationInfoActivity.ARG_END_TIME, "2026-01-01 06:00:00");
        Activity info = AppHost.launch(intent);
        // The loading view must be the latest dialog right after launch. Holding this reference
        // lets the wait below check that this same dialog was dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingView);

        AppHost.await("the loading view to close", () -> shadowOf(loading).hasBeenDismissed(), 10000);
        assertFalse(loading.isShowing());
        // A pager with no adapter means no tabs were built from a response.
        assertNull(((ViewPager) info.findViewById(R.id.vp_station_info)).getAdapter());
        // The failure closes only the loading view; the activity itself stays open.
        assertFalse(info.isFinishing());
    }
}
