package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The radio button of the station maps' option tabs (element, time mode, display mode), which the
 * screens show, hide and check by code. It behaves as a RadioButton inside its RadioGroup.
 */
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
