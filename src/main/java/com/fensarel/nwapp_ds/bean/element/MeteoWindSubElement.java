package com.fensarel.nwapp_ds.bean.element;

import java.lang.reflect.Method;

/**
 * One wind value pair: its label, the getters of speed and direction and those of their quality
 * codes, all read from the same wind bean.
 */
public class MeteoWindSubElement {

    private String name;
    private Method speedMethod;
    private Method directionMethod;
    private Method sQMethod;
    private Method dQMethod;

    public MeteoWindSubElement(String name, Method speedMethod, Method directionMethod, Method sQMethod,
                               Method dQMethod) {
        this.name = name;
        this.speedMethod = speedMethod;
        this.directionMethod = directionMethod;
        this.sQMethod = sQMethod;
        this.dQMethod = dQMethod;
    }

    public String getName() {
        return name;
    }

    public Method getSpeedMethod() {
        return speedMethod;
    }

    public Method getDirectionMethod() {
        return directionMethod;
    }

    public Method getsQMethod() {
        return sQMethod;
    }

    public Method getdQMethod() {
        return dQMethod;
    }
}
