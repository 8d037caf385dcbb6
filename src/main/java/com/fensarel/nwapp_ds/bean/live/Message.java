package com.fensarel.nwapp_ds.bean.live;

/**
 * Reply of currentWeatherByLatLon and wuHanWeatherGrid: msg "ok", dataSource "station" or another
 * source, and the current weather.
 */
public class Message {

    private String msg;
    private String dataSource;
    private CurrentWeather result;

    public String getMsg() {
        return msg;
    }

    public String getDataSource() {
        return dataSource;
    }

    public CurrentWeather getResult() {
        return result;
    }
}
