package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Live humidity (menu path "dec_humlive"): opens with its title only, the first commit never shows
 * its inside.
 */
public class MainLiveHumNewActivity extends BaseToolBarActivity {

    public MainLiveHumNewActivity() {
        super(R.layout.activity_home_plain, R.string.home_live_hum);
    }
}
