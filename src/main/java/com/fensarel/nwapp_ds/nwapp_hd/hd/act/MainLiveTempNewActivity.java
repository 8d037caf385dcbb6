package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Live temperature (menu path "dec_temlive"): opens with its title only, the first commit never
 * shows its inside.
 */
public class MainLiveTempNewActivity extends BaseToolBarActivity {

    public MainLiveTempNewActivity() {
        super(R.layout.activity_home_plain, R.string.home_live_temp);
    }
}
