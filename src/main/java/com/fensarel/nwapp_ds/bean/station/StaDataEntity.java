/*
 * Read-only row for one station hour, with no setters. Every element except datetime is a boxed
 * Float, so each may be null independently. Before use, a value goes through the 999999 missing
 * test, and pre1H also goes through the 999990 trace test.
 */
package com.fensarel.nwapp_ds.bean.station;

import java.io.Serializable;

/**
 * One hourly observation of a station (getStaidData). datetime is UTC epoch milliseconds; values
 * of 999999 and above mean missing, 999990 a trace of rain.
 */
public class StaDataEntity implements Serializable {

    /**
     * Primitive long in UTC epoch milliseconds. Convert it to local time before showing an hour; a
     * missing datetime reads 0.
     */
    private long datetime;
    /**
     * Test for the trace value before treating the number as an amount. For example, 999990 is
     * below 999999, so it is not missing, but it is not 999990 mm of rain either.
     */
    private Float pre1H;
    private Float temperature;
    private Float prsSea;
    private Float vis1Mi;
    private Float dpt;
    private Float windDInstMax;
    private Float windSInstMax;
    private Float humidity;
    private Float lgst;
    private Float gst;
    /**
     * The gst fields with a cm suffix form a series ordered by that number, from 5 to 320. Each
     * may be null or missing on its own.
     */
    private Float gst5Cm;
    private Float gst10Cm;
    private Float gst15Cm;
    private Float gst20Cm;
    private Float gst40Cm;
    private Float gst80Cm;
    private Float gst160Cm;
    private Float gst320Cm;

    /**
     * Returns the raw UTC milliseconds; any timezone shift is left to the caller.
     */
    public long getDatetime() {
        return datetime;
    }

    public Float getPre1H() {
        return pre1H;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Float getPrsSea() {
        return prsSea;
    }

    public Float getVis1Mi() {
        return vis1Mi;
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
