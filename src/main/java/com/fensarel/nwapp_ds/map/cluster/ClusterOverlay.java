package com.fensarel.nwapp_ds.map.cluster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one marker per station item on the map and reports taps on them. Items closer together
 * than the cluster radius (px on screen at the current zoom; 0 turns grouping off) share one
 * marker, drawn as their count; a tap reports all items of the tapped marker, in list order.
 * The overlay takes the map's marker click listener; a tap on a marker it did not add is left to
 * the map. Subclasses draw the marker of a single item and call draw() once built.
 */
public abstract class ClusterOverlay<T extends ElementItem> implements AMap.OnMarkerClickListener {

    protected AMap aMap;
    protected Context context;
    protected List<T> items;
    protected int clusterRadius;
    protected TextCriteria textCriteria;

    private ClusterClickListener<T> clusterClickListener;
    private final List<Marker> markers = new ArrayList<>();
    private final List<List<T>> clusters = new ArrayList<>();

    protected ClusterOverlay(AMap aMap, List<T> items, int clusterRadius, Context context) {
        this.aMap = aMap;
        this.items = items == null ? new ArrayList<T>() : items;
        this.clusterRadius = clusterRadius;
        this.context = context;
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * The view of a marker that holds one item.
     */
    protected abstract View getItemView(T item);

    /**
     * Where a one-item marker hangs from its point (u, v as in MarkerOptions.anchor): the middle
     * of its first line (the value or the barb), so the name lines hang below the station.
     */
    protected float[] getItemAnchor(View view) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildCount() > 1) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            View first = ((LinearLayout) view).getChildAt(0);
            if (view.getMeasuredHeight() > 0) {
                return new float[]{0.5f, first.getMeasuredHeight() / 2f / view.getMeasuredHeight()};
            }
        }
        return new float[]{0.5f, 0.5f};
    }

    public void setOnClusterClickListener(ClusterClickListener<T> clusterClickListener) {
        this.clusterClickListener = clusterClickListener;
    }

    /**
     * Sets the colour rules of the value texts (null: no colour) and redraws the markers.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) != null) {
                markers.get(i).setIcon(BitmapDescriptorFactory.fromView(getClusterView(clusters.get(i))));
            }
        }
    }

    /**
     * Groups the items and adds their markers.
     */
    protected void draw() {
        groupItems();
        for (List<T> cluster : clusters) {
            MarkerOptions options = new MarkerOptions();
            View view = getClusterView(cluster);
            float[] anchor = cluster.size() == 1 ? getItemAnchor(view) : new float[]{0.5f, 0.5f};
            options.position(cluster.get(0).getPosition())
                    .anchor(anchor[0], anchor[1])
                    .icon(BitmapDescriptorFactory.fromView(view));
            Marker marker = aMap.addMarker(options);
            if (marker != null) {
                marker.setObject(cluster);
            }
            markers.add(marker);
        }
    }

    private void groupItems() {
        clusters.clear();
        // metres covered by the radius at the present zoom; 0 when the map can't tell
        double distance = clusterRadius > 0 ? (double) aMap.getScalePerPixel() * clusterRadius : 0;
        for (T item : items) {
            List<T> target = null;
            if (distance > 0) {
                for (List<T> cluster : clusters) {
                    LatLng center = cluster.get(0).getPosition();
                    if (AMapUtils.calculateLineDistance(center, item.getPosition()) < distance) {
                        target = cluster;
                        break;
                    }
                }
            }
            if (target == null) {
                target = new ArrayList<>();
                clusters.add(target);
            }
            target.add(item);
        }
    }

    private View getClusterView(List<T> cluster) {
        if (cluster.size() == 1) {
            return getItemView(cluster.get(0));
        }
        TextView count = new TextView(context);
        count.setText(String.valueOf(cluster.size()));
        count.setTextColor(Color.WHITE);
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        count.setGravity(Gravity.CENTER);
        int size = DisplayUtil.dip2px(context, 26);
        count.setMinWidth(size);
        count.setMinHeight(size);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#CC1E88E5"));
        count.setBackground(circle);
        return count;
    }

    /**
     * The value text of a station with its name and number under it when asked for; a station
     * without data ("lack") is a grey point. The fill follows the text criteria, the frame the
     * station's tag: red for national stations ("1"), blue for level-19 stations.
     */
    protected View getTextView(TextElementItem item) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        String label = item.getLabel();
        if (item.isLack() || !item.isShowValue() || TextUtils.isEmpty(label)) {
            View point = new View(context);
            int size = DisplayUtil.dip2px(context, 8);
            point.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(item.isLack() ? Color.GRAY : Color.WHITE);
            oval.setStroke(DisplayUtil.dip2px(context, 1), getTagColor(item.getTag(), Color.DKGRAY));
            point.setBackground(oval);
            layout.addView(point);
        } else {
            TextView value = new TextView(context);
            value.setText(label);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = DisplayUtil.dip2px(context, 2);
            value.setPadding(padding * 2, 0, padding * 2, 0);
            GradientDrawable box = new GradientDrawable();
            box.setCornerRadius(padding);
            if (textCriteria != null) {
                box.setColor(textCriteria.getBackgroundColor(label));
                value.setTextColor(textCriteria.getTextColor(label));
            } else {
                box.setColor(TextCriteria.NO_COLOR);
                value.setTextColor(Color.BLACK);
            }
            box.setStroke(DisplayUtil.dip2px(context, 1), getTagColor(item.getTag(), Color.GRAY));
            if ("1".equals(item.getTag())) {
                value.setTypeface(Typeface.DEFAULT_BOLD);
            }
            value.setBackground(box);
            layout.addView(value);
        }
        addStationLines(layout, item);
        return layout;
    }

    /**
     * Adds the station name and number lines the item asks for.
     */
    protected void addStationLines(LinearLayout layout, ElementItem item) {
        if (item.isShowName() && !TextUtils.isEmpty(item.getName())) {
            layout.addView(getSmallText(item.getName()));
        }
        if (item.isShowNum() && !TextUtils.isEmpty(item.getNum())) {
            layout.addView(getSmallText(item.getNum()));
        }
    }

    protected TextView getSmallText(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    protected static int getTagColor(String tag, int defaultColor) {
        if ("1".equals(tag)) {
            return Color.RED;
        }
        if ("19".equals(tag)) {
            return Color.BLUE;
        }
        return defaultColor;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        if (index < 0) {
            return false;
        }
        if (clusterClickListener != null) {
            clusterClickListener.onClick(marker, clusters.get(index));
        }
        return true;
    }

    public void hide() {
        for (Marker marker : markers) {
            if (marker != null) {
                marker.setVisible(false);
            }
        }
    }

    public void unHide() {
        for (Marker marker : markers) {
            if (marker != null) {
                marker.setVisible(true);
            }
        }
    }

    /**
     * Removes the markers from the map.
     */
    public void onDestroy() {
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
        clusters.clear();
    }
}
