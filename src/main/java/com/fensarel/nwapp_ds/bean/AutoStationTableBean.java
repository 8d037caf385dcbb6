package com.fensarel.nwapp_ds.bean;

/**
 * One row of a station ranking table: station name, its city and county, and the value ranked.
 * The callers also hand wind rows the speed level, direction and altitude, and some rows the
 * station's position; the table shows none of these, so they are not kept.
 */
public class AutoStationTableBean {

    private String name;
    private String city;
    private String county;
    private Float value;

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
    }

    public AutoStationTableBean(String name, String city, float value, double lat, double lon, String county) {
        this.name = name;
        this.city = city;
        this.value = value;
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
