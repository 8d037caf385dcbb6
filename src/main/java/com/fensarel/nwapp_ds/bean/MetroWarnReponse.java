/*
 * Carries one warning's fields as parsed; being Serializable lets a warning travel in an Intent or
 * a Bundle. Every field is read through a getter except REGION_CODE, which is public. WarnAdapter
 * builds its row from warntype, warnclass, stationName and ptime.
 */
package com.fensarel.nwapp_ds.bean;

import java.io.Serializable;

/**
 * One weather warning. staids lists the admin codes it covers, comma-terminated
 * ("420701,420702,"). REGION_CODE is read as a field.
 */
public class MetroWarnReponse implements Serializable {

    private String ftime;
    /**
     * WarnAdapter shows this as delivered, with 发布 appended.
     */
    private String ptime;
    /**
     * String.split(",") drops the trailing empty piece, so "420701,420702," gives exactly 420701
     * and 420702.
     */
    private String staids;
    private String pid;
    private String warntype;
    /**
     * Appended after warntype to form the name that selects the warning icon.
     */
    private String warnclass;
    public String REGION_CODE;
    private String stationName;
    private String stationNum;
    /**
     * Primitive, so 0.0 when the reply carries no position.
     */
    private double latitude;
    private double longitude;
    private String pdepart;
    private String effect_area;
    private String hour_future;
    private String content;

    public String getFtime() {
        return ftime;
    }

    public String getPtime() {
        return ptime;
    }

    public String getStaids() {
        return staids;
    }

    public String getPid() {
        return pid;
    }

    public String getWarntype() {
        return warntype;
    }

    public String getWarnclass() {
        return warnclass;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNum() {
        return stationNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPdepart() {
        return pdepart;
    }

    public String getEffect_area() {
        return effect_area;
    }

    public String getHour_future() {
        return hour_future;
    }

    public String getContent() {
        return content;
    }
}
