package com.fensarel.nwapp_ds.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as shown to the user.
 */
public class UpdateUtil {

    /**
     * "V" and the installed version name, e.g. "V1.0.3".
     */
    public static String getVersionText(Context context) {
        try {
            return "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
