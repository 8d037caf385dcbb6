package com.fensarel.nwapp_ds.live.traffic;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Soil moisture (menu path "dec_soil"): opens with its title only, the first commit never shows
 * its inside.
 */
public class SoilWaterActivity extends BaseToolBarActivity {

    public SoilWaterActivity() {
        super(R.layout.activity_home_plain, R.string.home_soil_water);
    }
}
