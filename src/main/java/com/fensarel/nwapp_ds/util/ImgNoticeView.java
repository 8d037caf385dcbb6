/*
 * Both constructors set the interval, so a flipper made in code and one inflated from layout XML
 * turn at the same pace.
 */
package com.fensarel.nwapp_ds.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A flipper for picture notices, turning every 3 s.
 */
public class ImgNoticeView extends ViewFlipper {

    public ImgNoticeView(Context context) {
        super(context);
        setFlipInterval(3000);
    }

    public ImgNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }
}
