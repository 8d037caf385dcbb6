package com.fensarel.nwapp_ds.bean.live;

/**
 * A colour map image and the bounds it covers.
 */
public class ColorMapResponse {

    /**
     * Absolute address of the image.
     */
    private String url;
    private float minLat;
    private float minLon;
    private float maxLat;
    private float maxLon;

    public String getUrl() {
        return url;
    }

    public float getMinLat() {
        return minLat;
    }

    public float getMinLon() {
        return minLon;
    }

    public float getMaxLat() {
        return maxLat;
    }

    public float getMaxLon() {
        return maxLon;
    }
}
