/*
 * Shows a sequence of images fetched by URL as frames on a TextureView, played on a timer. setUrls
 * tears down any previous batch, sizes the bitmap and Glide target arrays to the URL count and
 * calls loadImages. loadImages requests every image through Glide while a horizontal progress
 * dialog counts finished loads. When the last slot fills, an ImagePlayerAssistor is built from the
 * shared option and playerListener. Its ticks call playFrame, which locks the canvas, draws the
 * indexed bitmap into a rectangle chosen by scaleType and posts it. Until then the Player controls
 * and the settings setters do nothing, because playerAssistor is null.
 */
package com.fensarel.nwapp_ds.util.playerutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.R;

public class ImagePlayerView extends TextureView implements TextureView.SurfaceTextureListener, Player {
    private static final String TAG = "ImagePlayerView";
    /**
     * Read by calDestRect on every draw, so a change shows on the next frame; FitXY stretches each
     * bitmap over the whole view.
     */
    private ScaleType scaleType = ScaleType.FitXY;
    /**
     * One slot per URL, filled at the URL's index by the Glide callback; playback is only set up
     * once no slot is null.
     */
    private Bitmap[] cachedBitmaps;
    private String[] urls;
    /**
     * Null until every image of the current batch has loaded, and reset to null by setUrls; every
     * control method checks it and does nothing while it is null.
     */
    private PlayerAssistor playerAssistor;
    private String mExampleString;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;
    private ProgressDialog dialog;
    private DialogListener dialogListener;
    private Paint paint = new Paint();
    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;
    /**
     * Filled from XML attributes in init and handed by reference to each assistor, so the settings
     * setters below write into this same object; setUrls overwrites its length with the URL count.
     */
    private PlayerAssistor.Option option;
    private PlayerAssistor.PlayerListener playerListener;
    /**
     * Kept so that requests can be cleared when new URLs arrive, when the dialog is cancelled or
     * when the surface is destroyed.
     */
    private SimpleTarget[] targets;
    private int mExampleColor = Color.RED;

    public ImagePlayerView(Context context) {
        super(context);
        init(null, 0);
    }

