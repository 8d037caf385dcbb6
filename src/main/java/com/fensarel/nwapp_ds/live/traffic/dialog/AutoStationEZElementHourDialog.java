package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * An hourly station's values of one element on the 鄂州/东宝 maps: the hourly sub-elements of the WH
 * table, wind as its mean and extreme pairs.
 * Arguments: a serializable "surfData" (SurfData), "type" (hour type and element joined by "_",
 * e.g. "hour_pre") and "tag" (the station type text, shown when not empty).
 */
public class AutoStationEZElementHourDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        fillSurfData(view, bundle, true, false);
    }
}
