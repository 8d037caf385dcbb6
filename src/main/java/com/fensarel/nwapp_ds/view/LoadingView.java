/*
 * Shows a centred, modal loading dialog with a spinning image and a line of text. The constructor
 * builds a rotation that repeats without end, and each show method restarts the rotation before
 * showing the dialog.
 */
package com.fensarel.nwapp_ds.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;

public class LoadingView extends Dialog {

    private final ImageView progressImageView;
    private final TextView textView;
    private final Animation animation;

    public LoadingView(Context context) {
        super(context, R.style.Loading);
        setContentView(R.layout.dialog_toast_view);
        progressImageView = findViewById(R.id.iv_image);
        textView = findViewById(R.id.tv_loading);
        // Rotates from 0 to 360 degrees around the image's centre every 1500 ms with a linear
        // interpolator, restarting each cycle, so the spin runs at constant speed.
        animation = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        progressImageView.startAnimation(animation);
        Window window = getWindow();
        if (window!=null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    //显示dialog
    public void showLoading(String title){
        // A null or empty title does nothing, leaving the dialog as it was.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
            progressImageView.startAnimation(animation);
            show();
        }
    }

    /**
     * Sets the default loading string resource, restarts the spin and shows the dialog.
     */
    public void showLoading() {
        textView.setText(R.string.loading);
        progressImageView.startAnimation(animation);
        show();
    }
}
