package com.fensarel.nwapp_ds.bean.observestation;

/**
 * Negative oxygen ion reading of one station (per cm³).
 */
public class AnionData {

    private Float anion;

    public Float getAnion() {
        return anion;
    }
}
