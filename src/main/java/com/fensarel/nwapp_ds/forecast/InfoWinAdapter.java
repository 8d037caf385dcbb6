/*
 * Built with one station's warnings. AMap calls getInfoWindow when a marker's window opens, and
 * the view returned is the whole window, filled with one inflated row per warning.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.List;

/**
 * Info window of a warning marker: every warning of the marker's station, one row each with its
 * signal icon, "station type level 预警" and the time it was issued.
 */
public class InfoWinAdapter implements AMap.InfoWindowAdapter {

    private final Context context;
    /**
     * Fixed at construction and read whichever marker asks, so a caller must set a new adapter for
     * each marker before opening its window.
     */
    private final List<MetroWarnReponse> warnList;

    public InfoWinAdapter(Context context, List<MetroWarnReponse> warnList) {
        this.context = context;
        this.warnList = warnList;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_window_warn, null);
        LinearLayout llWarnList = view.findViewById(R.id.ll_warn_list);
        for (MetroWarnReponse warn : warnList) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_metroworn_list, llWarnList, false);
            // The same string picks the icon and ends the title: type 暴雨 and class 蓝色 give 暴雨蓝色预警.
            String name = warn.getWarntype() + warn.getWarnclass() + "预警";
            ((ImageView) row.findViewById(R.id.iv_warn)).setImageResource(WarningPicUtil.getWarningPic(name));
            ((TextView) row.findViewById(R.id.tv_warn_title)).setText(warn.getStationName() + name);
            ((TextView) row.findViewById(R.id.tv_warn_time)).setText(warn.getPtime() + "发布");
            llWarnList.addView(row);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves getInfoWindow's view as the only content.
        return null;
    }
}
