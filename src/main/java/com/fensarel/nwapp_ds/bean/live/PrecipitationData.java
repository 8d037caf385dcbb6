/*
 * Wraps the list of hydrological station rainfall records; the list is null unless set.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

public class PrecipitationData {

    private List<StPptnR> stPptnR;

    public List<StPptnR> getStPptnR() {
        return stPptnR;
    }
}
