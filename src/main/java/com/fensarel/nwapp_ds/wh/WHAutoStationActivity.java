package com.fensarel.nwapp_ds.wh;

import android.os.Bundle;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.ezhou.DBAutoStationFragment;

/**
 * The automatic-station map of 武汉 users (实况 in the menu): DBAutoStationFragment under the
 * toolbar, for the area of the user's station.
 */
public class WHAutoStationActivity extends BaseToolBarActivity {

    public WHAutoStationActivity() {
        super(R.layout.activity_wh_autostation, R.string.title_activity_autostation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wh_autostation_fl, new DBAutoStationFragment())
                    .commit();
        }
    }
}
