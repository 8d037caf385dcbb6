/*
 * Groups the current conditions at a point into nested sections: temperature, humidity, pressure
 * and visibility in Main, the weather text and code, the province, the position, wind, one rain
 * value and the station's historical records for today. Each section getter returns null when that
 * section was not set, so callers check the section before reading its values, and then check each
 * value against the sentinels.
 */
package com.fensarel.nwapp_ds.bean.live;

/**
 * Current weather at a point. dt is UTC epoch milliseconds; missing values are sentinels (9999 and
 * above, -999 and below).
 */
public class CurrentWeather {

    private long dt;
    private String dtstr;
    private Main main;
    private Weather weather;
    private Local local;
    private Coord coord;
    private Wind wind;
    private Rain rain;
    private StaHistoryTodayExtreEntity staHistoryTodayExtreEntity;

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public Main getMain() {
        return main;
    }

    public Weather getWeather() {
        return weather;
    }

    public Local getLocal() {
        return local;
    }

    public Coord getCoord() {
        return coord;
    }

    public Wind getWind() {
        return wind;
    }

    public Rain getRain() {
        return rain;
    }

    public StaHistoryTodayExtreEntity getStaHistoryTodayExtreEntity() {
        return staHistoryTodayExtreEntity;
    }

    /**
     * The primitive floats default to 0, while visibility is a boxed Double, so it can be null as
     * well as carry a sentinel.
     */
    public static class Main {

        private float temperature;
        private float humidity;
        private float pressure;
        private Double visibility;

        public float getTemperature() {
            return temperature;
        }

        public float getHumidity() {
            return humidity;
        }

        public float getPressure() {
            return pressure;
        }

        public Double getVisibility() {
            return visibility;
        }
    }

    /**
     * The weather code is text, not a number, so callers compare or parse it as a string.
     */
    public static class Weather {

        private String weatherMsg;
        private String weatherCode;

        public String getWeatherMsg() {
            return weatherMsg;
        }

        public String getWeatherCode() {
            return weatherCode;
        }
    }

    public static class Local {

        private String province;

        public String getProvince() {
            return province;
        }
    }

    /**
     * Direction and speed are primitive floats, so a missing reading shows as a sentinel or as 0,
     * never as null.
     */
    public static class Wind {

        private float direction;
        private float speed;

        public float getDirection() {
            return direction;
        }

        public float getSpeed() {
            return speed;
        }
    }

    /**
     * Holds a single float that reads 0 when unset.
     */
    public static class Rain {

        private float pre1h;

        public float getPre1h() {
            return pre1h;
        }
    }

    /**
     * Each record value and the year it was set come as strings, in pairs: tmax with tmaxYear,
     * tmin with tminYear and r2020 with r2020Year; a value must be parsed before any arithmetic.
     */
    public static class StaHistoryTodayExtreEntity {

        private String stationName;
        private String tmax;
        private String tmaxYear;
        private String tmin;
        private String tminYear;
        private String r2020;
        private String r2020Year;

        public String getStationName() {
            return stationName;
        }

        public String getTmax() {
            return tmax;
        }

        public String getTmaxYear() {
            return tmaxYear;
        }

        public String getTmin() {
            return tmin;
        }

        public String getTminYear() {
            return tminYear;
        }

        public String getR2020() {
            return r2020;
        }

        public String getR2020Year() {
            return r2020Year;
        }
    }
}
