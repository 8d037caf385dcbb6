package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * A station's values of one element at a 5-minute time: the minute sub-elements of the single-time
 * table (the hourly ones where it has none), wind as its five pairs.
 * Arguments: a serializable "surfData" (SurfData), "type" (hour type and element joined by "_",
 * e.g. "minute_pre").
 */
public class AutoStationElementMinuteDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        fillSurfData(view, bundle, false, true);
    }
}
