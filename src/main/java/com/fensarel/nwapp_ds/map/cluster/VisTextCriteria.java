package com.fensarel.nwapp_ds.map.cluster;

import android.graphics.Color;

/**
 * Visibility (the screens label it in km) by the visibility colour card (colorcard_vis): the
 * lower the visibility the darker the colour; above 10 km there is none.
 */
public class VisTextCriteria extends TextCriteria {

    private static final float[] BOUNDS = {0.05f, 0.2f, 0.5f, 1f, 2f, 5f, 10f};
    private static final int[] COLORS = {Color.parseColor("#4B0082"), Color.parseColor("#8B008B"),
            Color.parseColor("#FF0000"), Color.parseColor("#FF8C00"), Color.parseColor("#FFD700"),
            Color.parseColor("#ADFF2F"), Color.WHITE};

    @Override
    protected int getColor(float value) {
        if (value < 0) {
            return NO_COLOR;
        }
        return atOrBelow(value, BOUNDS, COLORS);
    }
}
