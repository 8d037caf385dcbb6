/*
 * Draws the stations of a single-time map as value-text markers. The ClusterOverlay base receives
 * the items and radius, draw() then runs from the constructor, and getTextView builds each item's
 * view.
 */
package com.fensarel.nwapp_ds.map.cluster.single;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;

import java.util.List;

/**
 * The stations of a single-time map drawn as their value texts.
 */
public class TextMarkerClusterOverlay extends ClusterOverlay<TextElementItem> {

    public TextMarkerClusterOverlay(AMap aMap, List<TextElementItem> items, int clusterRadius, Context context) {
        super(aMap, items, clusterRadius, context);
        // Drawing starts at construction, so building the overlay is enough to put the markers on
        // the map.
        draw();
    }

    @Override
    protected View getItemView(TextElementItem item) {
        return getTextView(item);
    }
}
