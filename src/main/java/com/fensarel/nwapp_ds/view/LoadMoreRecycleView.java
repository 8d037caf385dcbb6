/*
 * Sets itself up as a vertical list with a default item animator and dividers. It calls an
 * optional listener when a downward scroll comes to rest with the last item visible, which a
 * caller can use to load more items. Only the scroll listener added in initView triggers the
 * callback, and the listener field may stay null.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecycleView extends RecyclerView {

    private OnScrollToLastListener onScrollToLastListener;

    public LoadMoreRecycleView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The constructors call this method, so an override in a subclass runs before that subclass's
     * own fields are initialised.
     */
    protected void initView() {
        setLayoutManager(new LinearLayoutManager(this.getContext()));
        setItemAnimator(new DefaultItemAnimator());
        addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向下滑动
            boolean isSlidingDown = false;

            // Keeps only the sign of the latest scroll delta, so the flag reflects the last
            // movement before the scroll stops.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy大于0表示向下滑动
                isSlidingDown = dy > 0;
            }

            // Fires only when the list becomes idle after moving downward with the last item
            // showing. For example, with 20 items and last visible position 19, 19 + 1 equals 20,
            // so the listener runs. The cast requires the layout manager to still be a
            // LinearLayoutManager.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && isSlidingDown
                        && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                    if (onScrollToLastListener != null) {
                        onScrollToLastListener.scrollToLast();
                    }
                }
            }
        });
    }

    public void setOnScrollToLastListener(OnScrollToLastListener onScrollToLastListener) {
        this.onScrollToLastListener = onScrollToLastListener;
    }

    /**
     * 自定义接口，用于回调滑动到底部的事件
     */
    public interface OnScrollToLastListener {
        void scrollToLast();
    }
}
