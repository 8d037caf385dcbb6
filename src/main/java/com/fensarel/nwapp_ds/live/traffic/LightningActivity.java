package com.fensarel.nwapp_ds.live.traffic;

import android.os.Bundle;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.ezhou.WHLightningFragment;

/**
 * The lightning screen of 宜昌 (and, as JXLightningActivity and WHLightningActivity, of the other
 * places): hosts WHLightningFragment, which picks its areas from the signed-in user and loads the
 * strokes as it starts.
 */
public class LightningActivity extends BaseToolBarActivity {

    public LightningActivity() {
        super(R.layout.activity_live_fragment, R.string.title_lightning);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_fragment_fl, new WHLightningFragment())
                    .commit();
        }
    }
}
