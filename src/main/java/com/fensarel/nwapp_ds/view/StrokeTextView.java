package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fensarel.nwapp_ds.R;

/**
 * 说明: 描边TextView
 */

public class StrokeTextView extends AppCompatTextView {

    /**
     * The ds text view
     */
    public TextView borderText;
    /**
     * 描边的颜色值
     */
    private int colors;

    /**
     * Instantiates a new ds text view.
     *
     * @param context the context
     */
    public StrokeTextView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new ds text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new ds text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The outline is a second TextView built from the same attributes, so it shares text size,
        // font and padding with this view.
        borderText = new TextView(context, attrs);
        init(attrs);
    }

    /**
     * Inits the border text.
     *
     * @param Attrs the attrs
     */
    public void init(AttributeSet Attrs) {
        /*
         * 获取自定义属性.
         */
        TypedArray typedArray = getContext().obtainStyledAttributes(Attrs,
                R.styleable.StrokeTextView);
        // Index 2 of the StrokeTextView styleable is read as the stroke colour. The default
        // 0xFFFFFF has zero alpha, so the outline is transparent when the attribute is absent.
        colors = typedArray.getColor(2, 0xFFFFFF);
        // The array must not be read after recycle.
        typedArray.recycle();
        TextPaint tp = borderText.getPaint();
        // A 4 px stroke-only paint draws just the glyph outlines.
        tp.setStrokeWidth(4);
        tp.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(colors);
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Same params for the outline view so both are sized alike.
        borderText.setLayoutParams(params);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = borderText.getText();
        // setText on this view does not reach borderText, so the text is copied here whenever the
        // two differ.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The same specs keep the outline's layout identical to this view's.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the filled text lands on top of it. Reversing the order
        // would cover the fill with the stroke.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
