package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

/**
 * Reply of getWaterWarnData: the number of stations asked and those with a warning.
 */
public class WaterData {

    private int size;
    private List<WaterWarn> waterWarns;

    public int getSize() {
        return size;
    }

    public List<WaterWarn> getWaterWarns() {
        return waterWarns;
    }
}
