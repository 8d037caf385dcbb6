package com.fensarel.nwapp_ds.wh;

import android.os.Bundle;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.ezhou.WHLiveRadarFragment;

/**
 * The radar loop of 武汉: hosts WHLiveRadarFragment, which loads its first product as it starts and
 * shows the product name over the map itself.
 */
public class WHLiveRadarActivity extends BaseToolBarActivity {

    public WHLiveRadarActivity() {
        super(R.layout.activity_live_fragment, R.string.title_live_radar);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_fragment_fl, new WHLiveRadarFragment())
                    .commit();
        }
    }
}
