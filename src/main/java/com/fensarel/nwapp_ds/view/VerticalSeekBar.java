/*
 * Wraps SeekBar so the base class works in swapped coordinates. Sizes are swapped when measuring
 * and when the size changes, and the canvas is rotated before the base class draws. Touches are
 * handled here and not by SeekBar: the touch's y is turned into progress, and the stored listener
 * is called directly.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright, its maximum at the top (the maps' zoom bar). It is drawn turned by
 * -90° and a touch at height y sets the progress max * (1 - y / height).
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent bypasses SeekBar's own touch handling and has to call the
     * tracking callbacks itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped, so the base class lays out its track and thumb
        // along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures as if lying flat, and its result is then turned upright.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90° turn the base class's horizontal axis runs upward; shifting by the height
        // brings its drawing back inside the view, with progress 0 at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the thumb is placed for the turned size
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar lets the touch through.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every action is consumed so that the whole gesture keeps arriving here.
        return true;
    }

    private void setProgressFromY(float y) {
        if (getHeight() <= 0) {
            return;
        }
        // Measured from the top: with max 100, height 400 and y 100, progress is 100 - 25 = 75.
        // Touches above or below the bar are clamped to max and 0.
        int progress = getMax() - (int) (getMax() * y / getHeight());
        progress = Math.max(0, Math.min(getMax(), progress));
        // The listener is told only when the value actually changes, and reported as coming from
        // the user.
        if (progress != getProgress()) {
            setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }
}
