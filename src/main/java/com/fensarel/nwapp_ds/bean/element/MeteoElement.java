package com.fensarel.nwapp_ds.bean.element;

import com.fensarel.nwapp_ds.map.cluster.TextCriteria;

import java.lang.reflect.Method;

/**
 * What the station maps need to show one element: the getter that reads the element's value (or
 * its section) from a station bean, the criteria that turn a value into a marker text, and the
 * colour card layout (0 for none).
 */
public class MeteoElement {

    private String name;
    private Method elementMethod;
    private TextCriteria textCriteria;
    private int colorCardResId;

    public MeteoElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        this.name = name;
        this.elementMethod = elementMethod;
        this.textCriteria = textCriteria;
        this.colorCardResId = colorCardResId;
    }

    public String getName() {
        return name;
    }

    public Method getElementMethod() {
        return elementMethod;
    }

    public TextCriteria getTextCriteria() {
        return textCriteria;
    }

    public int getColorCardResId() {
        return colorCardResId;
    }
}
