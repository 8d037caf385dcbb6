package com.fensarel.nwapp_ds.bean;

/**
 * One row of a station ranking table: station name, its city and county, and the value ranked.
 * Wind rows also carry the speed with its level, the direction and the altitude as display text;
 * some rows carry the station's position.
 */
public class AutoStationTableBean {

    private String name;
    private String city;
    private String county;
    private Float value;
    private String windLevel;
    private String windDirection;
    private String alt;
    private double lat;
    private double lon;

    public AutoStationTableBean(String name, String city, String county, float value) {
        this.name = name;
        this.city = city;
        this.county = county;
        this.value = value;
    }

    public AutoStationTableBean(String name, String city, float value, String windLevel, String windDirection,
                                String alt) {
        this.name = name;
        this.city = city;
        this.value = value;
        this.windLevel = windLevel;
        this.windDirection = windDirection;
        this.alt = alt;
    }

    public AutoStationTableBean(String name, String city, float value, double lat, double lon, String county) {
        this.name = name;
        this.city = city;
        this.value = value;
        this.lat = lat;
        this.lon = lon;
        this.county = county;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public Float getValue() {
        return value;
    }
}
