package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;

/**
 * A one-minute station's values of one element, read from its DsStationBean through
 * MeteoElementUtil's minute getters (wind as its five direction and speed pairs). Arguments: a
 * serializable "dsStationBean", "type" (hour type and element joined by "_"), "time" (the
 * Beijing time the screen asked for) and "name" (the sub-element chosen on the screen, shown as
 * the element row).
 */
public class AutoStationElementOneMinuteDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        DsStationBean dsStationBean = (DsStationBean) bundle.getSerializable("dsStationBean");
        String element = getElement(bundle.getString("type"));
        setStation(view, dsStationBean.getStation_Id_C(), dsStationBean.getStation_Name(), null,
                toDouble(dsStationBean.getLat()), toDouble(dsStationBean.getLon()),
                dsStationBean.getAlti() == null ? "" : dsStationBean.getAlti());
        setLocalTime(view, bundle.getString("time"));
        String name = bundle.getString("name");
        if (!TextUtils.isEmpty(name)) {
            addRow("要素", name);
        }
        if ("wind".equals(element)) {
            addWindRows(dsStationBean, MeteoElementUtil.getWindOneMinuteElements());
        } else {
            addSubElementRows(dsStationBean, MeteoElementUtil.getMinuteElementData(element), element);
        }
    }
}
