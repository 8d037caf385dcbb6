/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * Highlight: the point a tap selected on a chart (its x and y), handed to the chart's marker
 * together with the entry.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
