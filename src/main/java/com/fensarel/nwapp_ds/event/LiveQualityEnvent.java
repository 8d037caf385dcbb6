package com.fensarel.nwapp_ds.event;

/**
 * A live video quality was picked.
 */
public class LiveQualityEnvent {

    private final String quality;

    public LiveQualityEnvent(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }
}
