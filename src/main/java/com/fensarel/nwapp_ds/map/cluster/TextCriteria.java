package com.fensarel.nwapp_ds.map.cluster;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Turns the label of a station marker (the value the screens format, e.g. "12", "-3", "1.5")
 * into the fill colour of its marker, following the element's colour card. A label that is not a
 * number (empty, "*", "lack") gets no colour.
 */
public abstract class TextCriteria {

    public static final int NO_COLOR = Color.WHITE;

    /**
     * Returns the fill colour for the value, or NO_COLOR when the value lies outside the scale.
     */
    protected abstract int getColor(float value);

    public int getBackgroundColor(String label) {
        if (TextUtils.isEmpty(label)) {
            return NO_COLOR;
        }
        float value;
        try {
            value = Float.parseFloat(label);
        } catch (NumberFormatException e) {
            return NO_COLOR;
        }
        return getColor(value);
    }

    /**
     * Black text on light fills, white text on dark ones.
     */
    public int getTextColor(String label) {
        int color = getBackgroundColor(label);
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance < 128 ? Color.WHITE : Color.BLACK;
    }

    /**
     * The colour of the highest threshold the value reaches: thresholds ascend, value >=
     * thresholds[i] gives colors[i]. Below the first threshold there is no colour.
     */
    protected static int atOrAbove(float value, float[] thresholds, int[] colors) {
        int color = NO_COLOR;
        for (int i = 0; i < thresholds.length; i++) {
            if (value >= thresholds[i]) {
                color = colors[i];
            }
        }
        return color;
    }

    /**
     * The colour of the lowest bound the value stays under or on: bounds ascend, value <=
     * bounds[i] gives colors[i]. Above the last bound there is no colour.
     */
    protected static int atOrBelow(float value, float[] bounds, int[] colors) {
        for (int i = 0; i < bounds.length; i++) {
            if (value <= bounds[i]) {
                return colors[i];
            }
        }
        return NO_COLOR;
    }
}
