package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;

/**
 * A national station's comprehensive observation (clouds, glaze, rime, dew, frost, snow, ice,
 * fog), one row per item of MeteoElementUtil.getComprehElement. Argument: a serializable
 * "surfData" (SurfComprehData).
 */
public class AutoStationComprehensiveDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        SurfComprehData surfData = (SurfComprehData) bundle.getSerializable("surfData");
        setStation(view, surfData.getSid(), surfData.getName(), null, surfData.getLat(), surfData.getLon(),
                surfData.getAlt() == null ? "" : String.valueOf(surfData.getAlt()));
        addSubElementRows(surfData, MeteoElementUtil.getComprehElement(), "comprehensive");
    }
}
