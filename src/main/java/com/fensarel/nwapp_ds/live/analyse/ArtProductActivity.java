package com.fensarel.nwapp_ds.live.analyse;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * Gridded live analysis (menu path "gridlive"): opens with its title only, the first commit never
 * shows its inside.
 */
public class ArtProductActivity extends BaseToolBarActivity {

    public ArtProductActivity() {
        super(R.layout.activity_home_plain, R.string.home_art_product);
    }
}
