package com.fensarel.nwapp_ds.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal time ruler: one tick per label, the selected tick under the red centre line with
 * its label written large. Dragging moves the ruler and selects the tick nearest the centre when
 * let go; next and prev step it. A selection made by the user (drag, next, prev) is reported to
 * the listener, one set by code (setScope, setDefalut, scrollIndex) is not.
 */
public class RulerView extends View {

    interface OnIndexChangeListener {
        void onIndexChanged(int index);
    }

    private final List<String> labels = new ArrayList<>();
    private int currentIndex;
    private float dragOffset;
    private float downX;
    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangeListener onIndexChangeListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        selectedPaint.setColor(Color.RED);
        selectedPaint.setStrokeWidth(2 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    /**
     * Sets the labels of the ticks and selects the tick at index.
     */
    public void setScope(List<String> labels, int index) {
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        scrollIndex(index);
    }

    /**
     * Selects the last tick with this label.
     */
    public void setDefalut(String label) {
        int index = labels.lastIndexOf(label);
        if (index >= 0) {
            scrollIndex(index);
        }
    }

    /**
     * Selects the tick at index without reporting it.
     */
    public void scrollIndex(int index) {
        currentIndex = clamp(index);
        dragOffset = 0;
        invalidate();
    }

    /**
     * Moves the selection step ticks later and reports it.
     */
    public void next(int step) {
        select(currentIndex + step);
    }

    /**
     * Moves the selection step ticks earlier and reports it.
     */
    public void prev(int step) {
        select(currentIndex - step);
    }

    public int getSize() {
        return labels.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private int clamp(int index) {
        if (labels.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(labels.size() - 1, index));
    }

    private void select(int index) {
        int old = currentIndex;
        scrollIndex(index);
        if (currentIndex != old && onIndexChangeListener != null) {
            onIndexChangeListener.onIndexChanged(currentIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getX() - downX;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.round((event.getX() - downX) / tickSpacing);
                dragOffset = 0;
                select(currentIndex - moved);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        float labelY = textPaint.getTextSize();
        for (int i = 0; i < labels.size(); i++) {
            float x = centerX + (i - currentIndex) * tickSpacing + dragOffset;
            if (x < -tickSpacing || x > getWidth() + tickSpacing) {
                continue;
            }
            boolean major = i % 6 == 0;
            float top = major ? bottom * 0.5f : bottom * 0.7f;
            canvas.drawLine(x, top, x, bottom, tickPaint);
            if (major && i != currentIndex) {
                canvas.drawText(labels.get(i), x, labelY + selectedPaint.getTextSize(), textPaint);
            }
        }
        canvas.drawLine(centerX, bottom * 0.35f, centerX, bottom, selectedPaint);
        canvas.drawText(labels.get(currentIndex), centerX, selectedPaint.getTextSize(), selectedPaint);
    }
}
