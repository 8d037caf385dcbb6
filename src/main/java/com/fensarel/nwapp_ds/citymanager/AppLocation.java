package com.fensarel.nwapp_ds.citymanager;

/**
 * A position whose weather a home page adds as its "自动定位" city.
 */
public class AppLocation {

    private double lat;
    private double lon;

    public AppLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
