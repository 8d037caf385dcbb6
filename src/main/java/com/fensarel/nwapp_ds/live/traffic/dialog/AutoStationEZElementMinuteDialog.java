package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.SurfData;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A station's values of one element at a 5-minute time on the 鄂州/东宝 maps: the minute sub-elements
 * of the WH table (the hourly ones where it has none), wind as its mean and extreme pairs.
 * Arguments: a serializable "surfData" (SurfData), "type" (hour type and element joined by "_",
 * e.g. "minute_pre").
 */
public class AutoStationEZElementMinuteDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        SurfData surfData = (SurfData) bundle.getSerializable("surfData");
        String element = getElement(bundle.getString("type"));
        setStation(view, surfData.getSid(), surfData.getName(), surfData.getDatetime(), surfData.getLat(),
                surfData.getLon(), surfData.getAlt() == null ? "" : String.valueOf(surfData.getAlt()));

        if ("wind".equals(element)) {
            addWindRows(surfData.getSurfWindData(), MeteoElementUtil.getWindEZSubElements());
            return;
        }
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(element);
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
        List<MeteoSubElement> subElements = meteoElement.getSubMinuteElements() != null ? meteoElement.getSubMinuteElements() : meteoElement.getSubHourElements();
        addSubElementRows(section, subElements, element);
    }
}
