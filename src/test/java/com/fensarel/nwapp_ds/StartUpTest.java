package com.fensarel.nwapp_ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensarel.nwapp_ds.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_ds.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start-up: WelcomeActivity's routing from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void signedOutStartEndsOnSignIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHost.settle(4000);
        Activity next = AppHost.next(welcome);
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void provinceUserReachesTheGridHome() {
        Activity home = AppHost.home("yichang", "yc123456");
        assertEquals(MainActivity_HD.class, home.getClass());
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("实况监测"));
    }
}
