package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Precipitation section of one station's observation (mm). Each value has a quality code of the
 * same name with a q prefix. 999990 stands for a trace, values above 9999 for missing.
 */
public class SurfPreData implements Serializable {

    private Float pre;
    private Float pre1H;
    private Float pre3H;
    private Float pre6H;
    private Float pre12H;
    private Float pre24H;
    private Integer qpre;
    private Integer qpre1H;
    private Integer qpre3H;
    private Integer qpre6H;
    private Integer qpre12H;
    private Integer qpre24H;

    public Float getPre() {
        return pre;
    }

    public Float getPre1H() {
        return pre1H;
    }

    public Float getPre3H() {
        return pre3H;
    }

    public Float getPre6H() {
        return pre6H;
    }

    public Float getPre12H() {
        return pre12H;
    }

    public Float getPre24H() {
        return pre24H;
    }

    public Integer getQpre() {
        return qpre;
    }

    public Integer getQpre1H() {
        return qpre1H;
    }

    public Integer getQpre3H() {
        return qpre3H;
    }

    public Integer getQpre6H() {
        return qpre6H;
    }

    public Integer getQpre12H() {
        return qpre12H;
    }

    public Integer getQpre24H() {
        return qpre24H;
    }
}
