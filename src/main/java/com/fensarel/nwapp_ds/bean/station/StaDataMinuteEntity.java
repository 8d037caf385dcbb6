/*
 * Holds one station's readings for a single minute as private fields read through getters; nothing
 * here sets them, so they arrive already filled. StaDataMinuteTableBean has one text column for
 * each field, in the same order as here.
 */
package com.fensarel.nwapp_ds.bean.station;

import java.io.Serializable;

/**
 * One minute observation of a station (getStaidData); as StaDataEntity with pre, pressure and
 * visMin in place of the hourly pre1H, prsSea and vis1Mi.
 */
public class StaDataMinuteEntity implements Serializable {

    /**
     * A primitive long, so an instance whose time was never filled reads 0 rather than null.
     */
    private long datetime;
    /**
     * Readings are boxed Float, so a reading that was never filled stays null and can be told
     * apart from a real 0.
     */
    private Float pre;
    private Float temperature;
    private Float pressure;
    private Float visMin;
    private Float dpt;
    private Float windDInstMax;
    private Float windSInstMax;
    private Float humidity;
    private Float lgst;
    /**
     * gst and the gst…Cm fields match the ground and depth temperature columns, ids 11 to 19, of
     * StaDataMinuteTableBean.
     */
    private Float gst;
    private Float gst5Cm;
    private Float gst10Cm;
    private Float gst15Cm;
    private Float gst20Cm;
    private Float gst40Cm;
    private Float gst80Cm;
    private Float gst160Cm;
    private Float gst320Cm;

    public long getDatetime() {
        return datetime;
    }

    public Float getPre() {
        return pre;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Float getPressure() {
        return pressure;
    }

    public Float getVisMin() {
        return visMin;
    }

    public Float getDpt() {
        return dpt;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public Float getHumidity() {
        return humidity;
    }

    public Float getLgst() {
        return lgst;
    }

    public Float getGst() {
        return gst;
    }

    public Float getGst5Cm() {
        return gst5Cm;
    }

    public Float getGst10Cm() {
        return gst10Cm;
    }

    public Float getGst15Cm() {
        return gst15Cm;
    }

    public Float getGst20Cm() {
        return gst20Cm;
    }

    public Float getGst40Cm() {
        return gst40Cm;
    }

    public Float getGst80Cm() {
        return gst80Cm;
    }

    public Float getGst160Cm() {
        return gst160Cm;
    }

    public Float getGst320Cm() {
        return gst320Cm;
    }
}
