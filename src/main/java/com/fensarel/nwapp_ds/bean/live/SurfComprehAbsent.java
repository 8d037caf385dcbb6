/*
 * Carries only a station's id, name and position, with none of the observation fields of
 * SurfComprehData; the two doubles default to 0.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * A station without comprehensive observation at the requested time.
 */
public class SurfComprehAbsent implements Serializable {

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
