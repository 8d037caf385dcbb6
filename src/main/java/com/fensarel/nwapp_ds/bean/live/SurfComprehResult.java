/*
 * Splits stations into those with a comprehensive observation and those without, and either list
 * may be null.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

public class SurfComprehResult {

    private List<SurfComprehData> arriveList;
    private List<SurfComprehAbsent> absentList;

    public List<SurfComprehData> getArriveList() {
        return arriveList;
    }

    public List<SurfComprehAbsent> getAbsentList() {
        return absentList;
    }
}
