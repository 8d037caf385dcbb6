/*
 * Binds each WorkKnowledgeBean of the caller's list to a row, and starts HtmlActivity with the
 * bean itself as the "product" extra when the row's content area is tapped. The picture does not
 * come from the bean: rows cycle through ten bundled banners by position. The stored context both
 * inflates the rows and starts the activity.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_ds.user.HtmlActivity;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.List;

/**
 * Article rows with a picture, the name and the date; a row opens its article in HtmlActivity.
 */
public class WorkKnowledgeAdapter extends RecyclerView.Adapter<WorkKnowledgeAdapter.MyHolder> {

    /**
     * Ten pictures handed out in turn by row position, so any list length works with the same
     * indexing.
     */
    private static final int[] BANNERS = {R.mipmap.banner_1, R.mipmap.banner_2, R.mipmap.banner_3, R.mipmap.banner_4,
            R.mipmap.banner_5, R.mipmap.banner_6, R.mipmap.banner_7, R.mipmap.banner_8, R.mipmap.banner_9, R.mipmap.banner_10};

    private final List<WorkKnowledgeBean> list;
    private final Context context;

    public WorkKnowledgeAdapter(List<WorkKnowledgeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.work_knowledge_rv_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Captured by the click listener below, so a tap opens the article bound in this call.
        final WorkKnowledgeBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // Only year, month and day are shown; the time of day is dropped.
        holder.time.setText(DateUtils.format(bean.getDatetime(), "yyyy-MM-dd"));
        // position % 10 wraps the index: row 13 gets 13 % 10 = 3, the fourth banner, so rows 3, 13
        // and 23 share a picture.
        holder.iv.setImageResource(BANNERS[position % BANNERS.length]);
        // Only the content area reacts to taps, not the whole item view.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HtmlActivity.class);
                // The receiver looks the article up under the key "product", so this key and the
                // one it reads must stay the same.
                intent.putExtra("product", bean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView name;
        private final TextView time;
        private final LinearLayout llContent;

        MyHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }
}
