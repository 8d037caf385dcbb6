/*
 * Read-only holder for one station's pressure readings. It has no setters and no constructor of
 * its own, so fields keep whatever values the object was built with. Read each Float value
 * together with the Integer quality code whose name matches it, and treat any value over 99999 as
 * missing.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Pressure section of one station's observation (hPa), each value with its quality code. Values
 * above 99999 mean missing.
 */
public class SurfPrsData implements Serializable {

    /**
     * These are boxed Float values, so a value absent from the reply is null rather than 0. Check
     * for null before comparing against the 99999 missing mark, or unboxing will throw.
     */
    private Float pressure;
    private Float prsSea;
    private Float prsMax;
    private Float prsMin;
    private Float prsChange3H;
    private Float prsChange24H;
    /**
     * The quality codes follow the same order as the six values above: qprs goes with pressure,
     * qprsSea with prsSea, and so on.
     */
    private Integer qprs;
    private Integer qprsSea;
    private Integer qprsMax;
    private Integer qprsMin;
    private Integer qprsChange3H;
    private Integer qprsChange24H;

    public Float getPressure() {
        return pressure;
    }

    public Float getPrsSea() {
        return prsSea;
    }

    public Float getPrsMax() {
        return prsMax;
    }

    public Float getPrsMin() {
        return prsMin;
    }

    public Float getPrsChange3H() {
        return prsChange3H;
    }

    public Float getPrsChange24H() {
        return prsChange24H;
    }

    public Integer getQprs() {
        return qprs;
    }

    public Integer getQprsSea() {
        return qprsSea;
    }

    public Integer getQprsMax() {
        return qprsMax;
    }

    public Integer getQprsMin() {
        return qprsMin;
    }

    public Integer getQprsChange3H() {
        return qprsChange3H;
    }

    public Integer getQprsChange24H() {
        return qprsChange24H;
    }
}
