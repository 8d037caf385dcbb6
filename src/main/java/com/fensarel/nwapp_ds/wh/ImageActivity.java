/*
 * Shows one image full screen behind a transparent status bar, loading it with Glide from the
 * "file" string extra into a zoomable view. The base class drives setup: initView finds the views
 * and wires the back icon to finish, then calls init, which reads the extra and starts the first
 * load. onStart loads the same source again each time the activity becomes visible. Both loads
 * turn off Glide's disk and memory caches, so every load fetches the source again.
 */
package com.fensarel.nwapp_ds.wh;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseActivity;
import com.fensarel.nwapp_ds.view.ZoomImageView;

public class ImageActivity extends BaseActivity {

    private ZoomImageView activity_img_iv;
    private String file;

    public ImageActivity() {
        super(R.layout.activity_img, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before the base onCreate, so the window flags are already set before any base-class
        // setup happens.
        setLightStatusBar();

        super.onCreate(savedInstanceState);
    }
    // 设置状态栏白色高亮显示
    private void setLightStatusBar() {
        // The light status bar flag needs API 23. On API 21 and 22 the layout still draws full
        // screen, but the status bar icons keep their default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        activity_img_iv = findViewById(R.id.activity_img_iv);
        findViewById(R.id.head_common_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init(savedInstanceState);
    }
    

    
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        file = intent.getStringExtra("file");
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this).load(file).apply(options).into(activity_img_iv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this).load(file).apply(options).into(activity_img_iv);
    }

}
