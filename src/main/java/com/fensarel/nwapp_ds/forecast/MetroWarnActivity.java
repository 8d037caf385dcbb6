/*
 * initView prepares the list, and initData sends a single request with every parameter empty; the
 * reply sets the total line and feeds MetroWarnListAdapter. initData reads the views found in
 * initView, so it needs to run after it.
 */
package com.fensarel.nwapp_ds.forecast;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;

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
                        // The total counts every warning in the reply; a reply with none shows
                        // 共0条预警.
                        tvTotal.setText("共" + data.size() + "条预警");
                        // Passes null where the map screen passes its current time string along
                        // with its list.
                        rvView.setAdapter(new MetroWarnListAdapter(data, null));
                    }
                });
    }
}
