package com.fensarel.nwapp_ds.map.cluster.single.wind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.List;

/**
 * The stations of a wind map drawn as wind barbs: the shaft points to where the wind comes from,
 * a pennant stands for 20 m/s, a full barb for 4 m/s and a half barb for 2 m/s; calm (under 1
 * m/s) is a circle. The speed is written under the barb, and the station name when the overlay or
 * the item asks for it. A station without a wind value is a grey point.
 */
public class WindClusterOverlay extends ClusterOverlay<WindElementItem> {

    private boolean showName;

    public WindClusterOverlay(AMap aMap, List<WindElementItem> items, int clusterRadius, Context context) {
        this(aMap, items, clusterRadius, context, false);
    }

    public WindClusterOverlay(AMap aMap, List<WindElementItem> items, int clusterRadius, Context context,
                              boolean showName) {
        super(aMap, items, clusterRadius, context);
        this.showName = showName;
        draw();
    }

    @Override
    protected View getItemView(WindElementItem item) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        ImageView barb = new ImageView(context);
        barb.setImageBitmap(getBarb(item));
        layout.addView(barb);
        if (!item.isLack()) {
            TextView speed = new TextView(context);
            speed.setText(Utils.deleteZero(item.getSpeed()));
            speed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            speed.setTextColor(getTagColor(item.getTag(), Color.BLACK));
            layout.addView(speed);
        }
        if (showName && !item.isShowName() && item.getName() != null) {
            layout.addView(getSmallText(item.getName()));
        }
        addStationLines(layout, item);
        return layout;
    }

    private Bitmap getBarb(WindElementItem item) {
        int size = DisplayUtil.dip2px(context, 40);
        float c = size / 2f;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getTagColor(item.getTag(), Color.BLACK));
        float speed = item.getSpeed();
        if (item.isLack()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(c, c, size / 10f, paint);
            return bitmap;
        }
        if (speed < 1) {
            canvas.drawCircle(c, c, size / 8f, paint);
            return bitmap;
        }
        // drawn pointing north, then turned to the direction the wind comes from
        canvas.rotate(item.getDirection(), c, c);
        float length = size * 0.45f;
        float tip = c - length;
        canvas.drawLine(c, c, c, tip, paint);
        float step = length / 6f;
        float barbLength = length * 0.45f;
        int rest = Math.round(speed / 2f) * 2;
        float y = tip;
        Paint fill = new Paint(paint);
        fill.setStyle(Paint.Style.FILL);
        while (rest >= 20) {
            Path pennant = new Path();
            pennant.moveTo(c, y);
            pennant.lineTo(c + barbLength, y + step / 2);
            pennant.lineTo(c, y + step);
            pennant.close();
            canvas.drawPath(pennant, fill);
            y += step * 1.2f;
            rest -= 20;
        }
        while (rest >= 4) {
            canvas.drawLine(c, y, c + barbLength, y - step, paint);
            y += step;
            rest -= 4;
        }
        if (rest >= 2) {
            if (y == tip) {
                // a lone half barb stands a little off the tip
                y += step;
            }
            canvas.drawLine(c, y, c + barbLength / 2, y - step / 2, paint);
        }
        return bitmap;
    }
}
