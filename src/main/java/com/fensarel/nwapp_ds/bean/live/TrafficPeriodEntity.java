package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * One observation of a traffic station: time UTC "yyyy-MM-dd HH:mm:ss", visibility (m),
 * temperature and wind speed. Values above 999 (visibility 99999) mean missing.
 */
public class TrafficPeriodEntity implements Serializable {

    private String datetime;
    private Double visibility;
    private Double temperature;
    private Double windS;

    public String getDatetime() {
        return datetime;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getWindS() {
        return windS;
    }
}
