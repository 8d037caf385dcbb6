/*
 * Locates one disaster-point station by its id and name, with its latitude and longitude; the two
 * doubles read 0 when never set.
 */
package com.fensarel.nwapp_ds.bean;

/**
 * A station of a geological disaster point (findDisterByAdminCode).
 */
public class WarnBean {

    private String sid;
    private String name;
    private double lat;
    private double lon;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
