package com.fensarel.nwapp_ds.ezhou;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.response.StatisticData;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.List;

/**
 * The station table of the area statistics, in the server's order, under the header 序号 / 区县 /
 * 站名 / value: one row per station with its rank, county, name and value (one decimal). For wind
 * the speed goes into the 风速 column and the value column, headed 风向, shows "-", as the rows
 * carry no direction.
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {

    private Context context;
    private List<StatisticData.StationDataList> list;
    private boolean isWind;

    public StatisticsAdapter(Context context, List<StatisticData.StationDataList> list, boolean isWind,
                             String element, String hourText) {
        this.context = context;
        this.list = list;
        this.isWind = isWind;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statistics_station, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StatisticData.StationDataList item = list.get(position);
        holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#EEEEEE"));
        holder.index.setText(String.valueOf(position + 1));
        holder.county.setText(item.getCounty());
        holder.name.setText(item.getName());
        String value = item.getValue() == null ? "-" : Utils.deleteZeroNew(item.getValue());
        if (isWind) {
            holder.ele.setVisibility(View.VISIBLE);
            holder.ele.setText(value);
            holder.value.setText("-");
        } else {
            holder.ele.setVisibility(View.GONE);
            holder.value.setText(value);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView county;
        TextView name;
        TextView ele;
        TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.tv_index);
            county = itemView.findViewById(R.id.tv_county);
            name = itemView.findViewById(R.id.tv_name);
            ele = itemView.findViewById(R.id.tv_ele);
            value = itemView.findViewById(R.id.tv_value);
        }
    }
}
