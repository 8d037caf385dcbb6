package com.fensarel.nwapp_ds.nwapp_hd;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * The device restart screen of the "devicereboot" module; the first commit never shows its inside,
 * so it opens with its title only.
 */
public class RestartDeviceActivity extends BaseToolBarActivity {

    public RestartDeviceActivity() {
        super(R.layout.activity_home_plain, R.string.home_restart_device);
    }
}
