/*
 * Each element is a boxed Double, so a value that was never set stays null, and unboxing a
 * getter's result without a null check throws NullPointerException. Serializable lets the bean
 * travel in a Bundle or Intent extra. The class has no setters or constructor, so only field-level
 * mapping can fill it.
 */
package com.fensarel.nwapp_ds.number_forecast;

import java.io.Serializable;

/**
 * All grid forecast elements at a point for one hour, shown by GridForecastDialog.
 */
public class GridForecastBean implements Serializable {

    /**
     * Kept as a string; nothing in this class parses it.
     */
    private String datetime;
    private Double er01;
    private Double tmp;
    private Double wp;
    private Double vis;
    private Double erh;
    private Double ect;
    private Double windSpeed;
    private Double windDirection;

    public String getDatetime() {
        return datetime;
    }

    public Double getEr01() {
        return er01;
    }

    public Double getTmp() {
        return tmp;
    }

    public Double getWp() {
        return wp;
    }

    public Double getVis() {
        return vis;
    }

    public Double getErh() {
        return erh;
    }

    public Double getEct() {
        return ect;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public Double getWindDirection() {
        return windDirection;
    }
}
