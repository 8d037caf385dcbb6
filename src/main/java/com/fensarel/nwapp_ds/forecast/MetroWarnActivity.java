package com.fensarel.nwapp_ds.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.List;

/**
 * Every warning in force in the province, as the server lists them; a row opens its detail.
 */
public class MetroWarnActivity extends BaseToolBarActivity {

    private TextView tvTotal;
    private RecyclerView rvView;

    public MetroWarnActivity() {
        super(R.layout.activity_metro_warn, R.string.title_activity_metro_warn);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTotal = findViewById(R.id.tv_total);
        rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        super.initData();
        // An empty window asks for the warnings in force.
        RetrofitUtil.getService(ForecastService.class).getWarnData("", "", "", "", "")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>(this) {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> data) {
                        tvTotal.setText("共" + data.size() + "条预警");
                        rvView.setAdapter(new WarnAdapter(data));
                    }
                });
    }

    class WarnAdapter extends RecyclerView.Adapter<WarnHolder> {
        private final List<MetroWarnReponse> list;

        WarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public WarnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WarnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item_wh, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WarnHolder holder, int position) {
            final MetroWarnReponse warn = list.get(position);
            String name = warn.getWarntype() + warn.getWarnclass() + "预警";
            holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(name));
            holder.tvWarn.setText(warn.getStationName() + name);
            holder.tvWarnTime.setText(warn.getPtime() + "发布");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MetroWarnActivity.this, MetroWarnDetailActivity.class);
                    intent.putExtra("metroData", warn);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    static class WarnHolder extends RecyclerView.ViewHolder {
        private final ImageView ivWarn;
        private final TextView tvWarn;
        private final TextView tvWarnTime;

        WarnHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
        }
    }
}
