/*
 * Draws a row of daily forecast columns, one per ForecastDayWeather, each showing the weekday, an
 * MM/dd date, day weather text and icon, high and low temperature dots joined across columns into
 * two polylines, then a night icon and night text. setData stores the list and color strings,
 * rebuilds sizes and paints in init, then requests layout and a redraw. onMeasure sizes the view
 * to column count times column width. onDraw first scans every day for the temperature extremes so
 * all dots share one vertical scale, then draws each column. Unparseable temperatures borrow from
 * a neighbouring day, and values of 999 or more are treated as missing. init reads colorStrings at
 * indexes 0 to 4, so the array needs at least five entries.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_ds.bean.forecast.WeatherDay;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.WeatherUtils;

import java.util.List;

/**
 * 自定义 7 day
 */
public class WeatherWHView extends View {


    /**
     * Forecast days in column order; when null or empty, onDraw draws nothing and onMeasure keeps
     * the width chosen by super.onMeasure.
     */
    private List<ForecastDayWeather> dataList;

    /**
     * Screen width in pixels from DisplayUtil, read in init; it sets the column width and the fill
     * check in onMeasure.
     */
    private int screenWidth;
    private int marginTop;
    private int curveHeight;
    private float textSize;
    private float textSize12;
    private int textHeight;
    private int iconSize;

    /**
     * Index 0 is the border color, 1 the weekday and weather text, 2 the date text, 3 the high
     * temperature dots and line, 4 the low ones; each is passed to Color.parseColor.
     */
    private String[] colorStrings;

    private Paint borderPaint;

    private Paint dividePaint;
    private Paint textPaint;
    private Paint weekPaint;
    private Paint weatherIconPaint;
    private Paint maxCirclePaint;
    private Paint minCirclePaint;

    private Paint focusPaint;

    private Paint futureMaxTempLinePaint;
    private Paint futureMinTempLinePaint;

    private Paint formatPaint;
    /**
     * Column width in pixels; init sets it and onMeasure may widen it, and itemWidth * i gives the
     * left edge of column i.
     */
    private int itemWidth;
    /**
     * Height computed in onMeasure; onDraw declares a local of the same name from
     * getMeasuredHeight, so the lines written with this.measuredHeight read this field.
     */
    private int measuredHeight;
    /**
     * Index of the column drawn under the translucent focusPaint overlay; -1 matches no column.
     */
    private int selectedItem = -1;
    int sunrise;
    int sunset;

    public WeatherWHView(Context context) {
        super(context);
    }

    public WeatherWHView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherWHView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The paints exist only after this runs init, and onDraw returns before touching them while
     * dataList is null or empty. The array is stored as the same reference that was passed in.
     */
    public void setData(List<ForecastDayWeather> data, String[] colorStrings) {
        dataList = data;
        this.colorStrings = colorStrings;
        init();
        // Layout is requested because the measured width depends on the list size; invalidate then
        // redraws with the new paints.
        requestLayout();
        invalidate();
    }

