/*
 * Lays its children out left to right in rows and keeps the checked state of its RadioButton
 * children in step. Each RadioButton added gets an id and the shared childListener. The selection
 * is held only as an id in checkedId; the old button is found again with findViewById and
 * unchecked while protectFromCheckedChange is set, so its own callback does not act on the group.
 * onMeasure and onLayout apply the same wrapping test, and both read MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * A radio group that lays its RadioButtons (its direct children) out in rows, wrapping to a new
 * row when one is full. As in RadioGroup one button at most is checked: a button checked in the
 * layout (android:checked) is the checked one once inflated, checking another unchecks it and
 * the listener hears of every change of the checked id.
 */
public class MultiLineRadioGroup extends ViewGroup {

    /**
     * Told of each change of the checked id made through childListener; a checked button added
     * with addView does not call it.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    /**
     * The id of the one checked button, or View.NO_ID while none has been checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while the group itself unchecks the previous button; childListener returns at once
     * when it is set, so the group's own change cannot start a second round.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Shared by every RadioButton child. Unchecking is ignored and only a button becoming checked
     * moves the selection. If button A (id 5) is checked and B (id 7) is tapped, this calls
     * setCheckedId(7), which unchecks A and reports 7.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children that are not RadioButtons are still laid out, but they take no part in the
        // selection.
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            // The selection is stored and looked up by id, so a button without one gets a
            // generated id before it is tracked.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button inflated with android:checked becomes the selection and the earlier one is
            // unchecked. The flag keeps the earlier button's callback quiet, and the listener is
            // not told.
            if (button.isChecked()) {
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                checkedId = button.getId();
            }
            // The listener is set after the checked state has been read, so the button's own
            // checked state at this point never reaches childListener.
            button.setOnCheckedChangeListener(childListener);
        }
        // The button is only attached here, after the bookkeeping; findViewById above can still
        // find the earlier checked button because it is already a child.
        super.addView(child, index, params);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedId(int id) {
        // Checking the already checked button again changes nothing and does not notify.
        if (id == checkedId) {
            return;
        }
        // The old button is unchecked under the flag; otherwise its uncheck callback would reach
        // childListener while the group is part way through the change.
        if (checkedId != View.NO_ID && id != View.NO_ID) {
            protectFromCheckedChange = true;
            setCheckedStateForView(checkedId, false);
            protectFromCheckedChange = false;
        }
        // checkedId is updated before the listener runs, so getCheckedRadioButtonId inside the
        // callback already returns the new id.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group and its descendants; an id that is no longer found, or
        // that is not a RadioButton, is skipped without error.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The children are measured against the group's own specs with no width marked as
            // used; the wrapping below only decides rows and does not shrink a child.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A new row starts only when the current one already holds something. A child wider
            // than maxWidth therefore sits alone on its own row and never leaves an empty row
            // above it. With maxWidth 300 and three children of 120, the rows are 240 and 120.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The widest row and the sum of row heights, plus padding; resolveSize then holds the
        // result within an EXACTLY or AT_MOST spec.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit comes from the laid-out width, and x > getPaddingLeft() plays the part
        // that lineWidth > 0 plays in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Each child sits inside its margins, and x then advances by the child's width plus
            // both margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams, so every path that
     * makes params here produces that type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of another type fail this check; ViewGroup then passes them to
        // generateLayoutParams(LayoutParams), which converts them.
        return p instanceof MarginLayoutParams;
    }
}
