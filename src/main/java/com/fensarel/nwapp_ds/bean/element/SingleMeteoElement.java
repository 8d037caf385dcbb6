package com.fensarel.nwapp_ds.bean.element;

import com.fensarel.nwapp_ds.map.cluster.TextCriteria;

import java.lang.reflect.Method;
import java.util.List;

/**
 * An element of the single-time maps. Its element method reads the element's section from a
 * SurfData (getSurfPreData ...), or the value itself for "drp". The sub-elements list the values
 * of that section that can be chosen: one list for hourly data and one for minute data. Either
 * list may be null.
 */
public class SingleMeteoElement extends MeteoElement {

    private List<MeteoSubElement> subHourElements;
    private List<MeteoSubElement> subMinuteElements;

    public SingleMeteoElement(String name, Method elementMethod, List<MeteoSubElement> subHourElements,
                              List<MeteoSubElement> subMinuteElements, TextCriteria textCriteria, int colorCardResId) {
        super(name, elementMethod, textCriteria, colorCardResId);
        this.subHourElements = subHourElements;
        this.subMinuteElements = subMinuteElements;
    }

    public List<MeteoSubElement> getSubHourElements() {
        return subHourElements;
    }

    public List<MeteoSubElement> getSubMinuteElements() {
        return subMinuteElements;
    }
}
