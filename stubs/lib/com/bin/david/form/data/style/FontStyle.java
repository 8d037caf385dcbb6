/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * FontStyle: text size (given in dp) and colour of a kind of table text.
 */
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;

public class FontStyle {
    private final float textSizePx;
    private final int textColor;

    public FontStyle(Context context, int sizeDp, int textColor) {
        this.textSizePx = sizeDp * context.getResources().getDisplayMetrics().density;
        this.textColor = textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
    }
}
