package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * One lightning stroke. litCurrent is the current in kA: positive for a positive stroke.
 */
public class ThunderAdtd implements Serializable {

    private double lat;
    private double lon;
    private String litCity;
    private Double litCurrent;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getLitCity() {
        return litCity;
    }

    public Double getLitCurrent() {
        return litCurrent;
    }
}
