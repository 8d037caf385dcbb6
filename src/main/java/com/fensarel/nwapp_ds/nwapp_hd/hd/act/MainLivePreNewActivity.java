package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Live precipitation (menu path "dec_prelive"): opens with its title only, the first commit never
 * shows its inside.
 */
public class MainLivePreNewActivity extends BaseToolBarActivity {

    public MainLivePreNewActivity() {
        super(R.layout.activity_home_plain, R.string.home_live_pre);
    }
}
