package com.fensarel.nwapp_ds.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.WelcomeActivity;

import org.robolectric.Robolectric;

/**
 * Test support: the program's first start for a user: the splash locates the device and saves the
 * located city, routes to sign-in, and signing in opens the user's home (the 武汉 and 襄阳 homes
 * page through the saved cities, so they need the splash's work done first).
 */
public final class Homes {

    private Homes() {
    }

    public static Activity open(String user, String password) {
        AppHost.startServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHost.await("the splash's route", () -> shadowOf(welcome).peekNextStartedActivity() != null, 15000);
        Activity login = AppHost.next(welcome);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        AppHost.await("sign-in of " + user, () -> shadowOf(login).peekNextStartedActivity() != null, 20000);
        Activity home = AppHost.next(login);
        AppHost.settle(2000);
        return home;
    }
}
