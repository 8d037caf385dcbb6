/*
 * Colours precipitation markers: TextCriteria parses the label, then getColor returns the colour
 * of the highest threshold the value reaches, with COLORS read index for index against THRESHOLDS.
 */
package com.fensarel.nwapp_ds.map.cluster;

import android.graphics.Color;

/**
 * Precipitation (mm) by the rain grades of the accumulated colour card (colorcard_sum_pre):
 * 0.1, 10, 25, 50, 100, 250.
 */
public class PreTextCriteria extends TextCriteria {

    private static final float[] THRESHOLDS = {0.1f, 10f, 25f, 50f, 100f, 250f};
    private static final int[] COLORS = {Color.parseColor("#A6F28F"), Color.parseColor("#3DBA3D"),
            Color.parseColor("#61B8FF"), Color.parseColor("#0000FE"), Color.parseColor("#FA00FA"),
            Color.parseColor("#800040")};

    @Override
    protected int getColor(float value) {
        // For example, 30 mm reaches 25 but not 50, giving the third colour; 0.05 mm reaches none,
        // giving NO_COLOR.
        return atOrAbove(value, THRESHOLDS, COLORS);
    }
}
