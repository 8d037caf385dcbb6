/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * ViewPortHandler: a chart's content area and its touch matrix (pan and zoom along x only).
 * The app copies one chart's matrix onto another with refresh to keep two charts in step.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private final Matrix matrixTouch = new Matrix();
    private final float[] values = new float[9];
    private float maxScaleX = 1f;

    /** The live matrix: x scale and x translation, in pixels of the content area. */
    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    /**
     * Takes over the given matrix, kept so the content still covers the content area, and redraws
     * the chart when asked.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        limit();
        if (invalidate) {
            chart.invalidate();
        }
        return matrixTouch;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
        limit();
    }

    public void setMaxScaleX(float maxScaleX) {
        this.maxScaleX = Math.max(1f, maxScaleX);
        limit();
    }

    private void limit() {
        matrixTouch.getValues(values);
        float scale = Math.min(Math.max(values[Matrix.MSCALE_X], 1f), maxScaleX);
        float minTrans = -contentRect.width() * (scale - 1f);
        float trans = Math.min(Math.max(values[Matrix.MTRANS_X], minTrans), 0f);
        matrixTouch.setValues(new float[]{scale, 0f, trans, 0f, 1f, 0f, 0f, 0f, 1f});
    }
}
