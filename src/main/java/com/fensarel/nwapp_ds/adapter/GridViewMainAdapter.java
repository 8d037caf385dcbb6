/*
 * Builds GridView cells, each showing a ModelBean's name and the icon for its path. A holder
 * stored in the view's tag saves lookups on recycled cells. Of the three constructors, one takes
 * no Context; the parent's context is then used on the first inflate.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.MainImgUtil;

import java.util.List;

public class GridViewMainAdapter extends BaseAdapter {
    private Context context;
    private List<ModelBean> list;
    /**
     * Stays false unless the three-argument constructor is used.
     */
    boolean hasPadding = false;

    public GridViewMainAdapter(Context context, List<ModelBean> dateList, boolean hasPadding) {
        this.list = dateList;
        this.context = context;
        this.hasPadding = hasPadding;
    }
    public GridViewMainAdapter(Context context, List<ModelBean> dateList) {
        this.list = dateList;
        this.context = context;
    }

    public GridViewMainAdapter(List<ModelBean> dateList) {
        this.list = dateList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Needed for the list-only constructor. The parent's context is kept for all later
            // cells.
            if (context == null) {
                context = parent.getContext();
            }
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_main_item, null);
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            holder.ivImg = convertView.findViewById(R.id.iv_img);

            if (hasPadding){
                // Adds 10dp, converted to pixels for the screen density, at the top and bottom
                // only. This runs only when a cell is first inflated, and recycled cells keep the
                // padding.
                convertView.setPadding(0, DisplayUtil.dip2px(context,10),0,DisplayUtil.dip2px(context,10));
            }

            // Recycled cells get this holder back in the else branch, so findViewById runs only
            // once per inflated cell.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(list.get(position).getName());
        // Sets the drawable resource id that MainImgUtil returns for the entry's path.
        holder.ivImg.setImageResource(MainImgUtil.getMainImg(list.get(position).getPath()));

        return convertView;
    }

    class ViewHolder {
        public ImageView ivImg;
        public TextView tvTitle;
    }
}
