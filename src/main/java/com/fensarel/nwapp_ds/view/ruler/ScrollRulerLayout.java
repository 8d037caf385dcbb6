/*
 * Wraps a RulerView that fills the layout and passes on what the user selects: the ruler's
 * listener forwards each reported index to the OnSelectItem set here. Positions set by
 * setCurrentItem go straight to scrollIndex, so they are never forwarded.
 */
package com.fensarel.nwapp_ds.view.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a RulerView filling it and reports the ticks the user selects on it.
 */
public class ScrollRulerLayout extends FrameLayout {

    public interface OnSelectItem {
        void onItem(int position);
    }

    private final RulerView mRulerView;
    private OnSelectItem onSelectItem;

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRulerView = new RulerView(context);
        addView(mRulerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once here; RulerView calls it only when a drag, next or prev actually changes
        // the index.
        mRulerView.setOnIndexChangeListener(new RulerView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                // Selections made before setOnSelectItem are dropped, not queued.
                if (onSelectItem != null) {
                    onSelectItem.onItem(index);
                }
            }
        });
    }

    /**
     * Gives callers the ruler itself, e.g. to give it labels through setScope.
     */
    public RulerView getmRulerView() {
        return mRulerView;
    }

    /**
     * Selects the tick at position without reporting it.
     */
    public void setCurrentItem(int position) {
        mRulerView.scrollIndex(position);
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }
}
