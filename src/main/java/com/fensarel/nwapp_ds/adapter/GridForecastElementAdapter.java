/*
 * Feeds a GridView with forecast element names. getView picks an icon by matching each name
 * against fixed labels and shows the name as text. convertView is reused when given, but its child
 * views are looked up on every call.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fensarel.nwapp_ds.R;

import java.util.List;

/**
 * 自定义GridView适配器
 * 显示格点预报要素的图标和名称
 */
public class GridForecastElementAdapter extends BaseAdapter {
    /**
     * The list is read directly by getCount and getView, so it must not be null.
     */
    private List<String> mList = null;
    private Context mContext = null;

    public GridForecastElementAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, with no id taken from the item itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom, null);
        }
        AppCompatImageView iv = convertView.findViewById(R.id.iv);
        Drawable drawable;
        // A string switch matches names with equals, so a null name throws NullPointerException.
        // Names must match the labels exactly.
        switch (mList.get(position)) {
            case "能见度":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_vis);
                break;
            case "相对湿度":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_hum);
                break;
            case "风速风向":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_wind);
                break;
            case "云量":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_cloud);
                break;
            case "气温":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_temp);
                break;
            case "1小时降水":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_pre);
                break;
            case "天气":
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_weather);
                break;
            default:
                // Any name not listed, and 天气 too, gets the weather icon.
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_grid_weather);
                break;
        }
        iv.setImageDrawable(drawable);
        TextView toView = convertView.findViewById(R.id.tv_type); // 显示名称
        toView.setText(mList.get(position));
        return convertView;
    }
}
