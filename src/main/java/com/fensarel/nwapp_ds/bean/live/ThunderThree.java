package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * One stroke of the three-dimensional lightning network. intens is the current (kA); hour the
 * Beijing hour 0..23.
 */
public class ThunderThree implements Serializable {

    private double latitude;
    private double longitude;
    private String district;
    private Double intens;
    private Integer hour;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistrict() {
        return district;
    }

    public Double getIntens() {
        return intens;
    }

    public Integer getHour() {
        return hour;
    }
}
