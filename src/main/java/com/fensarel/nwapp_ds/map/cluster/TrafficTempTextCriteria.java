package com.fensarel.nwapp_ds.map.cluster;

import android.graphics.Color;

/**
 * Temperature (℃) on traffic maps: only the road hazards are coloured, icing at or below 0
 * (blue, deeper at -5) and heat at or above 35 (orange, red at 40).
 */
public class TrafficTempTextCriteria extends TextCriteria {

    @Override
    protected int getColor(float value) {
        if (value <= -5) {
            return Color.parseColor("#0000FE");
        }
        if (value <= 0) {
            return Color.parseColor("#61B8FF");
        }
        if (value >= 40) {
            return Color.parseColor("#E00000");
        }
        if (value >= 35) {
            return Color.parseColor("#FFAA00");
        }
        return NO_COLOR;
    }
}
