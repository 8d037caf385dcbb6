package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * One station's statistics over a time range (getAnyTimeData): sum of precipitation (mm), extremes
 * of temperature and humidity, evaporation, snow depth and the extreme wind with its direction.
 * Values above 9999 mean missing.
 */
public class SurfAnyTimeData implements Serializable {

    private String sid;
    private String name;
    private double lat;
    private double lon;
    /**
     * Altitude in metres; null when the station has none.
     */
    private Double alt;
    private String city;
    private String county;
    /**
     * Station type as the server sends it; "1" is a national station.
     */
    private String type;
    /**
     * Station level as a number in text; callers parse it with Integer.parseInt.
     */
    private String level;
    private Float pre;
    private Float tempMax;
    private Float tempMin;
    private Float maxHum;
    private Float minHum;
    private Float evpBig;
    private Float snowDepth;
    private Float windMaxInstS;
    private Float windMaxInstD;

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

    public Double getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public Float getPre() {
        return pre;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public Float getMaxHum() {
        return maxHum;
    }

    public Float getMinHum() {
        return minHum;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public Float getWindMaxInstS() {
        return windMaxInstS;
    }

    public Float getWindMaxInstD() {
        return windMaxInstD;
    }
}
