/*
 * Draws the picture through one image matrix made from two parts. baseMatrix fits the picture into
 * the view, and zoomMatrix holds the user's pinch, double-tap and pan applied on top of it. scale
 * follows the zoom factor inside 1..MAX_SCALE. Every change rebuilds drawMatrix as the base
 * followed by the zoom. The base is recomputed, and the zoom cleared, whenever the view's size or
 * the drawable changes.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture can be zoomed (pinch, double tap between 1x and 2x) and moved
 * while zoomed. The picture starts fitted to the view and centred, and never shrinks below
 * that. A single tap reports to the OnClickDismissListener (or the click listener without one).
 */
public class ZoomImageView extends ImageView {

    /**
     * The zoom factor is kept between 1 and this value; 1 is the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnClickDismissListener {
        void onClick();
    }

    /**
     * Fits the drawable into the view, centred, keeping its aspect ratio.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the fit in view coordinates.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * The zoom factor held in zoomMatrix, kept so that clamping and double-tap can be done without
     * reading the matrix.
     */
    private float scale = 1f;
    private OnClickDismissListener onClickDismissListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Only MATRIX scaling makes ImageView draw with the matrix set in applyMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onClickDismissListener != null) {
                    onClickDismissListener.onClick();
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to 1; otherwise it zooms to 2 about the tapped point.
                float target = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 a drag does nothing, so the fitted picture stays centred.
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnClickDismissListener(OnClickDismissListener onClickDismissListener) {
        this.onClickDismissListener = onClickDismissListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call this, for example for android:src, before this
        // class's fields are initialised, and baseMatrix is still null then; onSizeChanged fits
        // the picture later.
        if (baseMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * Fits the picture to the view, centred, at scale 1.
     */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        scale = 1f;
        // Without a drawable, a laid-out size or an intrinsic size, the base stays the identity
        // matrix and the picture is drawn as it is.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested factor is cut to what keeps scale within 1..4. At scale 3 a pinch factor
        // of 2 becomes 4/3, giving scale 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        // Back at 1, any pan left in zoomMatrix is dropped, so the picture returns to its centred
        // fit.
        if (scale == 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so pan distances and pinch focus points stay
        // in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and the tap and drag gestures are read from
        // the same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The whole gesture is always consumed, so the view keeps receiving the moves and the up
        // event.
        return true;
    }
}
