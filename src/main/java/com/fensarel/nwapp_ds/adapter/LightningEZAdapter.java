/*
 * Binds a list of lightning statistics to rows, each row holding four texts filled from one
 * ThunderStatistic. The list is held as given, so a caller that changes it has to notify the
 * adapter for the rows to follow.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.ThunderAdtdData;

import java.util.List;

/**
 * Lists lightning counts, one row per statistic: its label, then all, positive and negative
 * strokes.
 */
public class LightningEZAdapter extends RecyclerView.Adapter<LightningEZAdapter.ViewHolder> {

    Context mContext;
    /**
     * Not copied; a null list shows no rows.
     */
    List<ThunderAdtdData.ThunderStatistic> statisticList;

    public LightningEZAdapter(Context mContext, List<ThunderAdtdData.ThunderStatistic> statisticList) {
        this.mContext = mContext;
        this.statisticList = statisticList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lightning_ez, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThunderAdtdData.ThunderStatistic statistic = statisticList.get(position);
        holder.tvText.setText(statistic.getText());
        // Each count follows its label and a space, exactly as the getter returns it; a positive
        // count of 3 shows "正闪 3".
        holder.tvAll.setText("总数 " + statistic.getAll());
        holder.tvPositive.setText("正闪 " + statistic.getPositive());
        holder.tvNegative.setText("负闪 " + statistic.getNegative());
    }

    @Override
    public int getItemCount() {
        return statisticList == null ? 0 : statisticList.size();
    }

    /**
     * An inner, not static, class, so each holder keeps a reference to its adapter; the four views
     * are looked up once, so binding only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;
        TextView tvAll;
        TextView tvPositive;
        TextView tvNegative;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
            tvAll = itemView.findViewById(R.id.tv_all);
            tvPositive = itemView.findViewById(R.id.tv_positive);
            tvNegative = itemView.findViewById(R.id.tv_negative);
        }
    }
}
