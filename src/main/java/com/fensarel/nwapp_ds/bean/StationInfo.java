package com.fensarel.nwapp_ds.bean;

/**
 * One entry of the station list that the station query completes from.
 */
public class StationInfo {

    private String staId;
    private String staName;

    public String getStaId() {
        return staId;
    }

    public String getStaName() {
        return staName;
    }
}
