package com.fensarel.nwapp_ds.bean.tile;

/**
 * One satellite frame. dt is Beijing epoch milliseconds.
 */
public class SateResponse {

    private long dt;
    private String imageUrl;

    public long getDt() {
        return dt;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
