package com.fensarel.nwapp_ds.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Called when a station marker of a ClusterOverlay is tapped. The list holds the items drawn
 * under that marker, the tapped station first.
 */
public interface ClusterClickListener<T> {

    void onClick(Marker marker, List<T> clusterItems);
}
