/*
 * Both values are plain doubles and read 0 when never set.
 */
package com.fensarel.nwapp_ds.bean.live;

/**
 * A point, in degrees.
 */
public class Coord {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
