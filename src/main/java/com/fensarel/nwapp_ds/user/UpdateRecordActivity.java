/*
 * Shows a vertical list of version-update records, each with a title, content and time. The stored
 * station info is parsed for county and city, and these choose one of three record lists kept by
 * `MyApplication`: one for 东宝 counties, one for 荆门 cities and a default. The chosen list is handed
 * to an adapter that binds each record's three text fields.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.UpdateRecord;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.util.SpUtil;

import java.util.List;

/**
 * 版本更新记录
 */
public class UpdateRecordActivity extends BaseToolBarActivity {

    private RecyclerView rvView;

    private String adCity;
    /**
     * `county` and `city` default to "" so the `contains` checks work when no station info is
     * stored.
     */
    private String county="";
    private String city="";

    public UpdateRecordActivity() {
        super(R.layout.activity_update_record, R.string.title_activity_update_record);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        rvView = $(R.id.rv_view);

        String userStaInfo = SpUtil.getUserStaInfo(this);
        // Without stored station info, `adCity` stays null and the default record list is used.
        if (!TextUtils.isEmpty(userStaInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            String name = staInfoBean.getName();
            staInfoBean.getAdmincode();
            county = staInfoBean.getCounty();
            city = staInfoBean.getCity();
            // An empty or null station name is stored as "", so `adCity` is never null once
            // station info exists.
            if (TextUtils.isEmpty(name)) {
                adCity = "";
            } else {
                adCity = name;
            }
        }

        // The county test runs before the city test. For example, county "东宝区" with city "荆门市"
        // gets `getUpdateRecordListDb`.
        List<UpdateRecord> list;

        //更新记录
        if(county.contains("东宝")) {
            list = MyApplication.getUpdateRecordListDb();
        }
        else if(city.contains("荆门")) {
            list = MyApplication.getUpdateRecordListJM();
        }
        else {
            list = MyApplication.getUpdateRecordList();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // `VERTICAL` stacks the records top to bottom, one per row.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvView.setLayoutManager(layoutManager);
        rvView.setAdapter(new MyAdapter(list));

    }


    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<UpdateRecord> list;

        public MyAdapter(List<UpdateRecord> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.update_record_rv_item, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            // Title, content and time are copied straight into the row; the time is shown as the
            // string stored in the record.
            UpdateRecord updateRecord = list.get(i);
            String title = updateRecord.getTitle();
            String content = updateRecord.getContent();
            String date = updateRecord.getTime();

            myHolder.tvTitle.setText(title);
            myHolder.tvContent.setText(content);
            myHolder.tvTime.setText(date);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the row's three text views, looked up once per inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvTime;
        TextView tvTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
