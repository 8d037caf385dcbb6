package com.fensarel.nwapp_ds.wh;

import com.fensarel.nwapp_ds.live.traffic.MapSatelliteActivity;

/**
 * The satellite loop of 武汉: the same screen as MapSatelliteActivity, under the name the menus
 * start.
 */
public class WHMapSatelliteActivity extends MapSatelliteActivity {
}
