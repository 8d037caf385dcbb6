/*
 * Fills one statistics range's table rows from AutoStationTableBean items, three texts a row. The
 * adapter takes no Context, so it inflates rows from the parent view's context.
 */
package com.fensarel.nwapp_ds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.List;

/**
 * The stations of one statistics range, under the header 站名 / 区县 / value: name, county (the
 * city when there is none) and value.
 */
public class StatistcsChildAdapter extends RecyclerView.Adapter<StatistcsChildAdapter.ViewHolder> {

    private List<AutoStationTableBean> list;

    public StatistcsChildAdapter(List<AutoStationTableBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_live_pop_statiscs_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AutoStationTableBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // Only null falls back to the city; an empty county string is shown as empty.
        holder.county.setText(bean.getCounty() == null ? bean.getCity() : bean.getCounty());
        // A missing value shows "-"; any other value goes through Utils.deleteZero before display.
        holder.value.setText(bean.getValue() == null ? "-" : Utils.deleteZero(bean.getValue()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView county;
        TextView value;

        /**
         * Views are found once per holder and reused across binds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_child_name);
            county = itemView.findViewById(R.id.tv_child_county);
            value = itemView.findViewById(R.id.tv_child_value);
        }
    }
}
