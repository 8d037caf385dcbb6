/*
 * Binds each pushed warning to a card whose title and icon both come from one composed name.
 * Building that name once keeps the icon lookup and the title in step, because WarningPicUtil
 * receives exactly the text the user reads.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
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
 * The new warnings of the push dialog: signal icon, "type + level + 预警", issue time and text.
 */
public class PushWarnAdapter extends RecyclerView.Adapter<PushWarnAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held as given, not copied.
     */
    private final List<MetroWarnReponse> list;

    public PushWarnAdapter(Context context, List<MetroWarnReponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_push_warn, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MetroWarnReponse warn = list.get(position);
        // The name is type, then class, then the suffix: type "暴雨" with class "蓝色" gives "暴雨蓝色预警".
        String name = warn.getWarntype() + warn.getWarnclass() + "预警";
        holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(name));
        holder.tvTitle.setText(name);
        // ptime is shown exactly as received, followed by "发布".
        holder.tvTime.setText(warn.getPtime() + "发布");
        holder.tvContent.setText(warn.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWarn;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.item_push_iv_warn);
            tvTitle = itemView.findViewById(R.id.item_push_tv_title);
            tvTime = itemView.findViewById(R.id.item_push_tv_time);
            tvContent = itemView.findViewById(R.id.item_push_tv_content);
        }
    }
}
