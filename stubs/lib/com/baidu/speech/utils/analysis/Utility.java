/*
 * Stand-in for the Baidu speech SDK (com.baidu.speech) written for this project.
 * Utility.getPackageName: the application's package name, used to build android.resource URIs.
 */
package com.baidu.speech.utils.analysis;

import android.content.Context;

public class Utility {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
