/*
 * Feeds a RecyclerView with one icon-and-label row per ModelBean, keeping the caller's list
 * reference as given, so later changes to it show after the next notify. getItemCount decides how
 * many leading entries appear from the showAll flag, which line() and two() set before asking for
 * a full rebind. onBindViewHolder fills each holder through the overridable getIcon and reports
 * taps to a listener that is set separately.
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
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.util.MainImgUtil;

import java.util.List;

/**
 * The module menu of the 武汉 home: one entry per ModelBean with the icon of its path and its name.
 * line() shows only the first row of LINE_SIZE entries, two() all of them; the menu starts as one
 * row. A click hands the entry's position in the list to the listener.
 */
public class WHMainMenuAdapter extends RecyclerView.Adapter<WHMainMenuAdapter.ViewHolder> {

    /**
     * Entries in one row: while collapsed, the menu shows at most this many, e.g. 5 of 12.
     */
    private static final int LINE_SIZE = 5;

    private final List<ModelBean> modelBeans;
    private final Context context;
    int[] list;
    String adCity;
    /**
     * False until two() is called, so a new menu starts collapsed; getItemCount reads it on every
     * count.
     */
    private boolean showAll = false;
    /**
     * Null until setOnItemClickListener; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public WHMainMenuAdapter(List<ModelBean> modelBeans, Context context, int[] list, String adCity) {
        this.modelBeans = modelBeans;
        this.context = context;
        this.list = list;
        this.adCity = adCity;
    }

    public void line() {
        showAll = false;
        // Without this the RecyclerView keeps the old count; it makes the view reread getItemCount
        // and rebind the visible rows.
        notifyDataSetChanged();
    }

    public void two() {
        showAll = true;
        notifyDataSetChanged();
    }

    /**
     * The icon of a menu entry.
     */
    protected int getIcon(ModelBean modelBean) {
        // Called for each bound row; the 襄阳 subclass overrides only this to swap the icon set and
        // keeps layout and counting.
        return MainImgUtil.getWhMainImg(modelBean.getPath());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent so the item gets the parent's layout params, but not attached,
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xy_main_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position stays below getItemCount, so while collapsed it runs 0 to 4 and indexes the
        // list's leading entries directly.
        ModelBean modelBean = modelBeans.get(position);
        holder.iv.setImageResource(getIcon(modelBean));
        holder.tv.setText(modelBean.getName());
        // Each bind sets a new listener, replacing the one left from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays right if rows moved after binding.
                    onItemClickListener.onItem(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (modelBeans == null) {
            return 0;
        }
        // With 8 entries, collapsed gives min(5, 8) = 5 and expanded gives 8; with 3 entries both
        // give 3.
        return showAll ? modelBeans.size() : Math.min(LINE_SIZE, modelBeans.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position indexes the adapter's list, so the receiver can look up the ModelBean that was
         * tapped.
         */
        void onItem(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_xy_main_menu_iv);
            tv = itemView.findViewById(R.id.item_xy_main_menu_tv);
        }
    }
}
