package com.fensarel.nwapp_ds.base;

import android.widget.TextView;

import com.fensarel.nwapp_ds.R;

/**
 * The toolbar screen of com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity, with the
 * toolbar's title and subtitle views as fields for the screens that read them directly (e.g. a
 * screenshot named after the title). Set them through setTitle and setSubtitle. Kotlin screens
 * extend the nwapp_hd one, where the fields would shadow the title property.
 */
public abstract class BaseToolBarActivity extends com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity {

    protected TextView title;
    protected TextView subtitle;

    public BaseToolBarActivity(int layoutId, int titleId) {
        super(layoutId, titleId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        title = findViewById(R.id.head_common_title_tv);
        subtitle = findViewById(R.id.head_common_subtitle_tv);
    }
}
