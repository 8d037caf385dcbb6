/*
 * Measures a row so that its first child exactly fills the row's width while the other children
 * keep their natural widths, and places the others one after another to the right of the first.
 * Opening and closing only change the row's horizontal scroll, between 0 and getMenuWidth. The
 * nested touch listener captures the row under a finger on ACTION_DOWN and intercepts a clearly
 * horizontal drag. It then scrolls that row with the finger and snaps it open or shut on release.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is its content, as wide as the row, and whose other children are
 * a menu lying to the right of it; swiping the row left reveals the menu. OnSwipeItemTouchListener
 * does the swiping in a RecyclerView and closes an open row when another is touched.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first child is forced to the full width; the others measure UNSPECIFIED, so
            // the menu width comes from their own content.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // The row's height is the tallest child; onLayout then stretches every child to that
            // height.
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width is taken straight from the spec size, whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The children sit side by side from x = 0, so the menu starts at the row's right edge
            // and shows only when the row scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * The width of the menu behind the content.
     */
    public int getMenuWidth() {
        // The children from index 1 on, summed from their measured widths, so the value is only
        // meaningful after measuring.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // Any scroll past 0 counts as open, including a row left part way.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Swipes the SwipeItemLayout rows of a RecyclerView.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Distance in pixels that a finger must move before a drag counts as a swipe.
         */
        private final int touchSlop;
        /**
         * The row touched on the last ACTION_DOWN, or null if the touch fell on something other
         * than a SwipeItemLayout.
         */
        private SwipeItemLayout captured;
        private float downX;
        private float downY;
        /**
         * The captured row's scroll at touch-down, so dragging an already open row continues from
         * where it is.
         */
        private int downScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    // Every ACTION_DOWN starts over: it captures a new row and closes every other
                    // open row that is attached.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    captured = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    downScroll = captured == null ? 0 : captured.getScrollX();
                    for (int i = 0; i < rv.getChildCount(); i++) {
                        View row = rv.getChildAt(i);
                        if (row instanceof SwipeItemLayout && row != captured && ((SwipeItemLayout) row).isOpen()) {
                            ((SwipeItemLayout) row).close();
                        }
                    }
                    // The down event is never intercepted, so taps and vertical scrolls still
                    // reach the RecyclerView and its children.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // A swipe is taken only when the horizontal move passes the touch slop and is
                    // larger than the vertical one. From then on the RecyclerView sends the rest
                    // of the gesture to onTouchEvent.
                    if (captured != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (captured == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The finger moving left scrolls the row further open. With downScroll 0, a
                    // 200 px menu and the finger 80 px to the left of the down point, the scroll
                    // is 80; the clamp keeps it within 0..200.
                    int scroll = (int) (downScroll - (e.getX() - downX));
                    captured.scrollTo(Math.max(0, Math.min(scroll, captured.getMenuWidth())), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // More than half open snaps open, otherwise shut. With a 200 px menu, a
                    // release at 120 opens and a release at 100 closes.
                    if (captured.getScrollX() > captured.getMenuWidth() / 2) {
                        captured.open();
                    } else {
                        captured.close();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        /**
         * Child requests to stop interception are ignored; the swipe state is reset on each
         * ACTION_DOWN anyway.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
