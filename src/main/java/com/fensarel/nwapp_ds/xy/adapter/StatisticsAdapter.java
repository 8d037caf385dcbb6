/*
 * Builds a table of value ranges for station readings, showing each range, how many readings fall
 * in it, and an expandable sorted child list of those readings. The constructor sorts the readings
 * into buckets keyed by each range's min before anything is bound. onBindViewHolder draws a row
 * from its bucket and attaches a click handler. The handler uses the shared selectIndex and isOpen
 * fields so that at most one row is expanded at a time. eleType only selects the label of the type
 * column.
 */
package com.fensarel.nwapp_ds.xy.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.StatistcsChildAdapter;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.xy.fragment.XYAutoStationFragmentNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {

    /**
     * Each range is a KeyValue whose min and max bound it; the sentinel values -9999 and 999 mark
     * an open lower or upper end.
     */
    List<XYAutoStationFragmentNew.KeyValue> list;
    List<AutoStationTableBean> valList;
    //记录点击的位置
    public int selectIndex=-1;
    //记录展开或收起的状态
    public boolean isOpen = false;
    /**
     * Buckets are keyed by range min, so two ranges with the same min share one bucket.
     */
    Map<Float, List<AutoStationTableBean>> map;
    String eleType;
    boolean isReverseStatistic;
    public StatisticsAdapter(List<XYAutoStationFragmentNew.KeyValue> list, List<AutoStationTableBean> valList, String eleType, boolean isReverseStatistic) {
        this.list = list;
        this.valList = valList;
        this.eleType = eleType;
        this.isReverseStatistic = isReverseStatistic;
        // Every range gets an empty bucket first, so map.get never returns null for a listed
        // range, even when no reading matches it.
        map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).min, new ArrayList<AutoStationTableBean>());
        }

        for (AutoStationTableBean bean : valList) {
            // Readings equal to exactly zero are left out of every bucket and of every count.
            if (bean.getValue() == 0.0F) {
                continue;
            }
            // Each reading is tested against every range, so it lands in each range that contains
            // it; with bands (-9999,10), (10,25), (25,999), 12.3 goes only into bucket 10.
            for (XYAutoStationFragmentNew.KeyValue value : list) {
                //强行添加从高往低的数据  如：min=-9999,max=100
                if (value.min == -9999 && bean.getValue() < value.max) {
                    List<AutoStationTableBean> list1 = map.get(value.min);
                    list1.add(bean);
                    map.put(value.min, list1);
                }
                //强行添加从低往高的数据   如：max=999,min=100
                else if (value.max == 999 && bean.getValue() >= value.min) {
                    List<AutoStationTableBean> list1 = map.get(value.min);
                    list1.add(bean);
                    map.put(value.min, list1);
                } else {
                    //生成的正序数据
                    if (bean.getValue() >= value.min && bean.getValue() < value.max) {
                        List<AutoStationTableBean> list1 = map.get(value.min);
                        list1.add(bean);
                        map.put(value.min, list1);
                    }
                }
            }
        }
        Log.e("test","test");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_statiscs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Rows alternate background colours, starting with grey at position 0.
        if (position % 2 == 0) {
            viewHolder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));
        } else {
            viewHolder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        XYAutoStationFragmentNew.KeyValue objectKeyValue = list.get(position);
        // The label follows the same sentinel rules used for bucketing; e.g. min 10 with max 25
        // reads "10 <= 且 <25".
        if (objectKeyValue.min == -9999) {
            viewHolder.name.setText("< " + objectKeyValue.max);
        } else if (objectKeyValue.max == 999) {
            viewHolder.name.setText(">= " + objectKeyValue.min);
        } else {
            viewHolder.name.setText(objectKeyValue.min + " <= 且 <" + objectKeyValue.max);
        }
        viewHolder.count.setText(map.get(objectKeyValue.min).size() + "");//动态数量
        // Expansion is derived from the shared fields on each bind, so a recycled holder shows the
        // correct state for its new position.
        boolean expanded = position == selectIndex && isOpen;
        viewHolder.llChild.setVisibility(expanded ? View.VISIBLE : View.GONE);
        viewHolder.rv.setVisibility(expanded ? View.VISIBLE : View.GONE);
        //如果统计 无数据,则item不可点击
        if (map.get(objectKeyValue.min).size() <= 0) {
            viewHolder.llTable.setClickable(false);
        } else {
            //如果统计有数据,则item可以点击
            viewHolder.llTable.setClickable(true);
            viewHolder.llTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 // Tapping the open row collapses it in place without a rebind.
                 if(position==selectIndex&&isOpen){
                     viewHolder.llChild.setVisibility(View.GONE);
                     viewHolder.rv.setVisibility(View.GONE);
                     selectIndex=position;
                     isOpen=false;
                 }else{
                     // With nothing open, the tapped row expands directly on its own holder.
                     if(!isOpen){
                         viewHolder.llChild.setVisibility(View.VISIBLE);
                         viewHolder.rv.setVisibility(View.VISIBLE);
                         isOpen=true;
                         selectIndex=position;
                     }else if(position!=selectIndex&&isOpen){
                         selectIndex=position;
                         isOpen=true;
                         Log.e("test","selectIndex:"+selectIndex+"isOpen:"+isOpen);
                         notifyDataSetChanged();
                     }
                 }
                }
            });
            viewHolder.rv.setLayoutManager(new LinearLayoutManager(viewHolder.itemView.getContext()));
            // This is the same list object held in the map, so the sort changes the bucket itself.
            List list1 = map.get(objectKeyValue.min);
            // Sorts the shared bucket list in place on every bind, descending by default and
            // ascending when isReverseStatistic is set.
            Collections.sort(list1, new Comparator<AutoStationTableBean>() {
                @Override
                public int compare(AutoStationTableBean t1, AutoStationTableBean t2) {
                    //默认降序
                    if (isReverseStatistic) {
                        return Double.compare(t1.getValue(), t2.getValue());
                    }
                    return Double.compare(t2.getValue(), t1.getValue());
                }
            });
            StatistcsChildAdapter statistcsChildAdapter = new StatistcsChildAdapter(list1);
            viewHolder.rv.setAdapter(statistcsChildAdapter);
        }

        // Known element codes map to a label with a unit; any other code is shown as it is.
        if ("pre".equals(eleType)) {
            viewHolder.type.setText("降水\n(mm)");
        } else if ("tempMax".equals(eleType)) {
            viewHolder.type.setText("最高温\n(℃)");
        } else if ("tempMin".equals(eleType)) {
            viewHolder.type.setText("最低温\n(℃)");
        } else if ("humMax".equals(eleType)) {
            viewHolder.type.setText("最高湿度\n(%)");
        } else if ("humMin".equals(eleType)) {
            viewHolder.type.setText("最低湿度\n(%)");
        }else{
            viewHolder.type.setText(eleType);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;
        TextView type;
        LinearLayout llTable;
        LinearLayout llChild;
        RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            llTable = (LinearLayout) itemView.findViewById(R.id.ll_table_item);
            llChild = (LinearLayout) itemView.findViewById(R.id.ll_child);
            count = (TextView) itemView.findViewById(R.id.count);
            type = (TextView) itemView.findViewById(R.id.type);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
        }
    }
}
