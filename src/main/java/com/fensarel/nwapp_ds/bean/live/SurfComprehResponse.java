/*
 * Wraps the result that holds the arrived and absent station lists; it is null unless set.
 */
package com.fensarel.nwapp_ds.bean.live;

/**
 * Reply of getComprehData.
 */
public class SurfComprehResponse {

    private SurfComprehResult result;

    public SurfComprehResult getResult() {
        return result;
    }
}
