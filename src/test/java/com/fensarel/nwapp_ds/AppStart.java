package com.fensarel.nwapp_ds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): launches WelcomeActivity with the replacement server on loopback,
 * follows the screens it opens until one settles, and prints that screen with its visible texts and
 * a screenshot under target/screenshots. With -Dnwapp.user and -Dnwapp.password it signs in on the
 * sign-in screen it reaches and goes on to that user's home. Not part of the test run (the name
 * matches no test pattern): `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        AppHost.startServer();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String user = System.getProperty("nwapp.user", "");
        for (int hops = 0; hops < 5; hops++) {
            AppHost.settle(4000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && !user.isEmpty() && screen.findViewById(R.id.et_user_name) != null) {
                ((EditText) screen.findViewById(R.id.et_user_name)).setText(user);
                ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("nwapp.password", ""));
                screen.findViewById(R.id.btn_login).performClick();
                user = "";
                AppHost.settle(4000);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            screen = AppHost.launch(next);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + AppHost.texts(root));
        System.out.println("Screenshot: " + screenshot(screen, root));
    }

    private static String screenshot(Activity screen, View root) throws IOException {
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
