package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Other elements of one station's observation: present weather code (text such as "5.0"), total
 * and low cloud cover (%), cloud base height (m), evaporation (mm) and snow depth (cm), each with
 * its quality code.
 */
public class SurfOtherData implements Serializable {

    private String weatherCode;
    private Float cloudCovTotal;
    private Float cloudCovLow;
    private Float cloHeightLom;
    private Float evpBig;
    private Float snowDepth;
    private Integer qwepNow;
    private Integer qcloCov;
    private Integer qcloCovLow;
    private Integer qcloHeightLom;
    private Integer qevpBig;
    private Integer qsnowDepth;

    public String getWeatherCode() {
        return weatherCode;
    }

    public Float getCloudCovTotal() {
        return cloudCovTotal;
    }

    public Float getCloudCovLow() {
        return cloudCovLow;
    }

    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public Integer getQwepNow() {
        return qwepNow;
    }

    public Integer getQcloCov() {
        return qcloCov;
    }

    public Integer getQcloCovLow() {
        return qcloCovLow;
    }

    public Integer getQcloHeightLom() {
        return qcloHeightLom;
    }

    public Integer getQevpBig() {
        return qevpBig;
    }

    public Integer getQsnowDepth() {
        return qsnowDepth;
    }
}
