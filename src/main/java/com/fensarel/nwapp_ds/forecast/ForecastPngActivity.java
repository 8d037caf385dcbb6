package com.fensarel.nwapp_ds.forecast;

import android.os.Bundle;
import android.text.TextUtils;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Forecast pictures (menu path "forecast_png"): opens with the title its caller hands it ("title",
 * the menu entry's name); the first commit never shows its inside.
 */
public class ForecastPngActivity extends BaseToolBarActivity {

    public ForecastPngActivity() {
        super(R.layout.activity_home_plain, R.string.home_forecast_png);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