    public ImagePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ImagePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        option = new PlayerAssistor.Option();
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ImagePlayerView, defStyle, 0);

        mExampleString = a.getString(R.styleable.ImagePlayerView_exampleString);
        mExampleColor = a.getColor(R.styleable.ImagePlayerView_exampleColor, mExampleColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mExampleDimension = a.getDimension(R.styleable.ImagePlayerView_exampleDimension, mExampleDimension);

        if (a.hasValue(R.styleable.ImagePlayerView_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(
                    R.styleable.ImagePlayerView_exampleDrawable);
            mExampleDrawable.setCallback(this);
        }
        // Attribute defaults are autoStart off, loop on and a delay of 100 ms, which replaces
        // Option's own 200 ms default.
        option.setAutoStart(a.getBoolean(R.styleable.ImagePlayerView_autoStart, false));
        option.setLoop(a.getBoolean(R.styleable.ImagePlayerView_loop, true));
        option.setDelay(a.getInteger(R.styleable.ImagePlayerView_delay, 100));
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Reads the assistor's settings, so this reports false until loading finishes, even when the
     * autoStart attribute is set.
     */
    public boolean isAutoStart() {
        if (playerAssistor != null) {
            return playerAssistor.getSettings().isAutoStart();
        } else
            return false;
    }

    /**
     * Dropped before loading completes. Afterwards it writes the shared option, but the assistor
     * reads autoStart only in its constructor, so the value matters for the next setUrls batch.
     */
    public void setAutoStart(boolean autoStart) {
        if (playerAssistor != null) {
            playerAssistor.getSettings().setAutoStart(autoStart);
        }
    }

    /**
     * 是否循环播放
     *
     * @param loop
     */
    public void setLoop(boolean loop) {
        if (playerAssistor != null)
            playerAssistor.getSettings().setLoop(loop);
    }

    public void setSleep(long sleep) {
        if (playerAssistor != null)
            playerAssistor.getSettings().setSleep(sleep);
    }

    /**
     * The runner reads the delay on every repost, so a new value applies from the next tick.
     */
    public void setDelay(long delay) {
        if (playerAssistor != null) {
            playerAssistor.getSettings().setDelay(delay);
        }
    }

    /**
     * 设置要播放的Url路径
     *
     * @param urls
     */
    public void setUrls(final String[] urls) {
        // Tears down the previous batch first: stops and drops the assistor, dismisses the dialog
        // and clears the old Glide targets, so their callbacks do not fill the new arrays.
        if (playerAssistor != null) {
            playerAssistor.stop();
            playerAssistor = null;
        }
        if (dialog != null)
            dialog.dismiss();
        if (targets != null)
            for (SimpleTarget target : targets)
                Glide.with(getContext()).clear(target);
        this.urls = urls;
        // urls must be non-null. With an empty array no request starts, so no assistor is created
        // and nothing dismisses the dialog.
        cachedBitmaps = new Bitmap[urls.length];
        targets = new SimpleTarget[urls.length];
        // The frame count equals the URL count; for example, 5 URLs play frames 0 to 4.
        option.setLength(urls.length);
        loadImages();
    }


    private void loadImages() {
        dialog = new ProgressDialog(getContext());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(urls.length);
        // Cancelling clears all requests and drops the cached bitmaps before telling the
        // DialogListener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                for (SimpleTarget target : targets)
                    Glide.with(getContext()).clear(target);
                cachedBitmaps = null;
                destroyDrawingCache();
                if (dialogListener != null) {
                    dialogListener.onCanceledByUser();
                }
            }
        });
        dialog.show();
        for (int i = 0; i < urls.length; i++) {
            if (cachedBitmaps[i] == null) {
                final int finalIndex = i;
                // finalIndex pins each callback to its own slot, whatever order the downloads
                // finish in.
                targets[i] = (SimpleTarget) Glide.with(getContext())
                        .asBitmap()
                        .load(urls[i])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                cachedBitmaps[finalIndex] = resource;
                                // Progress is the number of filled slots; for example, 3 of 5
                                // loaded gives 3 on a dialog whose max is 5.
                                dialog.setProgress(getCachedCount(cachedBitmaps, urls.length));
                                if (isLoadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // Only the callback that fills the last slot gets here.
                                        // With autoStart set, the constructor starts playback
                                        // before onLoadSuceess is reported, and if it throws,
                                        // playerAssistor stays unassigned.
                                        playerAssistor = new ImagePlayerAssistor(option, playerListener);
                                        playerAssistor.getListener().onLoadSuceess();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            private int getCachedCount(Bitmap[] bitmaps, int max) {
                                int count = 0;
                                for (int i = 0; i < urls.length; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean isLoadAll() {
                                for (int i = 0; i < urls.length; i++) {
                                    if (cachedBitmaps[i] == null)
                                        return false;
                                }
                                return true;
                            }
                        });
            }
        }
    }

    /**
     * Maps a bitmap onto view coordinates by scaleType; the source rectangle is always the whole
     * bitmap.
     */
    private Rect calDestRect(Bitmap bitmap) {
        Rect destRect = new Rect();
        switch (scaleType) {
            case Center:
                // For example, a 1080x720 view and a 400x300 bitmap give 340,210 to 740,510. A
                // bitmap larger than the view gets negative starts and is cropped.
                int startX = (getWidth() - bitmap.getWidth()) / 2;
                int startY = (getHeight() - bitmap.getHeight()) / 2;
                destRect.set(startX, startY, bitmap.getWidth() + startX, bitmap.getHeight() + startY);
                break;
            case AutoFit:
                int sx = 0;
                int sy;
                // Fit to height first. For example, in a 1080x720 view an 800x600 bitmap scales to
                // 960 wide, giving offsetX 60 and the rectangle 60,0 to 1020,720.
                int offsetX = (int) ((getWidth() - ((double) bitmap.getWidth() * getHeight()) / bitmap.getHeight()) / 2);
                int ex = (int) (offsetX + ((double) bitmap.getWidth() * getHeight()) / bitmap.getHeight());
                int ey = getHeight();
                // A negative offsetX means the height-fitted width overflows. For example, a
                // 1600x600 bitmap in 1080x720 scales to 1080x405 instead, with sy 157 and ey 562.
                if (offsetX < 0) {
                    // Fit to width, center vertically
                    sy = (int) ((getHeight() - ((double) bitmap.getHeight() * getWidth()) / bitmap.getWidth()) / 2);
                    ex = getWidth();
                    ey = (int) (sy + ((double) bitmap.getHeight() * getWidth()) / bitmap.getWidth());
                } else {
                    sx = offsetX;
                    sy = 0;
                }
                destRect.set(sx, sy, ex, ey);
                break;
            case FitXY:
                destRect.set(0, 0, getWidth(), getHeight());
                break;
            default:
                // Any other value draws the bitmap at its own size at the top-left corner.
                destRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                break;
        }
        return destRect;
    }

    /**
     * Stored as well, so that the assistor built after the next load receives it.
     */
    public void setPlayerListener(PlayerAssistor.PlayerListener listener) {
        this.playerListener = listener;
        if (playerAssistor != null)
            playerAssistor.setListener(listener);
    }

    /**
     * The text width is 0 when no string is set; the height is taken from the bottom of the font
     * metrics.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mExampleString == null ? 0 : mTextPaint.measureText(mExampleString);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return mExampleString;
    }

    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        mExampleString = exampleString;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return mExampleColor;
    }

    /**
     * Sets the view's example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        mExampleColor = exampleColor;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return mExampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        mExampleDimension = exampleDimension;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        mExampleDrawable = exampleDrawable;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Precondition: images must already be loaded, since playerAssistor is used here without a
        // null check.
        playerAssistor.play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture after playback stops and
        // the bitmaps are dropped.
        playerAssistor.stop();
        for (SimpleTarget target : targets)
            Glide.with(getContext()).clear(target);
        cachedBitmaps = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void slide(int position) {
        if (playerAssistor != null)
            playerAssistor.slide(position);
    }

    @Override
    public void play() {
        if (playerAssistor != null)
            playerAssistor.play();
    }

    @Override
    public void pause() {
        if (playerAssistor != null)
            playerAssistor.pause();
    }

    @Override
    public void stop() {
        if (playerAssistor != null)
            playerAssistor.stop();
    }

    @Override
    public void prev() {
        if (playerAssistor != null)
            playerAssistor.prev();
    }

    @Override
    public void next() {
        if (playerAssistor != null)
            playerAssistor.next();
    }

    @Override
    public void first() {
        if (playerAssistor != null)
            playerAssistor.first();
    }

    @Override
    public void last() {
        if (playerAssistor != null)
            playerAssistor.last();
    }

    @Override
    public boolean isPlaying() {
        if (playerAssistor != null)
            return playerAssistor.isPlaying();
        else
            return false;
    }

    public void canceledByUser() {
    }

    /**
     * Notified only when the user cancels the loading dialog.
     */
    public interface DialogListener {
        void onCanceledByUser();
    }

    enum ScaleType {
        Center, AutoFit, FitXY
    }

    /**
     * Reads the outer view's urls, cachedBitmaps, paint and playerListener, so it always draws the
     * current batch.
     */
    private class ImagePlayerAssistor extends PlayerAssistor {
        ImagePlayerAssistor(Option settings, PlayerListener listener) throws Exception {
            super(settings, listener);
        }

        @Override
        public void playFrame(int index) throws NullPointerException {
            // Only an in-range index whose slot is loaded is drawn and reported through onFrame;
            // any other index draws nothing.
            if (urls != null) {
                for (int i = 0; i < urls.length; i++) {
                    if (i == index && cachedBitmaps[i] != null) {
                        // Each drawn frame locks the canvas, draws and posts in that order.
                        Canvas canvas = lockCanvas();
                        drawBitmap(canvas, cachedBitmaps[i]);
                        unlockCanvasAndPost(canvas);
                        if (playerListener != null)
                            playerListener.onFrame(i);
                    }
                }
            } else
                Log.d("Urls can't be null!", TAG);
        }

        private void drawBitmap(Canvas canvas, Bitmap bitmap) {
            if (canvas != null) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), calDestRect(bitmap), paint);
            }
        }
    }
}
