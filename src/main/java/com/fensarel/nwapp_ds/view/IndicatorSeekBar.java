package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar that writes above its thumb the label of the frame it stands on (the radar loop's
 * times). The labels given by setData are spread over the whole range: progress p of max m
 * shows label round(p * (n - 1) / m).
 */
public class IndicatorSeekBar extends SeekBar {

    private final List<String> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        // room for the label above the bar
        int top = (int) (textPaint.getTextSize() * 1.5f);
        setPadding(getPaddingLeft(), getPaddingTop() + top, getPaddingRight(), getPaddingBottom());
    }

    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        invalidate();
    }

    /**
     * The label of the present progress, or null without labels.
     */
    private String getIndicatorText() {
        if (data.isEmpty()) {
            return null;
        }
        int index = getMax() <= 0 ? 0 : Math.round(getProgress() * (data.size() - 1) / (float) getMax());
        return data.get(Math.max(0, Math.min(data.size() - 1, index)));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getIndicatorText();
        if (text == null) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (getMax() <= 0 ? 0 : available * getProgress() / (float) getMax());
        float half = textPaint.measureText(text) / 2;
        x = Math.max(half, Math.min(getWidth() - half, x));
        canvas.drawText(text, x, textPaint.getTextSize(), textPaint);
    }
}
