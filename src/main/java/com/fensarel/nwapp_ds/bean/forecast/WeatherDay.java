package com.fensarel.nwapp_ds.bean.forecast;

/**
 * Weather codes of the day and night halves of a forecast day.
 */
public class WeatherDay {

    private int weatherDayCode;
    private int weatherNightCode;

    public int getWeatherDayCode() {
        return weatherDayCode;
    }

    public int getWeatherNightCode() {
        return weatherNightCode;
    }
}
