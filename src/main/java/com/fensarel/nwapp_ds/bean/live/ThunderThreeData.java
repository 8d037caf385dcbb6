/*
 * Holds a start time and the strokes of the three-dimensional network as ThunderThree entries.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

public class ThunderThreeData {

    private String startTime;
    private List<ThunderThree> displayList;

    public String getStartTime() {
        return startTime;
    }

    public List<ThunderThree> getDisplayList() {
        return displayList;
    }
}
