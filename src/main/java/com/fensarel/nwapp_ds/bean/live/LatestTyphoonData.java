package com.fensarel.nwapp_ds.bean.live;

/**
 * A typhoon of the latest season. Times are UTC "yyyy-MM-dd HH:mm:ss.S".
 */
public class LatestTyphoonData {

    /**
     * Typhoon number such as "202409".
     */
    private String id;
    private String name;
    /**
     * Time of the last track point.
     */
    private String maxTime;
    /**
     * Time of the first track point.
     */
    private String minTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTime() {
        return minTime;
    }
}
