/*
 * Holds the five views of one main_live_pop_rv_item row for the table adapter in this package.
 */
package com.fensarel.nwapp_ds.nwapp_hd.live.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;

/**
 * Package-private with public fields, so the adapter in this package sets the row views directly
 * without getters.
 */
class MyHolder extends RecyclerView.ViewHolder{
    public TextView tvTableNum;
    public TextView tvTableStation;
    public TextView tvTableVal;
    public LinearLayout llTable;
    public TextView tvTableCity;

    public MyHolder(@NonNull View itemView) {
        super(itemView);
        tvTableNum = itemView.findViewById(R.id.tv_table_num);
        tvTableStation = itemView.findViewById(R.id.tv_table_station);
        tvTableVal = itemView.findViewById(R.id.tv_table_val);
        llTable = itemView.findViewById(R.id.ll_table_item);
        tvTableCity = itemView.findViewById(R.id.tv_table_city);
    }
}
