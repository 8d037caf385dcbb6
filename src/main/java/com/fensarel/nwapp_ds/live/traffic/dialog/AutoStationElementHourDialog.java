package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * An hourly station's values of one element (every hourly sub-element of MeteoElementUtil's
 * single-time table, wind as its five direction and speed pairs).
 * Arguments: a serializable "surfData" (SurfData), "type" (hour type and element joined by "_",
 * e.g. "hour_pre") and "tag" (the station type text, shown when not empty).
 */
public class AutoStationElementHourDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        fillSurfData(view, bundle, false, false);
    }
}
