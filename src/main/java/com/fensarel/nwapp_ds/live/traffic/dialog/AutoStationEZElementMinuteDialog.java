package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * A station's values of one element at a 5-minute time on the 鄂州/东宝 maps: the minute sub-elements
 * of the WH table (the hourly ones where it has none), wind as its mean and extreme pairs.
 * Arguments: a serializable "surfData" (SurfData), "type" (hour type and element joined by "_",
 * e.g. "minute_pre").
 */
public class AutoStationEZElementMinuteDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        fillSurfData(view, bundle, true, true);
    }
}
