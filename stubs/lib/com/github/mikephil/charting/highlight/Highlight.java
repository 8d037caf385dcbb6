/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * Highlight: the point a tap selected on a chart (its x, y and the index of its data set),
 * handed to the chart's marker together with the entry.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
