package com.fensarel.nwapp_ds.bean;

/**
 * Precipitation (mm) of one area of the rain overlay and the point where its label goes.
 */
public class PropertiesBean {

    private double value;
    private String areaName;
    private double lat;
    private double lon;

    public double getValue() {
        return value;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
