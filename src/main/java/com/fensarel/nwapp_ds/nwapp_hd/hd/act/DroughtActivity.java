package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Drought (menu path "dev_drought"): opens with its title only, the first commit never shows its
 * inside.
 */
public class DroughtActivity extends BaseToolBarActivity {

    public DroughtActivity() {
        super(R.layout.activity_home_plain, R.string.home_drought);
    }
}
