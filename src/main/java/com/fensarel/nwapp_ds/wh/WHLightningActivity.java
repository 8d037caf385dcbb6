package com.fensarel.nwapp_ds.wh;

import com.fensarel.nwapp_ds.live.traffic.LightningActivity;

/**
 * The lightning screen of 武汉 and of the places no other lightning screen takes: the same screen
 * as LightningActivity, under the name the menus start.
 */
public class WHLightningActivity extends LightningActivity {
}
