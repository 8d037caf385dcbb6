package com.fensarel.nwapp_ds.bean.element;

import java.lang.reflect.Method;

/**
 * One value of an element section: its label, the getter that reads it from the section bean and
 * the getter of its quality code (null when the value has none; a code of 0 means it passed
 * quality control).
 */
public class MeteoSubElement {

    private String name;
    private Method method;
    private Method qMethod;

    public MeteoSubElement(String name, Method method) {
        this(name, method, null);
    }

    public MeteoSubElement(String name, Method method, Method qMethod) {
        this.name = name;
        this.method = method;
        this.qMethod = qMethod;
    }

    public String getName() {
        return name;
    }

    public Method getMethod() {
        return method;
    }

    public Method getqMethod() {
        return qMethod;
    }
}
