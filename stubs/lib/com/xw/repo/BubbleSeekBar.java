/*
 * Stand-in for BubbleSeekBar (com.xw.repo) written for this project.
 * BubbleSeekBar: a seek bar with whole-number progress between a minimum and a maximum (read from
 * the layout's android:min, android:max and android:progress; 0, 100 and 0 otherwise), drawn as a
 * track with a thumb and the value in a bubble above it. Its listener hears every change, the
 * finger lifting, and the final value: a drag reports when the finger lifts, setProgress at once.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps whole-number progress only and reads its range and start value from the android namespace;
 * the real BubbleSeekBar takes its own bsb_min, bsb_max and bsb_progress attributes, which this
 * stub ignores, and can also run as a float bar.
 */
public class BubbleSeekBar extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int min;
    private final int max;
    private int progress;
    private boolean dragging;
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = Math.max(min, attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100));
        progress = clamp(attrs == null ? min : attrs.getAttributeIntValue(ANDROID_NS, "progress", min));
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
        if (onProgressChangedListener != null) {
            // progressFloat is always the whole-number progress in this stub, as in the drag path
            // below; the real bar passes its unrounded float value there.
            onProgressChangedListener.onProgressChanged(this, this.progress, this.progress, false);
            onProgressChangedListener.getProgressOnFinally(this, this.progress, this.progress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    private int clamp(int value) {
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + dp(12);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - dp(12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp(56) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float cy = getHeight() - getPaddingBottom() - dp(14);
        float thumbX = max == min ? left : left + (right - left) * (progress - min) / (float) (max - min);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(2));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.rgb(26, 150, 221));
        canvas.drawLine(left, cy, thumbX, cy, paint);
        canvas.drawCircle(thumbX, cy, dp(dragging ? 9 : 7), paint);
        float bubbleY = cy - dp(26);
        canvas.drawCircle(thumbX, bubbleY, dp(12), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(11));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(progress), thumbX, bubbleY - (paint.ascent() + paint.descent()) / 2, paint);
    }

    private void moveTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        float fraction = right > left ? (x - left) / (right - left) : 0f;
        int value = clamp(Math.round(min + fraction * (max - min)));
        if (value != progress) {
            progress = value;
            if (onProgressChangedListener != null) {
                onProgressChangedListener.onProgressChanged(this, progress, progress, true);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveTo(event.getX());
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(this, progress, progress);
                    onProgressChangedListener.getProgressOnFinally(this, progress, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
