package com.fensarel.nwapp_ds.wh;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.WorkKnowledgeAdapter;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;

import java.util.List;

/**
 * 气象科普 of the 鄂州 home: the articles of the "catagory" extra, each opening in HtmlActivity.
 */
public class WHWorkKnowledgeActivity extends BaseToolBarActivity {

    private String catagory;
    private RecyclerView recyclerView;
    private TextView tvCount;

    public WHWorkKnowledgeActivity() {
        super(R.layout.activity_work_knowledge_wh, R.string.science_title);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        catagory = parms.getStringExtra("catagory");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvCount = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RetrofitUtil.getService(MonitorService.class).findByType(catagory, "", "").enqueue(new DefaultCallBack<List<WorkKnowledgeBean>>() {
            @Override
            protected void onSuccess(List<WorkKnowledgeBean> datas) {
                tvCount.setText("共" + datas.size() + "条");
                recyclerView.setAdapter(new WorkKnowledgeAdapter(datas, WHWorkKnowledgeActivity.this));
            }
        });
    }
}
