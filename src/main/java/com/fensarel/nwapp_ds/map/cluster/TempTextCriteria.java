package com.fensarel.nwapp_ds.map.cluster;

import android.graphics.Color;

/**
 * Temperature (℃) by the temperature colour card (colorcard_temp): -10 to 30 in steps of 5;
 * values below -10 take the coldest colour.
 */
public class TempTextCriteria extends TextCriteria {

    private static final float[] THRESHOLDS = {-10f, -5f, 0f, 5f, 10f, 15f, 20f, 25f, 30f};
    private static final int[] COLORS = {Color.parseColor("#0000FE"), Color.parseColor("#3060FF"),
            Color.parseColor("#61B8FF"), Color.parseColor("#A6F2FF"), Color.parseColor("#A6F28F"),
            Color.parseColor("#FFFF66"), Color.parseColor("#FFAA00"), Color.parseColor("#FF5500"),
            Color.parseColor("#E00000")};

    @Override
    protected int getColor(float value) {
        if (value < THRESHOLDS[0]) {
            return COLORS[0];
        }
        return atOrAbove(value, THRESHOLDS, COLORS);
    }
}
