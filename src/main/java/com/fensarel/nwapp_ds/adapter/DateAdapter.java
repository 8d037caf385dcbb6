/*
 * Lists products as tappable date labels. The entry at spIndex is drawn in one text color and all
 * others in another. A tap reports the adapter position to an optional listener, and the caller
 * decides what follows.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.product.Product;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

    Context mContext;
    List<Product> mainMenuResponse;
    /**
     * Position drawn in the highlight color. It is set only in the constructor, so moving the
     * highlight needs a new adapter.
     */
    int spIndex;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        //   当条目被点击时回调
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public DateAdapter(Context mContext, List<Product> mainMenuResponse, int spIndex) {
        this.mContext = mContext;
        this.mainMenuResponse = mainMenuResponse;
        this.spIndex = spIndex;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_date_pdf, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both branches set the color, because a recycled holder keeps whatever color its previous
        // row had.
        if (position == spIndex) {
            holder.tv.setTextColor(Color.parseColor("#FD5347"));
        }else {
            holder.tv.setTextColor(Color.parseColor("#52A3FF"));
        }
        holder.tv.setText(mainMenuResponse.get(position).getNametime());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps do nothing.
                if (onItemClickListener!=null)
                    onItemClickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mainMenuResponse.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
