package com.fensarel.nwapp_ds.live.traffic;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Wind profiler radar (menu path "wpr"): opens with its title only, the first commit never shows
 * its inside.
 */
public class WPRActivity extends BaseToolBarActivity {

    public WPRActivity() {
        super(R.layout.activity_home_plain, R.string.home_wpr);
    }
}
