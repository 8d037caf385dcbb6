package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.util.Utils;

/**
 * A hydrological rainfall station (its place) and its rainfall. Argument: the StPptnR, which
 * the screens put under the key "WaterWarn".
 */
public class WaterWarnStPptnRDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        StPptnR stPptnR = (StPptnR) bundle.getSerializable("WaterWarn");
        setStation(view, null, stPptnR.getStlc(), null, stPptnR.getLat(), stPptnR.getLon(), null);
        Double drp = stPptnR.getDrp();
        addRow("降水量", drp == null || drp > 9999 ? "-" : Utils.deleteZero(drp) + "mm");
    }
}
