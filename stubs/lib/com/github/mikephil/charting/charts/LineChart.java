/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * LineChart: a plain view that keeps the LineData it is given and draws it on its canvas: grid,
 * axis labels (through the axes' formatters), one line per visible data set (straight or curved,
 * with circles, fill and value texts), the legend and the marker of a tapped point. Dragging pans
 * and pinching zooms along x; both go through the ViewPortHandler's touch matrix and are reported
 * to the OnChartGestureListener.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A plain View that draws the LineData it is given by itself and handles taps, drags and pinches
 * in its own onTouchEvent; the library's LineChart is a ViewGroup built on a shared base chart
 * with separate renderers and a touch listener object, so here axis, highlight and gesture
 * behaviour comes only from the methods below, and zoom works along x alone.
 */
public class LineChart extends View {
    private static final float AXIS_TEXT_DP = 10f;
    private static final int LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private LineData data;
    private String description;
    private String noDataText = "暂无数据";
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean touchEnabled = true;
    private float visibleXRangeMinimum;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private IMarker marker;
    private Highlight highlighted;
    private Entry highlightedEntry;
    private OnChartGestureListener gestureListener;

    // Ranges of the current data, worked out by calcRanges.
    private float xMin, xMax, yMin, yMax;

    // Touch state.
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private MotionEvent currentEvent;
    private boolean dragging;
    private float downX, lastX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                highlightAt(e.getX());
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            // A double tap is only passed on to the listener; the library's chart also zooms in on
            // a double tap by default, which this stub never does.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            // A fling is only reported to the listener; by default the library keeps the chart
            // moving after a drag and slows it down, while here panning stops when the finger
            // lifts.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinching scales along x only, whatever setScaleYEnabled was given; the library
                // scales both axes unless y scaling is turned off.
                float factor = detector.getScaleFactor();
                Matrix m = new Matrix(viewPortHandler.getMatrixTouch());
                m.postScale(factor, 1f, detector.getFocusX() - viewPortHandler.getContentRect().left, 0f);
                viewPortHandler.refresh(m, LineChart.this, true);
                lastGesture = ChartTouchListener.ChartGesture.X_ZOOM;
                if (gestureListener != null) {
                    gestureListener.onChartScale(currentEvent, factor, 1f);
                }
                return true;
            }
        });
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Text drawn at the bottom right; null draws none. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Text shown while the chart has no data. */
    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        invalidate();
    }

    /** Nothing to keep: this chart only ever zooms along x. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Zooming in stops when this much of the x range is still visible. */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis);
    }

    /** Raises the lines from the bottom over the given time. */
    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis);
    }

    /** Smallest x value inside the content area. */
    public float getLowestVisibleX() {
        calcRanges();
        return Math.max(xMin, valueAtPixelX(viewPortHandler.getContentRect().left));
    }

    /** Largest x value inside the content area. */
    public float getHighestVisibleX() {
        calcRanges();
        return Math.min(xMax, valueAtPixelX(viewPortHandler.getContentRect().right));
    }

    private void animatePhase(final boolean alongX, int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (alongX) {
                    phaseX = value;
                } else {
                    phaseY = value;
                }
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Whether any data set is visible. */
    private boolean anyVisible() {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).isVisible()) {
                return true;
            }
        }
        return false;
    }

    private void calcRanges() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        if (hasEntries()) {
            // y covers the visible data sets, or all of them when none is visible
            boolean anyVisible = anyVisible();
            for (int i = 0; i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    if (set.isVisible() || !anyVisible) {
                        yMin = Math.min(yMin, e.getY());
                        yMax = Math.max(yMax, e.getY());
                    }
                }
            }
        } else {
            xMin = yMin = 0f;
            xMax = yMax = 1f;
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 1f;
        }
        float ySpace = (yMax - yMin) * 0.1f;
        if (ySpace == 0f) {
            ySpace = Math.max(1f, Math.abs(yMax) * 0.1f);
        }
        yMin -= ySpace;
        yMax += ySpace;
        if (xAxis.getAxisMinimum() != null) xMin = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) xMax = xAxis.getAxisMaximum();
        // Only the left axis's minimum and maximum are read; any set on the right axis has no
        // effect here, whereas the library works out a range for each y axis.
        if (axisLeft.getAxisMinimum() != null) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) yMax = axisLeft.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;
        float minRange = visibleXRangeMinimum > 0 ? visibleXRangeMinimum : (xMax - xMin) / 1000f;
        viewPortHandler.setMaxScaleX((xMax - xMin) / minRange);
    }

    private float[] touchValues() {
        float[] v = new float[9];
        viewPortHandler.getMatrixTouch().getValues(v);
        return v;
    }

    private float pixelX(float x) {
        RectF c = viewPortHandler.getContentRect();
        float[] v = touchValues();
        float u = (x - xMin) / (xMax - xMin) * c.width();
        return c.left + u * v[Matrix.MSCALE_X] + v[Matrix.MTRANS_X];
    }

    private float pixelY(float y) {
        RectF c = viewPortHandler.getContentRect();
        float shown = yMin + (y - yMin) * phaseY;
        return c.bottom - (shown - yMin) / (yMax - yMin) * c.height();
    }

    private float valueAtPixelX(float px) {
        RectF c = viewPortHandler.getContentRect();
        if (c.width() <= 0) {
            return px <= c.left ? xMin : xMax;
        }
        float[] v = touchValues();
        float u = (px - c.left - v[Matrix.MTRANS_X]) / v[Matrix.MSCALE_X];
        return xMin + u / c.width() * (xMax - xMin);
    }

    /** Label values from min to max in steps of 1, 2 or 5 times a power of ten. */
    private static float[] ticks(float min, float max, float granularity) {
        double raw = (max - min) / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
        if (step < granularity) {
            step = granularity;
        }
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
            values.add((float) (v + 0.0)); // + 0.0 turns -0.0 into 0.0
        }
        float[] result = new float[values.size() + 1];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i);
        }
        result[values.size()] = (float) step; // the last slot carries the step
        return result;
    }

    private static String label(AxisBase axis, float value, float step) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        int digits = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.ROOT, "%." + digits + "f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        if (!hasEntries()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        calcRanges();
        float[] yTicks = ticks(yMin, yMax, axisLeft.getGranularity());
        float yStep = yTicks[yTicks.length - 1];
        paint.setTextSize(dp(AXIS_TEXT_DP));
        float labelHeight = paint.getFontSpacing();
        float labelWidth = 0;
        for (int i = 0; i < yTicks.length - 1; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(label(axisLeft, yTicks[i], yStep)));
        }
        float legendHeight = legend.isDrawInsideEnabled() ? 0 : dp(legend.getTextSize()) + dp(8);
        float left = axisLeft.isEnabled() ? labelWidth + dp(8) : dp(8);
        float right = axisRight.isEnabled() ? labelWidth + dp(8) : dp(8);
        float bottom = (xAxis.isEnabled() ? labelHeight + dp(4) : 0) + legendHeight + dp(4);
        viewPortHandler.setContentRect(left, labelHeight / 2 + dp(4), getWidth() - right, getHeight() - bottom);
        RectF content = viewPortHandler.getContentRect();

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // Horizontal grid and y labels.
        paint.setStrokeWidth(dp(0.7f));
        for (int i = 0; i < yTicks.length - 1; i++) {
            float py = pixelYNoPhase(yTicks[i]);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(axisLeft.getGridDashPathEffect());
                Path grid = new Path();
                grid.moveTo(content.left, py);
                grid.lineTo(content.right, py);
                canvas.drawPath(grid, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            float baseline = py + labelHeight / 3;
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(axisLeft, yTicks[i], yStep), content.left - dp(4), baseline, paint);
            }
            // The right axis labels the left axis's tick values, so both sides always show the
            // same numbers; in the library each y axis is scaled on its own from the data sets
            // assigned to it.
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(axisRight, yTicks[i], yStep), content.right + dp(4), baseline, paint);
            }
        }

        // Vertical grid and x labels, for the visible part only.
        float lowX = getLowestVisibleX();
        float highX = getHighestVisibleX();
        float[] xTicks = ticks(lowX, Math.max(highX, lowX + 1e-6f), xAxis.getGranularity());
        float xStep = xTicks[xTicks.length - 1];
        for (int i = 0; i < xTicks.length - 1; i++) {
            float px = pixelX(xTicks[i]);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
                paint.setPathEffect(null);
            }
            if (xAxis.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(xAxis, xTicks[i], xStep), px, content.bottom + labelHeight, paint);
            }
        }

        // Axis lines and borders.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(1));
        if (drawBorders) {
            canvas.drawRect(content, paint);
        }
        if (xAxis.isEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }

        int save = canvas.save();
        canvas.clipRect(content.left, 0, content.right, content.bottom);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(canvas, set, i, content);
            }
        }
        canvas.restoreToCount(save);

        drawLegend(canvas, content);

        if (description != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
        }

        if (marker != null && highlighted != null && highlightedEntry != null) {
            float px = pixelX(highlightedEntry.getX());
            if (px >= content.left && px <= content.right) {
                marker.refreshContent(highlightedEntry, highlighted);
                marker.draw(canvas, px, pixelY(highlightedEntry.getY()));
            }
        }
    }

    private float pixelYNoPhase(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index, RectF content) {
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        if (count == 0) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        Path line = new Path();
        for (int j = 0; j < count; j++) {
            Entry e = set.getEntryForIndex(j);
            xs[j] = pixelX(e.getX());
            ys[j] = pixelY(e.getY());
            if (j == 0) {
                line.moveTo(xs[j], ys[j]);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float cx = (xs[j - 1] + xs[j]) / 2;
                line.cubicTo(cx, ys[j - 1], cx, ys[j], xs[j], ys[j]);
            } else {
                line.lineTo(xs[j], ys[j]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);

        float radius = dp(set.getCircleRadius());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        IValueFormatter formatter = set.getValueFormatter();
        for (int j = 0; j < count; j++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(xs[j], ys[j], radius, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(xs[j], ys[j], radius / 2, paint);
            }
            Entry e = set.getEntryForIndex(j);
            String text = formatter != null
                    ? formatter.getFormattedValue(e.getY(), e, index, viewPortHandler)
                    : String.format(Locale.ROOT, "%.1f", e.getY());
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, xs[j], ys[j] - radius - dp(3), paint);
        }
    }

    private void drawLegend(Canvas canvas, RectF content) {
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = legend.isDrawInsideEnabled()
                ? content.bottom - dp(4)
                : getHeight() - dp(4) - paint.descent();
        float middle = baseline - (paint.descent() - paint.ascent()) / 2 + paint.descent();
        float x = content.left;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() == null) {
                continue;
            }
            float formSize = dp(set.getFormSize());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getFormLineWidth()));
            canvas.drawLine(x, middle, x + formSize, middle, paint);
            x += formSize + dp(4);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + dp(12);
        }
    }

    /** Selects the visible entry nearest to the tapped x (tapping it again clears it). */
    private void highlightAt(float px) {
        if (!hasEntries()) {
            return;
        }
        calcRanges();
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                // Only the pixel distance along x decides the nearest entry; when several sets
                // have entries at the same x, the library also weighs the distance in y to choose
                // between them, which this stub does not.
                float distance = Math.abs(pixelX(e.getX()) - px);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                }
            }
        }
        if (best == null || best == highlightedEntry) {
            highlighted = null;
            highlightedEntry = null;
        } else {
            highlighted = new Highlight(best.getX(), best.getY());
            highlightedEntry = best;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        currentEvent = event;
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                dragging = false;
                downX = lastX = event.getX();
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaleDetector.isInProgress()) {
                    lastX = event.getX();
                    break;
                }
                if (!dragging && dragEnabled && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                    lastX = event.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float dx = event.getX() - lastX;
                    lastX = event.getX();
                    Matrix m = new Matrix(viewPortHandler.getMatrixTouch());
                    m.postTranslate(dx, 0f);
                    viewPortHandler.refresh(m, this, true);
                    if (gestureListener != null) {
                        gestureListener.onChartTranslate(event, dx, 0f);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, lastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
