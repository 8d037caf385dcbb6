/*
 * Read-only point with primitive coordinates, so an absent coordinate reads 0.0.
 */
package com.fensarel.nwapp_ds.bean.station;

/**
 * One boundary point.
 */
public class LatLon {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
