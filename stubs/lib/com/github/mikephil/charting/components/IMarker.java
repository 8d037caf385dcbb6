/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * IMarker: what a LineChart shows at the point the user tapped. The chart first calls
 * refreshContent with that point, then draw with its position in pixels.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
