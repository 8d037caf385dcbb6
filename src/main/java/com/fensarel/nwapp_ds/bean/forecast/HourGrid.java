package com.fensarel.nwapp_ds.bean.forecast;

/**
 * One hour of the hourly forecast. The home screens also insert sunrise and sunset items
 * (weatherCode -1 and -2).
 */
public class HourGrid {

    private long dt;
    private String hour;
    private String temperature;
    private int weatherCode;

    public long getDt() {
        return dt;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
