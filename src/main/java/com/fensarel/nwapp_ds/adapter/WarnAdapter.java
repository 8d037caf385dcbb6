/*
 * Turns each MetroWarnReponse in the caller's list into a row with an icon, a title and a time.
 * The public constructor uses the default row layout; a subclass passes its own through the
 * protected one, and that layout must still hold iv_warn, tv_warn_title and tv_warn_time, because
 * ViewHolder looks them up by those ids. The title colour is chosen again on every bind from the
 * saved page style, so a style change shows on the next rebind.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.List;

/**
 * The warnings in force on a home page: signal icon, "station + type + level + 预警" and the issue
 * time. The title is dark on the light page styles (0 and 1) and white on the dark ones.
 */
public class WarnAdapter extends RecyclerView.Adapter<WarnAdapter.ViewHolder> {

    private final Context context;
    private final int layoutResId;
    private final List<MetroWarnReponse> list;

    public WarnAdapter(Context context, List<MetroWarnReponse> list) {
        this(context, R.layout.item_metroworn_list, list);
    }

    protected WarnAdapter(Context context, int layoutResId, List<MetroWarnReponse> list) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, so this works even when
        // the adapter was built with a null context.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MetroWarnReponse warn = list.get(position);
        // One string serves as both the icon lookup key and the tail of the title; for example,
        // type 暴雨 with class 蓝色 gives 暴雨蓝色预警.
        String name = warn.getWarntype() + warn.getWarnclass() + "预警";
        holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(name));
        // A missing station name becomes empty, so the title does not start with "null".
        String station = warn.getStationName() == null ? "" : warn.getStationName();
        holder.tvTitle.setText(station + name);
        holder.tvTime.setText(warn.getPtime() + "发布");
        // Falls back to the row's own context when the adapter was built without one.
        Context ctx = context != null ? context : holder.itemView.getContext();
        int style = SpUtil.getStyle(ctx);
        // Set on every bind, so a recycled row never keeps the colour of an earlier style.
        holder.tvTitle.setTextColor(style == 0 || style == 1 ? Color.parseColor("#333333") : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWarn;
        TextView tvTitle;
        TextView tvTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvTitle = itemView.findViewById(R.id.tv_warn_title);
            tvTime = itemView.findViewById(R.id.tv_warn_time);
        }
    }
}
