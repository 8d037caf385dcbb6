package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Rainfall of one hydrological station (getPrecipitationData), in mm.
 */
public class StPptnR implements Serializable {

    /**
     * Station location, e.g. town and district.
     */
    private String stlc;
    private Double drp;
    private Double lat;
    private Double lon;

    public String getStlc() {
        return stlc;
    }

    public Double getDrp() {
        return drp;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
