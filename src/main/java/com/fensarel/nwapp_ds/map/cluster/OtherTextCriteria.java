package com.fensarel.nwapp_ds.map.cluster;

import android.graphics.Color;

/**
 * The "other" elements, chiefly snow depth (cm), by the snow colour card (colorcard_other): 1, 5,
 * 10, 20, 30.
 */
public class OtherTextCriteria extends TextCriteria {

    private static final float[] THRESHOLDS = {1f, 5f, 10f, 20f, 30f};
    private static final int[] COLORS = {Color.parseColor("#E0F7FA"), Color.parseColor("#80DEEA"),
            Color.parseColor("#26C6DA"), Color.parseColor("#0097A7"), Color.parseColor("#006064")};

    @Override
    protected int getColor(float value) {
        return atOrAbove(value, THRESHOLDS, COLORS);
    }
}
