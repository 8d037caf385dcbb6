/*
 * Holds one managed city's name, code, position and current weather as mutable fields.
 * CityManagerActivity fills it from the server, and WeatherDBOperate stores each field in its own
 * column and rebuilds it row by row.
 */
package com.fensarel.nwapp_ds.citymanager;

/**
 * A city on the home pages, with its current weather. The located city has cityName and
 * locationCity "自动定位".
 */
public class CityManageNew {

    private String cityName;
    /**
     * Temperature and weather are text. When an added city's weather is missing they start as
     * "--℃", "暂无" and "0".
     */
    private String temp;
    private String weatherType;
    private String weatherCode;
    private double lat;
    private double lon;
    private String cityCode;
    /**
     * The located city is recognised only by this field equalling "自动定位". That decides its place
     * at the top of the list and hides its delete button.
     */
    private String locationCity;
    private boolean hubei;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * True when the city lies in Hubei.
     */
    public boolean isHubei() {
        // Set when a city is added, from whether the weather reply's province contains "湖北", and
        // stored as 1 or 0.
        return hubei;
    }

    public void setHubei(boolean hubei) {
        this.hubei = hubei;
    }
}
