package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Visibility section of one station's observation (m), each value with its quality code. Values
 * above 99999 mean missing.
 */
public class SurfVisData implements Serializable {

    private Float vis1Mi;
    private Float vis10Mi;
    private Float visMin;
    private Integer qvisHor1Mi;
    private Integer qvisHor10Mi;
    private Integer qvisMin;

    public Float getVis1Mi() {
        return vis1Mi;
    }

    public Float getVis10Mi() {
        return vis10Mi;
    }

    public Float getVisMin() {
        return visMin;
    }

    public Integer getQvisHor1Mi() {
        return qvisHor1Mi;
    }

    public Integer getQvisHor10Mi() {
        return qvisHor10Mi;
    }

    public Integer getQvisMin() {
        return qvisMin;
    }
}
