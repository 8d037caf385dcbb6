package com.fensarel.nwapp_ds.virus;

import java.io.Serializable;

/**
 * One station's precipitation sum over a time range (getAutoStationPreLiveData), in mm. 999990
 * stands for a trace, values above 9999 for missing.
 */
public class VirusDataBean implements Serializable {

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
    private Double pre;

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

    public Double getPre() {
        return pre;
    }
}
