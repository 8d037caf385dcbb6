package com.fensarel.nwapp_ds.bean.tile;

/**
 * One radar frame. dt is UTC epoch milliseconds; the bounds are numbers in text.
 */
public class RadarResponse {

    private long dt;
    /**
     * UTC "yyyy-MM-dd HH:mm:ss".
     */
    private String dtStr;
    private String imageUrl;
    private String latMin;
    private String lonMin;
    private String latMax;
    private String lonMax;

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLatMin() {
        return latMin;
    }

    public String getLonMin() {
        return lonMin;
    }

    public String getLatMax() {
        return latMax;
    }

    public String getLonMax() {
        return lonMax;
    }
}
