/*
 * Fills a custom info window from the one WarnBean given at construction. The marker argument is
 * never read, so every marker shown through this adapter shows the same point. Latitude and
 * longitude go through the lat_text and lon_text format strings.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.WarnBean;

/**
 * Info window of a geological disaster point: its name, number and coordinates.
 */
public class WarnWinAdapter implements AMap.InfoWindowAdapter {

    private final Context context;
    private final WarnBean warnBean;

    public WarnWinAdapter(Context context, WarnBean warnBean) {
        this.context = context;
        this.warnBean = warnBean;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated without a parent because the map, not a view group, takes the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.info_window_dister, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(warnBean.getName());
        ((TextView) view.findViewById(R.id.tv_sid)).setText(warnBean.getSid());
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(context.getString(R.string.lat_text), warnBean.getLat()));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(context.getString(R.string.lon_text), warnBean.getLon()));
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map asks for contents only when getInfoWindow returns null, which it never does
        // here.
        return null;
    }
}
