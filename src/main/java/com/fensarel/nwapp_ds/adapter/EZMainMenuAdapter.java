/*
 * Binds a menu of ModelBean entries, each with an icon looked up from its path, its name in an
 * adjustable color, and a dot for two named entries. modelBeans holds the full list and tempBeans
 * the list on screen. line() shows the first five entries and two() shows them all again. Every
 * setter redraws all rows with notifyDataSetChanged, and clicks report the position within
 * tempBeans.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class EZMainMenuAdapter extends RecyclerView.Adapter<EZMainMenuAdapter.ViewHolder> {
    List<ModelBean> modelBeans;
    /**
     * Turns on the dot for the entry named 决策服务. isShow sets it.
     */
    boolean show = false;
    /**
     * Turns on the dot for the entry named 预警信息. isShowWarn sets it.
     */
    boolean showWarn = false;
    private Context context;
    int[] list;
    List<ModelBean> tempBeans;
    String adCity;
    int textColor = Color.parseColor("#333333");


    public EZMainMenuAdapter(List<ModelBean> modelBeans, Context context, int[] list, String adCity, int textColor) {
        this.context = context;
        this.modelBeans = modelBeans;
        // Both fields point to the same list at first, so every entry shows until line() is
        // called.
        this.tempBeans = modelBeans;
        this.list = list;
        this.adCity = adCity;
        this.textColor = textColor;
    }

    public void isShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    public void isShowWarn(boolean showWarn) {
        this.showWarn = showWarn;
        notifyDataSetChanged();
    }

    public void line() {
        // subList is a view over modelBeans, not a copy, and it throws IndexOutOfBoundsException
        // when there are fewer than five entries.
        tempBeans = modelBeans.subList(0, 5);
        notifyDataSetChanged();
    }

    public void setTextColor(int color){
        this.textColor = color;
        notifyDataSetChanged();
    }

    public void two(){
        tempBeans = modelBeans;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_ez_main_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Rows are built from tempBeans, and getItemCount uses its size too.
        ModelBean modelBean = tempBeans.get(position);
        int WeatherMenuImg = MainImgUtil.getWhNewMainImg(modelBean.getPath());
        holder.iv.setImageResource(WeatherMenuImg);
        // 决策服务、预警信息有新内容时显示提示点
        if (modelBean.getName().equals("决策服务") && show) {
            holder.v.setVisibility(View.VISIBLE);
        } else if (modelBean.getName().equals("预警信息") && showWarn) {
            holder.v.setVisibility(View.VISIBLE);
        } else holder.v.setVisibility(View.GONE);
        holder.tv.setText(modelBean.getName());
        holder.tv.setTextColor(textColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since line() keeps elements 0 to 4, a reported position is the same index in
                // tempBeans and in modelBeans, in either mode.
                if (onItemClickListener != null)
                onItemClickListener.onItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tempBeans.size();
    }
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        //条目被点击时回调
        void onItem(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        View v;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_xy_main_menu_iv);
            tv = itemView.findViewById(R.id.item_xy_main_menu_tv);
            v = itemView.findViewById(R.id.v);
        }
    }
}
