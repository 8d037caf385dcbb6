/*
 * Draws the stations of a time-range map as value-text markers. The items and cluster radius go to
 * the ClusterOverlay base, draw() then runs from the constructor, and each item's view comes from
 * getTextView.
 */
package com.fensarel.nwapp_ds.map.cluster.anytime;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;

import java.util.List;

/**
 * The stations of a time-range map drawn as their value texts.
 */
public class TextAnyTimeMarkerClusterOverlay extends ClusterOverlay<TextAnyTimeElementItem> {

    public TextAnyTimeMarkerClusterOverlay(AMap aMap, List<TextAnyTimeElementItem> items, int clusterRadius,
                                           Context context) {
        super(aMap, items, clusterRadius, context);
        // Drawing starts inside the constructor, so the markers appear as soon as the overlay is
        // built, with no separate call needed.
        draw();
    }

    @Override
    protected View getItemView(TextAnyTimeElementItem item) {
        return getTextView(item);
    }
}
