/*
 * Shows notice texts one at a time in a ViewFlipper, each as a white, single-line TextView that
 * ends in an ellipsis when too long. addNotice builds one child per text and tags it with its
 * index. The list is kept, so a tap can look up the text by that index and pass both to the
 * registered listener. Children change every 3000 ms with the notice_in and notice_out animations
 * once flipping has been started.
 */
package com.fensarel.nwapp_ds.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_ds.R;

import java.util.List;

/**
 * A flipper of one-line text notices: each shows for 3 s, then the next slides in once
 * startFlipping has been called. A tap reports the notice's position and text.
 */
public class TextNoticeView extends ViewFlipper implements View.OnClickListener {

    private OnNoticeClickListener listener;
    /**
     * The list given to addNotice, read by onClick through a child's tag.
     */
    private List<String> list;

    public TextNoticeView(Context context) {
        super(context);
        init(context);
    }

    public TextNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_out));
    }

    /**
     * Replaces the shown notices with the list's texts.
     */
    public void addNotice(List<String> notices) {
        // The caller's list itself is kept, not a copy, so onClick reads whatever it holds at tap
        // time. A null list fails at size() below.
        this.list = notices;
        // Clears the earlier notices, so a second call replaces them instead of appending.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(notices.get(i));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The tag is the index into list; for example, the third notice carries 2.
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Taps before a listener is set are ignored.
        if (listener != null) {
            listener.onNoticeClick(position, list.get(position));
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position, String notice);
    }
}
