package com.fensarel.nwapp_ds.util;

import android.widget.Toast;

import com.fensarel.nwapp_ds.MyApplication;

/**
 * Short toasts from anywhere, shown with the application's context.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
