/*
 * Binds one row per MetroWarnReponse in list order, looking up each inflated row's four views once
 * in its holder. The validity label compares fixed-width time strings as text, which orders them
 * like the times themselves. Because now is shared by every row, either every row gets a label or
 * none does, so a recycled row never keeps another warning's label. Each row's click listener
 * captures that row's own warn and hands it to the detail screen as the "metroData" extra.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.List;

/**
 * The warning list of MapMetroWarnActivity and MetroWarnActivity: signal icon, "station + type +
 * level + 预警" and the issue time; a row opens MetroWarnDetailActivity. Given the current time
 * ("yyyy-MM-dd HH:mm:ss"), a row also says whether its warning is still in force (its end time is
 * not before now); without it that label stays empty.
 */
class MetroWarnListAdapter extends RecyclerView.Adapter<MetroWarnListAdapter.WarnHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not change unless the adapter
     * is told.
     */
    private final List<MetroWarnReponse> list;
    private final String now;

    MetroWarnListAdapter(List<MetroWarnReponse> list, String now) {
        this.list = list;
        this.now = now;
    }

    @NonNull
    @Override
    public WarnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WarnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item_wh, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WarnHolder holder, int position) {
        final MetroWarnReponse warn = list.get(position);
        // The same name picks the icon and follows the station in the title. For example, type 暴雨
        // and class 红色 give 暴雨红色预警.
        String name = warn.getWarntype() + warn.getWarnclass() + "预警";
        holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(name));
        holder.tvWarn.setText(warn.getStationName() + name);
        holder.tvWarnTime.setText(warn.getPtime() + "发布");
        // Without a current time nothing is set here, so the label keeps whatever the layout gives
        // it.
        if (now != null) {
            // Text order of "yyyy-MM-dd HH:mm:ss" matches time order. On the same day, now
            // 09:30:00 against end 10:00:00 compares negative and shows 有效, and an end equal to
            // now still counts as in force.
            if (now.compareTo(warn.getFtime()) <= 0) {
                holder.tvValid.setText("有效");
                holder.tvValid.setBackgroundResource(R.drawable.bg_item_warn_y);
            } else {
                holder.tvValid.setText("过期");
                holder.tvValid.setBackgroundResource(R.drawable.bg_item_warn_n);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MetroWarnDetailActivity.class);
                // warn is this bind's own final local, and each bind sets a new listener, so a row
                // rebound to another position opens its new warning.
                intent.putExtra("metroData", warn);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class WarnHolder extends RecyclerView.ViewHolder {
        private final ImageView ivWarn;
        private final TextView tvWarn;
        private final TextView tvWarnTime;
        private final TextView tvValid;

        WarnHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
            tvValid = itemView.findViewById(R.id.tv_valid);
        }
    }
}
