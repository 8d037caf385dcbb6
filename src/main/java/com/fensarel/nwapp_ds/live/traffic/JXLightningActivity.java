package com.fensarel.nwapp_ds.live.traffic;

/**
 * The lightning screen of 江夏 and 咸宁 (and of every place but 宜昌 in the module menus): the same
 * screen as LightningActivity, under the name the menus start.
 */
public class JXLightningActivity extends LightningActivity {
}
