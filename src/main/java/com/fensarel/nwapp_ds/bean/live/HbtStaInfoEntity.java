/*
 * Gives a station's id, name and position, matching the first four fields of HbtExchange but
 * without any readings.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * An air quality station without readings.
 */
public class HbtStaInfoEntity implements Serializable {

    private String sid;
    private String name;
    private double lat;
    private double lon;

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
}
