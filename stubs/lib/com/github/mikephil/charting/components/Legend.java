/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * Legend: the row of series names a LineChart draws below its content, each after a short line
 * in the series colour.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private float textSize = 10f;
    private boolean drawInside;

    /*
     * Form, alignments and orientation each have one value, the way the legend is always drawn,
     * so their setters keep nothing.
     */

    public void setForm(LegendForm form) {
    }

    /** Text size in dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** Inside: drawn over the content; outside: the chart keeps room for it below the axis. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
