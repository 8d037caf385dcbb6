package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Comprehensive (manual) observation of one station: cloud cover (%), cloud base height (m), the
 * phenomena dew, electric wire icing, fog, frost, glaze, snow cover, ice and rime, snow depth (cm)
 * and snow pressure. Values above 9999 mean missing.
 */
public class SurfComprehData implements Serializable {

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
    private Float cloCov;
    private Float cloHeightLom;
    private Float dew;
    private Float eice;
    private Float fog;
    private Float frost;
    private Float glaze;
    private Float gss;
    private Float ice;
    private Float snowDepth;
    private Float snowPrs;
    private Float sori;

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

    public Float getCloCov() {
        return cloCov;
    }

    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    public Float getDew() {
        return dew;
    }

    public Float getEice() {
        return eice;
    }

    public Float getFog() {
        return fog;
    }

    public Float getFrost() {
        return frost;
    }

    public Float getGlaze() {
        return glaze;
    }

    public Float getGss() {
        return gss;
    }

    public Float getIce() {
        return ice;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public Float getSnowPrs() {
        return snowPrs;
    }

    public Float getSori() {
        return sori;
    }
}
