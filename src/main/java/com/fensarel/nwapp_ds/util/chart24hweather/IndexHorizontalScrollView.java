/*
 * Wraps a Today24HourView in a HorizontalScrollView and invalidates that view on every scroll
 * change, so it is redrawn as the content moves. The view is attached with setToday24HourView
 * after construction.
 */
package com.fensarel.nwapp_ds.util.chart24hweather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.fensarel.nwapp_ds.view.Today24HourView;

/**
 * The horizontal scroll view around a Today24HourView; the curve is redrawn as it scrolls.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView {

    private Today24HourView today24HourView;

    public IndexHorizontalScrollView(Context context) {
        super(context);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToday24HourView(Today24HourView today24HourView) {
        this.today24HourView = today24HourView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Until a view is attached, or when null was passed, scrolling only moves the content.
        if (today24HourView != null) {
            today24HourView.invalidate();
        }
    }
}
