/*
 * Renders a ranked table of station values with alternating row colours. Each row shows a 1-based
 * rank, a trimmed city name, the station name and the value to one decimal place. The element code
 * passed in decides whether a trailing ".0" is dropped.
 */
package com.fensarel.nwapp_ds.nwapp_hd.live.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
    private List<AutoStationTableBean> list;
    private String elem;

    public MyAdapter(List<AutoStationTableBean> datas, String elem) {
        list = datas;
        this.elem = elem;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.main_live_pop_rv_item, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        AutoStationTableBean fcobean = list.get(position);
        // Even positions (rank 1, 3, 5…) are grey and odd ones are white.
        if((position)%2 == 0){
            holder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));
        }else{
            holder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        String name = fcobean.getName();
        String city = fcobean.getCity();
        Float lev = fcobean.getValue();
        // Text from the first full-width parenthesis on is cut off, so "城区（北）" becomes "城区".
        if (city.contains("（")) {
            int index = city.indexOf("（");
            city = city.substring(0, index);
        }
        holder.tvTableCity.setText(city);
        holder.tvTableNum.setText((position + 1) + "");
        holder.tvTableStation.setText(name);

        String levStr = String.format("%.1f", lev);
        // For these four element codes whole numbers lose their decimal: 12.0 → "12.0" → "12",
        // while 12.5 stays "12.5".
        if ("vis".equals(elem) || "hum".equals(elem) || "other".equals(elem) || "comprehensive".equals(elem)) {
            if ("0.0".equals(levStr)) {
                levStr = "0";
            }
            if (levStr.endsWith(".0")) {
                int index = levStr.indexOf(".0");
                levStr = levStr.substring(0, index);
            }
        }
        holder.tvTableVal.setText(levStr);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
