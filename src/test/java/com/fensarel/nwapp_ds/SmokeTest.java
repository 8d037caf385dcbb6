package com.fensarel.nwapp_ds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void welcomeGoesToLogin() {
        AppHost.startServer();
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHost.settle(4000);
        System.out.println("TEXTS " + AppHost.texts(w.getWindow().getDecorView()));
        Activity next = AppHost.next(w);
        System.out.println("NEXT " + next.getClass());
        Activity home = AppHost.signIn("yichang", "yc123456");
        AppHost.settle(3000);
        System.out.println("HOME " + home.getClass() + " " + AppHost.texts(home.getWindow().getDecorView()));
    }
}
