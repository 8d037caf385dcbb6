package com.fensarel.nwapp_ds.ezhou;

import com.fensarel.nwapp_ds.wh.WHGridForecastActivity;

/**
 * The grid forecast of the 鄂州, 郧西, 荆门 and 东宝 home menu (dec_forecast_new). It is the 武汉 grid
 * forecast screen, which outlines and fits the map to the user's own area.
 */
public class WHGridForecastNewActivity extends WHGridForecastActivity {
}
