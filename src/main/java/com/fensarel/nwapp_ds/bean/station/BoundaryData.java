package com.fensarel.nwapp_ds.bean.station;

import java.util.List;

/**
 * Boundary lines of an area: each inner list is one closed line of points.
 */
public class BoundaryData {

    private List<List<LatLon>> bound;

    public List<List<LatLon>> getBound() {
        return bound;
    }
}
