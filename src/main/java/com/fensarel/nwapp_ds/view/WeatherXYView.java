/*
 * Draws hourly items side by side in equal columns of the view's width, with the hour, an icon, a
 * temperature label and a point on a line. The curve is scaled between the highest and lowest
 * readable temperatures. Items whose temperature cannot be read get no point, and the line joins
 * the neighbouring points across them. The icons are decoded from resources once each and kept in
 * a cache keyed by resource id.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.forecast.HourGrid;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.WeatherUtils;

import java.util.List;

/**
 * The next hours as a temperature curve: one column per hour with its time, weather icon and
 * temperature. Sunrise and sunset items (weatherCode -1 and -2) show their icon and their text
 * ("日出", "日落") instead of a point of the curve. Laid out with a fixed width the columns share
 * it; with wrap_content each column is 50dp wide, for a horizontal scroll view.
 */
public class WeatherXYView extends View {

    /**
     * Set only through setData, which re-measures, because the wrap_content width depends on the
     * item count.
     */
    private List<HourGrid> dataList;

    protected int lineColor = Color.WHITE;
    protected int subTextColor = Color.parseColor("#CCFFFFFF");
    protected int textColor = Color.WHITE;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Decoded icons by resource id, kept for the life of the view and reused on every draw.
     */
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public WeatherXYView(Context context) {
        super(context);
        init();
    }

    public WeatherXYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherXYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1.5f));
        pointPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(List<HourGrid> data) {
        dataList = data;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = dataList == null ? 0 : dataList.size();
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || count == 0) {
            // With an exact width, or with nothing to show, the columns share the given width.
            // Otherwise each item gets 50dp, so 24 items ask for 1200dp.
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        } else {
            width = DisplayUtil.dip2px(getContext(), 50) * count;
        }
        // 180dp is used only when the height is UNSPECIFIED; an AT_MOST or EXACTLY spec gives its
        // own size.
        int height = getDefaultSize(DisplayUtil.dip2px(getContext(), 180), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int count = dataList.size();
        float itemWidth = getWidth() / (float) count;
        float textHeight = DisplayUtil.dip2px(getContext(), 18);
        float iconSize = Math.min(DisplayUtil.dip2px(getContext(), 24), itemWidth - 4);
        // The curve starts below a row for the hour text, the icon, a row for the point labels and
        // an 8dp gap; a text height is left free at the bottom.
        float curveTop = textHeight * 2 + iconSize + DisplayUtil.dip2px(getContext(), 8);
        float curveHeight = getHeight() - curveTop - textHeight;

        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (HourGrid item : dataList) {
            Float t = temperature(item);
            if (t != null) {
                max = Math.max(max, t);
                min = Math.min(min, t);
            }
        }
        // When all readable temperatures are equal the range would be 0, so 1 is used instead and
        // every point sits on curveTop.
        float range = max > min ? max - min : 1;
        // Narrow columns label only every step-th hour, so the texts do not overlap.
        int step = Math.max(1, (int) Math.ceil(DisplayUtil.dip2px(getContext(), 36) / itemWidth));

        linePaint.setColor(lineColor);
        pointPaint.setColor(lineColor);
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < count; i++) {
            HourGrid item = dataList.get(i);
            // Each point is drawn at the centre of its column.
            float x = itemWidth * i + itemWidth / 2;
            boolean labelled = i % step == 0;
            textPaint.setColor(subTextColor);
            if (labelled) {
                canvas.drawText(item.getHour() == null ? "" : item.getHour(), x, textHeight, textPaint);
            }

            Bitmap icon = labelled ? icon(item.getWeatherCode()) : null;
            if (icon != null) {
                RectF dst = new RectF(x - iconSize / 2, textHeight + 6, x + iconSize / 2, textHeight + 6 + iconSize);
                canvas.drawBitmap(icon, null, dst, null);
            }

            textPaint.setColor(textColor);
            Float t = temperature(item);
            // An item with no usable number shows its raw temperature text halfway down the curve
            // area and adds no point, so the path carries on from the previous point.
            if (t == null) {
                if (labelled) {
                    canvas.drawText(item.getTemperature() == null ? "" : item.getTemperature(), x,
                            curveTop + curveHeight / 2, textPaint);
                }
                continue;
            }
            // The highest value lands on curveTop and the lowest at the bottom. With max 30, min
            // 20 and t 25, y is curveTop plus half of curveHeight.
            float y = curveTop + (max - t) / range * curveHeight;
            canvas.drawCircle(x, y, DisplayUtil.dip2px(getContext(), 3), pointPaint);
            if (labelled) {
                // The label is rounded to a whole degree and drawn 10 px above the point.
                canvas.drawText(Math.round(t) + "°", x, y - 10, textPaint);
            }
            if (started) {
                path.lineTo(x, y);
            } else {
                // The path starts at the first item with a temperature, which need not be column
                // 0.
                path.moveTo(x, y);
                started = true;
            }
        }
        // The line is drawn after the loop, on top of the points.
        canvas.drawPath(path, linePaint);
    }

    /**
     * The item's temperature, or null for the sunrise and sunset items and unreadable values.
     */
    private Float temperature(HourGrid item) {
        // A negative weather code marks the sunrise or sunset items, which have no point even if
        // their text is a number.
        if (item.getWeatherCode() < 0 || item.getTemperature() == null) {
            return null;
        }
        try {
            float t = Float.parseFloat(item.getTemperature());
            // Values outside ±999 are treated as unreadable, so one odd value cannot flatten the
            // scale for the others.
            return t > 999 || t < -999 ? null : t;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Bitmap icon(int weatherCode) {
        int resId;
        if (weatherCode == -1) {
            resId = R.mipmap.ic_sun_start;
        } else if (weatherCode == -2) {
            resId = R.mipmap.ic_sun_end;
        } else {
            // Other codes map to an icon resource through WeatherUtils; a resource id of 0 draws
            // no icon.
            resId = WeatherUtils.cvtWeatherCode2Icon(weatherCode, true);
        }
        if (resId == 0) {
            return null;
        }
        Bitmap bitmap = icons.get(resId);
        if (bitmap == null) {
            // Decoded at most once per resource, on the first draw that needs it.
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            icons.put(resId, bitmap);
        }
        return bitmap;
    }
}
