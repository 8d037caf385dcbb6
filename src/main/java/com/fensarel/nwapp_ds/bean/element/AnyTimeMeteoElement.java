package com.fensarel.nwapp_ds.bean.element;

import com.fensarel.nwapp_ds.map.cluster.TextCriteria;

import java.lang.reflect.Method;

/**
 * An element of the time-range maps. Its element method reads the value straight from a
 * SurfAnyTimeData (or VirusDataBean). The name is the element the server is asked for
 * (getRequestName), the type the element group it belongs to ("temp", "hum" ...), the same as
 * the name when none is given.
 */
public class AnyTimeMeteoElement extends MeteoElement {

    private String type;

    public AnyTimeMeteoElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        this(name, name, elementMethod, textCriteria, colorCardResId);
    }

    public AnyTimeMeteoElement(String name, String type, Method elementMethod, TextCriteria textCriteria,
                               int colorCardResId) {
        super(name, elementMethod, textCriteria, colorCardResId);
        this.type = type;
    }

    public String getRequestName() {
        return getName();
    }
}
