package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * One station's observation at one time, as getSurfData returns it in WeatherData.arriveList: the
 * station itself and one section per element group. The section getters are looked up by name in
 * MeteoElementUtil.
 */
public class SurfData implements Serializable {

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
    /**
     * Observation time, UTC "yyyy-MM-dd HH:mm:ss".
     */
    private String datetime;
    private SurfTempData surfTempData;
    private SurfPreData surfPreData;
    private SurfPrsData surfPrsData;
    private SurfHumData surfHumData;
    private SurfVisData surfVisData;
    private SurfWindData surfWindData;
    private SurfOtherData surfOtherData;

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

    public String getDatetime() {
        return datetime;
    }

    public SurfTempData getSurfTempData() {
        return surfTempData;
    }

    public SurfPreData getSurfPreData() {
        return surfPreData;
    }

    public SurfPrsData getSurfPrsData() {
        return surfPrsData;
    }

    public SurfHumData getSurfHumData() {
        return surfHumData;
    }

    public SurfVisData getSurfVisData() {
        return surfVisData;
    }

    public SurfWindData getSurfWindData() {
        return surfWindData;
    }

    public SurfOtherData getSurfOtherData() {
        return surfOtherData;
    }
}
