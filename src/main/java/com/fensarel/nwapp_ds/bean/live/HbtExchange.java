/*
 * Pairs a station's identity and position with its latest AQI and six pollutant readings. The
 * readings are boxed Doubles, so each can be null as well as carry the missing sentinel, and
 * callers check both before unboxing or comparing a value.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * An air quality station with its latest readings (μg/m³, CO in mg/m³). Values above 9999 mean
 * missing.
 */
public class HbtExchange implements Serializable {

    private String sid;
    private String name;
    private double lat;
    private double lon;
    /**
     * AQI is an index with no unit, unlike the pollutant readings below it.
     */
    private Double aqi;
    private Double pm2d5;
    private Double pm10;
    private Double co;
    private Double o3;
    private Double no2;
    private Double so2;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public Double getAqi() {
        return aqi;
    }

    public Double getPm2d5() {
        return pm2d5;
    }

    public Double getPm10() {
        return pm10;
    }

    public Double getCo() {
        return co;
    }

    public Double getO3() {
        return o3;
    }

    public Double getNo2() {
        return no2;
    }

    public Double getSo2() {
        return so2;
    }
}
