/*
 * Stand-in for NiceSpinner (org.angmarch.views) written for this project.
 * NiceSpinner: a text view showing the selected item of its adapter (or of a plain list given to
 * attachDataSource) with a small arrow. A tap opens a popup list; picking an item selects it,
 * shows it and calls both kinds of listener. setSelectedIndex only changes what is shown and
 * calls no listener.
 */
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A tap here lists every item, the shown one included, and the listeners get the adapter position
 * unchanged. This is unlike NiceSpinner, which leaves the selected item out of its drop-down list
 * and shifts the positions after it by one.
 */
public class NiceSpinner extends TextView {
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListAdapter adapter;
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(8);
        setPadding(Math.max(getPaddingLeft(), pad), Math.max(getPaddingTop(), pad),
                getPaddingRight() + dp(24), Math.max(getPaddingBottom(), pad));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setClickable(true);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        showSelected();
    }

    /** Shows the items' toString() texts. */
    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, list));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        showSelected();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    private void showSelected() {
        if (adapter != null && selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            setText(String.valueOf(adapter.getItem(selectedIndex)));
        } else if (adapter == null || adapter.getCount() == 0) {
            setText("");
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                selectedIndex = position;
                showSelected();
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popup.show();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = dp(5);
        float cx = getWidth() - dp(14);
        float cy = getHeight() / 2f;
        Path arrow = new Path();
        arrow.moveTo(cx - size, cy - size / 2);
        arrow.lineTo(cx + size, cy - size / 2);
        arrow.lineTo(cx, cy + size / 2);
        arrow.close();
        arrowPaint.setColor(getCurrentTextColor());
        canvas.drawPath(arrow, arrowPaint);
    }
}
