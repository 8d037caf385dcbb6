package com.fensarel.nwapp_ds.cache;

/**
 * A city the home pages start from: its name, administrative code and position.
 */
public class DefaultCity {

    private String cityName;
    private String adCode;
    private double lat;
    private double lon;

    public DefaultCity(String cityName, String adCode, double lat, double lon) {
        this.cityName = cityName;
        this.adCode = adCode;
        this.lat = lat;
        this.lon = lon;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdCode() {
        return adCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
