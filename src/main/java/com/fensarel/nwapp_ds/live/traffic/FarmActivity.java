package com.fensarel.nwapp_ds.live.traffic;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Agricultural weather (menu path "dec_agme"): opens with its title only, the first commit never
 * shows its inside.
 */
public class FarmActivity extends BaseToolBarActivity {

    public FarmActivity() {
        super(R.layout.activity_home_plain, R.string.home_farm);
    }
}
