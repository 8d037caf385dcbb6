package com.fensarel.nwapp_ds.bean.element;

import com.fensarel.nwapp_ds.map.cluster.TextCriteria;

import java.lang.reflect.Method;

/**
 * The negative oxygen ion element: its element method reads the value from an AnionData.
 */
public class AnionElement extends MeteoElement {

    public AnionElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        super(name, elementMethod, textCriteria, colorCardResId);
    }
}
