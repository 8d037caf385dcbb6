/*
 * Pairs a day's time with its temperature extremes in Main and its day and night weather codes in
 * WeatherDay; either section is null when unset.
 */
package com.fensarel.nwapp_ds.bean.forecast;

/**
 * One day of the daily forecast. dt is UTC epoch milliseconds.
 */
public class ForecastDayWeather {

    private long dt;
    private Main main;
    private WeatherDay weatherDay;

    public long getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public WeatherDay getWeatherDay() {
        return weatherDay;
    }

    /**
     * Holds the day's highest and lowest temperature; both are primitives and default to 0 when
     * unset.
     */
    public static class Main {

        private double temp_max;
        private double temp_min;

        public double getTemp_max() {
            return temp_max;
        }

        public double getTemp_min() {
            return temp_min;
        }
    }
}
