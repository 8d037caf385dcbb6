package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.SurfData;

import java.lang.reflect.Method;
import java.util.List;

/**
 * An hourly station's values of one element (every hourly sub-element of MeteoElementUtil's
 * single-time table, wind as its five direction and speed pairs).
 * Arguments: a serializable "surfData" (SurfData), "type" (hour type and element joined by "_",
 * e.g. "hour_pre") and "tag" (the station type text, shown when not empty).
 */
public class AutoStationElementHourDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        SurfData surfData = (SurfData) bundle.getSerializable("surfData");
        String element = getElement(bundle.getString("type"));
        setStation(view, surfData.getSid(), surfData.getName(), surfData.getDatetime(), surfData.getLat(),
                surfData.getLon(), surfData.getAlt() == null ? "" : String.valueOf(surfData.getAlt()));
        String tag = bundle.getString("tag");
        if (!TextUtils.isEmpty(tag)) {
            addRow("站点类型", tag);
        }
        if ("wind".equals(element)) {
            addWindRows(surfData.getSurfWindData(), MeteoElementUtil.getWindSubElements());
            return;
        }
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(element);
        if (meteoElement == null) {
            return;
        }
        Object section = null;
        try {
            Method method = meteoElement.getElementMethod();
            section = method.invoke(surfData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MeteoSubElement> subElements = meteoElement.getSubHourElements();
        addSubElementRows(section, subElements, element);
    }
}
