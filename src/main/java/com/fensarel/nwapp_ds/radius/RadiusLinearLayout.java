package com.fensarel.nwapp_ds.radius;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fensarel.nwapp_ds.util.DisplayUtil;

/**
 * A LinearLayout on a card with rounded corners, in the colour of its layout background at first.
 * setStartColor and setEndColor fill the card with a left-to-right gradient between the two
 * colours; equal colours give a plain card.
 */
public class RadiusLinearLayout extends LinearLayout {

    private int startColor;
    private int endColor;

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundBackground();
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundBackground();
    }

    /**
     * A plain colour background from the layout becomes a rounded card of that colour.
     */
    private void roundBackground() {
        if (getBackground() instanceof ColorDrawable) {
            startColor = ((ColorDrawable) getBackground()).getColor();
            endColor = startColor;
            applyColors();
        }
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        applyColors();
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        applyColors();
    }

    private void applyColors() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(DisplayUtil.dip2px(getContext(), 10));
        setBackground(drawable);
    }
}
