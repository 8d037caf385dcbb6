/*
 * Read-only holder for one station's wind readings, with no setters. The fields come in
 * speed/direction pairs for each wind kind, and each value has an Integer quality code. Callers
 * pick the speed and direction of the same kind and check each against its own quality code. Every
 * field is boxed, so any of them may be null on its own.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Wind section of one station's observation: speeds (m/s) and directions (degrees) of the 2- and
 * 10-minute means, the instant, extreme and maximum wind, each with its quality code.
 */
public class SurfWindData implements Serializable {

    /**
     * Speeds and directions alternate: each S field is followed by the D field of the same kind.
     * For example, windS2Mi pairs with windD2Mi and windSInst with windDInst.
     */
    private Float windS2Mi;
    private Float windD2Mi;
    private Float windS10Mi;
    private Float windD10Mi;
    private Float windSInst;
    private Float windDInst;
    private Float windSInstMax;
    private Float windDInstMax;
    /**
     * This pair is named differently from the others: the speed windSMax goes with the direction
     * windDSMax, not with a field named windDMax.
     */
    private Float windSMax;
    private Float windDSMax;
    /**
     * The quality-code names do not repeat the value names exactly. qwinSAvg2Mi and qwinDAvg2Mi
     * belong to windS2Mi and windD2Mi, and qwinSAvg10Mi and qwinDAvg10Mi belong to windS10Mi and
     * windD10Mi.
     */
    private Integer qwinSAvg2Mi;
    private Integer qwinDAvg2Mi;
    private Integer qwinSAvg10Mi;
    private Integer qwinDAvg10Mi;
    private Integer qwinSInst;
    private Integer qwinDInst;
    private Integer qwinSInstMax;
    private Integer qwinDInstMax;
    /**
     * The last pair, qwinSMax and qwinDSMax, belongs to windSMax and windDSMax. That keeps the
     * same order as the values above, so the twenty fields form ten value-code pairs.
     */
    private Integer qwinSMax;
    private Integer qwinDSMax;

    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public Float getWindS10Mi() {
        return windS10Mi;
    }

    public Float getWindD10Mi() {
        return windD10Mi;
    }

    public Float getWindSInst() {
        return windSInst;
    }

    public Float getWindDInst() {
        return windDInst;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public Float getWindSMax() {
        return windSMax;
    }

    public Float getWindDSMax() {
        return windDSMax;
    }

    public Integer getQwinSAvg2Mi() {
        return qwinSAvg2Mi;
    }

    public Integer getQwinDAvg2Mi() {
        return qwinDAvg2Mi;
    }

    public Integer getQwinSAvg10Mi() {
        return qwinSAvg10Mi;
    }

    public Integer getQwinDAvg10Mi() {
        return qwinDAvg10Mi;
    }

    public Integer getQwinSInst() {
        return qwinSInst;
    }

    public Integer getQwinDInst() {
        return qwinDInst;
    }

    public Integer getQwinSInstMax() {
        return qwinSInstMax;
    }

    public Integer getQwinDInstMax() {
        return qwinDInstMax;
    }

    public Integer getQwinSMax() {
        return qwinSMax;
    }

    public Integer getQwinDSMax() {
        return qwinDSMax;
    }
}