    private void init() {
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        // 每个 item 代表一天
        itemWidth = DisplayUtil.dip2px(getContext(), 50);
        // Rounds the column width so a whole number of columns spans the screen; e.g. a 1080 px
        // screen with a 150 px base gives 1080 / 150 = 7 columns and 1080 / 7 = 154 px, both
        // integer divisions.
        itemWidth = screenWidth / (screenWidth / itemWidth);
        marginTop = DisplayUtil.dip2px(getContext(), 8);
        curveHeight = DisplayUtil.dip2px(getContext(), 70);
        textSize = DisplayUtil.dip2px(getContext(), 14);
        textSize12 = DisplayUtil.dip2px(getContext(), 12);
        textHeight = DisplayUtil.dip2px(getContext(), 18);
        iconSize = DisplayUtil.dip2px(getContext(), 30);

        {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            borderPaint.setColor(Color.parseColor(colorStrings[0]));
            borderPaint.setAntiAlias(true);
        }

        {
            dividePaint = new Paint();
            dividePaint.setStyle(Paint.Style.STROKE);
            dividePaint.setStrokeWidth(2);
            dividePaint.setColor(Color.parseColor("#40FFFFFF"));
            dividePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0)); //前面数值为实线长度，后面数值为空白区域长度
            dividePaint.setAntiAlias(true);
        }

        {
            // 天气字体
            textPaint = new Paint();
            textPaint.setColor(Color.parseColor(colorStrings[1]));
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
        }

        {
            // 日期字体
            formatPaint = new Paint();
            formatPaint.setColor(Color.parseColor(colorStrings[2]));
            formatPaint.setTextSize(textSize12);
            formatPaint.setAntiAlias(true);
        }

        {
            // 星期字体
            weekPaint = new Paint();
            weekPaint.setColor(Color.parseColor(colorStrings[1]));
            weekPaint.setTextSize(textSize);
            weekPaint.setAntiAlias(true);
        }

        {
            // 天气预报Icon
            weatherIconPaint = new Paint();
            weatherIconPaint.setStyle(Paint.Style.STROKE);
            weatherIconPaint.setTextSize(textSize);
            // drawBitmap also takes this paint, but its yellow color and text size only show in
            // the "白天" text drawn when no day bitmap decodes.
            weatherIconPaint.setColor(Color.YELLOW);
            weatherIconPaint.setAntiAlias(true);
        }

        {
            // 用于绘制最高气温的圆点
            maxCirclePaint = new Paint();
            maxCirclePaint.setStyle(Paint.Style.FILL);
            maxCirclePaint.setColor(Color.parseColor(colorStrings[3]));
            maxCirclePaint.setAntiAlias(true);
        }

        {
            // 用于绘制最低气温的圆点
            minCirclePaint = new Paint();
            minCirclePaint.setStyle(Paint.Style.FILL);
            minCirclePaint.setColor(Color.parseColor(colorStrings[4]));
            minCirclePaint.setAntiAlias(true);
        }

        {
            // 最高气温的曲线画笔
            futureMaxTempLinePaint = new Paint();
            futureMaxTempLinePaint.setStyle(Paint.Style.STROKE);
            futureMaxTempLinePaint.setStrokeWidth(3);
            futureMaxTempLinePaint.setColor(Color.parseColor(colorStrings[3]));
            futureMaxTempLinePaint.setAntiAlias(true);
        }

        {
            // 最低气温的曲线画笔
            futureMinTempLinePaint = new Paint();
            futureMinTempLinePaint.setStyle(Paint.Style.STROKE);
            futureMinTempLinePaint.setStrokeWidth(3);
            futureMinTempLinePaint.setColor(Color.parseColor(colorStrings[4]));
            futureMinTempLinePaint.setAntiAlias(true);
        }

        {
            focusPaint = new Paint();
            focusPaint.setStyle(Paint.Style.FILL);
            // Black at alpha 100 of 255 dims the selected column under its text and icons.
            focusPaint.setColor(Color.argb(100, 0, 0, 0));
            focusPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度由上下边距、白天和夜晚两个图标、五行文字以及曲线区域组成
        measuredHeight = marginTop * 2 + iconSize * 2 + textHeight * 5 + curveHeight;
        if (dataList != null && dataList.size() != 0) {
            // 数据不足以铺满屏幕时，按屏幕宽度平分每一项
            if (itemWidth * dataList.size() < screenWidth) {
                // Example: a 1080 px screen with 4 days of 154 px gives 616 < 1080, so with a 144
                // px margin the width becomes (1080 - 144) / 4 = 234. The field keeps the new
                // value, so a later measure compares against 234, not the init width.
                itemWidth = (int) Math.ceil((screenWidth - DisplayUtil.dip2px(getContext(), 48)) / dataList.size());
            }
            // With many days the total width can exceed the screen, since it is the column count
            // times itemWidth.
            setMeasuredDimension(itemWidth * dataList.size(), measuredHeight);
        } else {
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // This early return also keeps onDraw away from the paints before setData has run init.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // 绘制外边框
        canvas.drawLine(0, 0, measuredWidth, 0, borderPaint);
        canvas.drawLine(0, measuredHeight, measuredWidth, measuredHeight, borderPaint);

        int dataSize = dataList.size();

        // 布局两条曲线（分别是最高气温和最低气温）的绘图路径
        Path futureMaxTempPath = new Path();
        Path futureMinTempPath = new Path();

        DateUtils.calcDaysInterval(System.currentTimeMillis(), dataList.get(0).getDt());

        // 保存气温的极值，用于确定曲线的高度比例
        int maxValue = -9999;
        int minValue = 9999;

        // First pass, finding extremes only. On a parse failure the last day takes its previous
        // day's value and any other day its next day's; if that also fails, including a one-item
        // list where index -1 throws, the high becomes 0. The drawing pass repeats the same
        // fallback so dots match these extremes.
        for (int i = 0; i < dataList.size(); i++) {
            ForecastDayWeather item = dataList.get(i);
            float futureMaxTempValue;
            float futureMinTempValue;
            try {
                futureMaxTempValue = Float.parseFloat(item.getMain().getTemp_max() + "");
            } catch (Exception ex) {
                try {
                    if (i == dataList.size() - 1) {
                        futureMaxTempValue = Float.parseFloat(dataList.get(i - 1).getMain().getTemp_max() + "");
                    } else {
                        futureMaxTempValue = Float.parseFloat(dataList.get(i + 1).getMain().getTemp_max() + "");
                    }
                } catch (Exception ex2) {
                    futureMaxTempValue = 0;
                }
            }
            // Values of 999 or more are left out so the missing marker cannot stretch the scale;
            // the int cast truncates toward zero, so 23.7 counts as 23 and -3.5 as -3.
            if ((int) futureMaxTempValue < 999) {
                if (maxValue < (int) futureMaxTempValue) {
                    maxValue = (int) futureMaxTempValue;
                }
                if (minValue > (int) futureMaxTempValue) {
                    minValue = (int) futureMaxTempValue;
                }
            }
            try {
                futureMinTempValue = Float.parseFloat(item.getMain().getTemp_min() + "");
            } catch (Exception ex) {
                try {
                    if (i == dataList.size() - 1) {
                        futureMinTempValue = Float.parseFloat(dataList.get(i - 1).getMain().getTemp_min() + "");
                    } else {
                        futureMinTempValue = Float.parseFloat(dataList.get(i + 1).getMain().getTemp_min() + "");
                    }
                } catch (Exception ex2) {
                    // 取不到最低气温时沿用最高气温
                    futureMinTempValue = futureMaxTempValue;
                }
            }
            if ((int) futureMinTempValue < 999) {
                if (maxValue < (int) futureMinTempValue) {
                    maxValue = (int) futureMinTempValue;
                }
                if (minValue > (int) futureMinTempValue) {
                    minValue = (int) futureMinTempValue;
                }
            }
        }

        // 循环绘制未来n天的天气
        for (int i = 0; i < dataSize; i++) {
            // 每个元素都绘制边框
            canvas.drawLine(itemWidth * i, 0, itemWidth * i, this.measuredHeight, borderPaint);
            // 获取预报
            ForecastDayWeather item = dataList.get(i);
            // 获取日期 星期
            String week = DateUtils.getDayOfWeek(item.getDt());
            String format = DateUtils.format(item.getDt(), "MM/dd");

            // Days without a WeatherDay get only their left border line and add no points to
            // either path.
            WeatherDay weatherDay = item.getWeatherDay();
            if (weatherDay != null) {
                int weatherDayCode = weatherDay.getWeatherDayCode();
                // Icons are decoded from resources for every column on every draw; decodeResource
                // gives null when it cannot decode, and the null checks below handle that.
                Bitmap weatherDayBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherDayCode, true));
                int weatherNightCode = weatherDay.getWeatherNightCode();
                Bitmap weatherNightBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherNightCode, false));
                // 高亮背景
                if (selectedItem == i) {
                    canvas.drawRect(itemWidth * i, 0, itemWidth * (i + 1), measuredHeight, focusPaint);
                }
                // 从timeHeight开始绘制日期
                float timeHeight = marginTop;
                // 星期
                String weekStr;
                // The first column is labelled "今天" whatever its date is.
                if (i == 0) {
                    weekStr = "今天";
                } else {
                    weekStr = week;
                }
                drawCenterText(canvas, weekStr, itemWidth * i, timeHeight, itemWidth, textHeight, weekPaint);
                timeHeight += textHeight;
                drawCenterText(canvas, format, itemWidth * i, timeHeight, itemWidth, textHeight, formatPaint);
                // A 3 dp gap separates the date from the weather text row.
                timeHeight += textHeight + DisplayUtil.dip2px(getContext(), 3);
                // 绘制 天气 中文字符
                String weekWeatherTxt = WeatherUtils.cvtWeatherCode2Text(weatherDayCode);
                drawCenterText(canvas, weekWeatherTxt, itemWidth * i, timeHeight, itemWidth, textHeight, textPaint);
                timeHeight += textHeight;
                // 绘制 天气 图标
                if (weatherDayBitmap != null) {
                    // The icon is scaled into an iconSize square centred horizontally in the
                    // column.
                    drawCenterBitmap(canvas, weatherDayBitmap, weatherIconPaint, itemWidth * i, timeHeight, iconSize, iconSize, itemWidth, iconSize);
                } else {
                    drawCenterText(canvas, "白天", itemWidth * i, timeHeight, itemWidth, iconSize, weatherIconPaint);
                }
                timeHeight += iconSize;

                // 曲线区域按 (极差 + 8) 等分，顶部预留 5 份用于绘制最高气温文字
                float unitHeight = (float) curveHeight / (maxValue - minValue + 8);

                // This repeats the first pass's parse and neighbour fallback so each dot uses the
                // same value that fed maxValue and minValue.
                float futureMaxTempValue;
                // If both this day and its neighbour fail to parse, the minimum falls back to the
                // maximum, as in the range pass.
                float futureMinTempValue = 0;
                try {
                    futureMaxTempValue = Float.parseFloat(item.getMain().getTemp_max() + "");
                } catch (Exception ex) {
                    try {
                        if (i == dataList.size() - 1) {
                            futureMaxTempValue = Float.parseFloat(dataList.get(i - 1).getMain().getTemp_max() + "");
                        } else {
                            futureMaxTempValue = Float.parseFloat(dataList.get(i + 1).getMain().getTemp_max() + "");
                        }
                    } catch (Exception ex2) {
                        futureMaxTempValue = 0;
                    }
                }
                try {
                    futureMinTempValue = Float.parseFloat(item.getMain().getTemp_min() + "");
                } catch (Exception ex) {
                    try {
                        if (i == dataList.size() - 1) {
                            futureMinTempValue = Float.parseFloat(dataList.get(i - 1).getMain().getTemp_min() + "");
                        } else {
                            futureMinTempValue = Float.parseFloat(dataList.get(i + 1).getMain().getTemp_min() + "");
                        }
                    } catch (Exception ex2) {
                        futureMinTempValue = futureMaxTempValue;
                    }
                }

                float maxTempHeight;
                float minTempHeight;
                if (futureMaxTempValue >= 999) { //缺测：999 显示在最高气温和最低气温的中间
                    maxTempHeight = timeHeight + unitHeight * 5 + unitHeight * (maxValue - minValue) / 2.0F;
                    minTempHeight = maxTempHeight;
                } else {
                    // Example: maxValue 30 and minValue 20 give unitHeight = curveHeight / 18; a
                    // high of 26 sits 5 + 4 = 9 units below the curve top, a low of 21 sits 5 + 9
                    // = 14 units down, and 20 sits at 15 units, leaving 3 units below for its
                    // label.
                    minTempHeight = timeHeight + unitHeight * 5 + unitHeight * (maxValue - futureMinTempValue);
                    maxTempHeight = timeHeight + unitHeight * 5 + unitHeight * (maxValue - futureMaxTempValue);
                }
                // 绘制预测的 最高 气温曲线圆点
                canvas.drawCircle(itemWidth * i + itemWidth / 2, maxTempHeight, DisplayUtil.dip2px(getContext(), 4), maxCirclePaint);
                // 绘制预测的 最低 气温曲线圆点
                canvas.drawCircle(itemWidth * i + itemWidth / 2, minTempHeight, DisplayUtil.dip2px(getContext(), 4), minCirclePaint);
                // 绘制预测气温曲线
                if (futureMaxTempPath.isEmpty()) {
                    // Only days with a WeatherDay add points, and the first such day starts each path.
                    futureMaxTempPath.moveTo(itemWidth * i + itemWidth / 2, maxTempHeight);
                    futureMinTempPath.moveTo(itemWidth * i + itemWidth / 2, minTempHeight);
                } else {
                    // Each later day with a WeatherDay joins the previous point with a straight
                    // segment, so a day without one is bridged.
                    futureMaxTempPath.lineTo(itemWidth * i + itemWidth / 2, maxTempHeight);
                    futureMinTempPath.lineTo(itemWidth * i + itemWidth / 2, minTempHeight);
                }
                // 绘制预测的 最高 气温
                try {
                    // Labels parse the raw value again without the neighbour fallback, so a parse
                    // failure drops only the label while the dot stays. Math.round turns 25.5 into
                    // 26; the label box ends 3 dp above the dot.
                    int maxTemp = Math.round(Float.parseFloat(item.getMain().getTemp_max() + ""));
                    drawCenterText(canvas, maxTemp >= 999 ? "-" : maxTemp + "°C", itemWidth * i, maxTempHeight - textHeight - DisplayUtil.dip2px(getContext(), 3), itemWidth, textHeight, textPaint);
                } catch (Exception ex) {
                }
                // 绘制预测的 最低 气温
                try {
                    int minTemp = Math.round(Float.parseFloat(item.getMain().getTemp_min() + ""));
                    // The low label's box starts 3 dp below the low dot.
                    drawCenterText(canvas, minTemp >= 999 ? "-" : minTemp + "°C", itemWidth * i, minTempHeight + DisplayUtil.dip2px(getContext(), 3), itemWidth, textHeight, textPaint);
                } catch (Exception ex) {
                }
                // The night icon is drawn one textHeight further down, leaving a row for the low
                // label that hangs below the lowest dot.
                timeHeight += curveHeight;
                // 绘制天气 夜里 图标
                if (weatherNightBitmap != null) {
                    drawCenterBitmap(canvas, weatherNightBitmap, weatherIconPaint, itemWidth * i, timeHeight + textHeight, iconSize, iconSize, itemWidth, iconSize);
                }
                // The night weather text row starts after that spacer row and the icon.
                timeHeight += textHeight + iconSize;
                String weekWeatherNightTxt = WeatherUtils.cvtWeatherCode2Text(weatherNightCode);
                drawCenterText(canvas, weekWeatherNightTxt, itemWidth * i, timeHeight, itemWidth, textHeight, textPaint);
            }
        }
        // Closes the last column with a right border at dataList.size() * itemWidth.
        canvas.drawLine(dataList.size() * itemWidth, 0, dataList.size() * itemWidth, this.measuredHeight, borderPaint);
        // 绘制最高气温曲线和最低气温曲线
        canvas.drawPath(futureMaxTempPath, futureMaxTempLinePaint);
        canvas.drawPath(futureMinTempPath, futureMinTempLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and UP return true, so the view keeps receiving the gesture; MOVE returns false.
        boolean retValue = true;
        float touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP: {
                // Integer division maps the touch x to a column, e.g. x = 400 with itemWidth 154
                // gives column 2.
                int touchIndex = (int) touchX / itemWidth;
                break;
            }
        }
        return retValue;
    }

    /**
     * 绘制文本居中
     *
     * @param canvas     画布
     * @param text       绘制文本
     * @param x          开始绘制x
     * @param y          开始绘制y
     * @param width      绘制文本占位总宽度
     * @param areaHeight 绘制文本占位总高度
     * @param paint      画笔
     */
    private void drawCenterText(Canvas canvas, String text, int x, float y, int width, float areaHeight, Paint paint) {
        // 文字宽
        float textWidth = paint.measureText(text);
        // x轴居中绘制
        x = (int) (x + (width - textWidth) / 2);
        // 文字高
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Glyph height is descent minus ascent; ascent is negative, so e.g. ascent -40 and descent
        // 10 give 50.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // y轴居中绘制
        y = y + ((areaHeight - textHeight) / 2 - fontMetrics.ascent);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 绘制Icon居中
     *
     * @param canvas      画布
     * @param bmp         绘制图标
     * @param paint       画笔
     * @param x           开始绘制x
     * @param y           开始绘制y
     * @param bitmapWidth 图标绘制的矩形宽
     * @param iconSize    图标绘制的矩形高
     * @param areaWidth   图标占位总宽度
     * @param areaHeight  图标占位总高度
     */
    private void drawCenterBitmap(Canvas canvas, Bitmap bmp, Paint paint, float x, float y, int bitmapWidth, int iconSize, int areaWidth, int areaHeight) {
        // The operands are ints, so the halving truncates, e.g. (155 - 90) / 2 = 32; with
        // areaHeight equal to iconSize, as in both calls here, the top offset is 0.
        float left = x + (areaWidth - bitmapWidth) / 2;
        float top = y + (areaHeight - iconSize) / 2;
        // The whole bitmap, its source rect, is scaled into the bitmapWidth by iconSize
        // destination box, whatever the bitmap's own size is.
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(left, top, left + bitmapWidth, top + iconSize), paint);
    }
}
