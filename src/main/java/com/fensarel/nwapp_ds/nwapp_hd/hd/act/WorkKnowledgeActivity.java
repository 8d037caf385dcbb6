/*
 * Shows a list of items fetched for a category taken from the launching intent. onCreate sets up
 * the status bar and layout, reads the extras, then binds views and starts one network request.
 * The stored customer's city decides the page background and which adapter renders the results.
 * When the result is empty or the call fails, users whose stored station city contains "宜昌" get
 * one more request for the "qxjdt-yc" category. Tapping a row in the local adapter opens
 * HtmlActivity with that row's bean.
 */
package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.WorkKnowledgeAdapter;
import com.fensarel.nwapp_ds.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.user.HtmlActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.List;

import retrofit2.Call;

public class WorkKnowledgeActivity extends AppCompatActivity {

    TextView tv_title;
    ImageView more, iv_next, iv_previous;
    private LinearLayout ll;
    private LinearLayout fl_root;
    private RecyclerView recyclerView;
    /**
     * Only assigned when the customer city lacks "东宝"; otherwise the shared WorkKnowledgeAdapter
     * is used and this stays null.
     */
    private MyAdapter myAdapter;
    private TextView tvCount;
    private String title;
    /**
     * Sent as the data type of the first request.
     */
    private String catagory;

    /**
     * Loaded in initView before the request starts, because both initView and the success callback
     * call getCity on it.
     */
    private CustomerBean customerBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar();
        setContentView(R.layout.activity_common_product);

        //获取参数
        initParms(getIntent());
        //初始化界面
        initView(savedInstanceState);
    }

    //修改状态栏
    private void setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so API 21–22 get only the
        // layout-fullscreen flag and keep light status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * Either extra is null if the intent does not carry it.
     */
    protected void initParms(Intent intent) {
        catagory = intent.getStringExtra("catagory");
        title = intent.getStringExtra("title");
    }

    protected void initView(Bundle savedInstanceState) {
        customerBean = SpUtil.getCustomerBean(this);
        tvCount = findViewById(R.id.tv_count);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);

        fl_root = findViewById(R.id.fl_root);
        if(customerBean.getCity().contains("东宝")){
            fl_root.setBackgroundColor(Color.WHITE);
        }

        ll = findViewById(R.id.ll);
        // Layout-fullscreen lets content draw under the status bar, so the header is pushed down
        // by the status bar height.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        recyclerView = findViewById(R.id.rv_view);

        more = findViewById(R.id.more);
        iv_next = findViewById(R.id.iv_next);
        iv_previous = findViewById(R.id.iv_previous);
        // The menu, next and previous buttons from the shared layout are hidden on this screen.
        more.setVisibility(View.GONE);
        iv_next.setVisibility(View.GONE);
        iv_previous.setVisibility(View.GONE);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The first request uses the intent category with an empty month.
        requestDataShort(catagory,"");
    }


    /**
     * Re-read on each request; if the stored string is empty it keeps its earlier value, which is
     * null on the first call.
     */
    StaInfoBean staInfoBean;
    private void requestDataShort(String dataType, String month) {
        String userInfo = SpUtil.getUserStaInfo(this);
        if(!TextUtils.isEmpty(userInfo)) {
          staInfoBean = new Gson().fromJson(userInfo, StaInfoBean.class);
        }

        // The third query argument is always an empty string here.
        Call<List<WorkKnowledgeBean>> call = RetrofitUtil.getService(MonitorService.class).findByType(dataType, month,"");
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<List<WorkKnowledgeBean>>() {
            @Override
            protected void onSuccess(final List<WorkKnowledgeBean> datas) {
                // A null list and an empty list are handled the same way.
                if (datas != null && datas.size() > 0) {
                    // Both adapters receive the same result list; the choice uses the customer
                    // bean, not the station info.
                    if(customerBean.getCity().contains("东宝")) {
                        WorkKnowledgeAdapter adapter = new WorkKnowledgeAdapter(datas, WorkKnowledgeActivity.this);
                        recyclerView.setAdapter(adapter);
                    }else{
                        myAdapter = new MyAdapter(datas);
                        recyclerView.setAdapter(myAdapter);
                    }
                    tvCount.setText("共"+datas.size()+"条");
                }else{
                    tvCount.setText("共0条");
                    // 宜昌用户无数据时改查宜昌分类，只回退一次
                    if(staInfoBean != null && !"qxjdt-yc".equals(dataType)){
                        if(staInfoBean.getCity().contains("宜昌")){
                            requestDataShort("qxjdt-yc", "");
                        }
                    }
                }
            }
            @Override
            protected void onFail(Call<List<WorkKnowledgeBean>> call, Throwable t) {
                super.onFail(call, t);
                // A failed first request falls back the same way, but the count text is not
                // changed on failure.
                if(staInfoBean != null && !"qxjdt-yc".equals(dataType)){
                    if(staInfoBean.getCity().contains("宜昌")){
                        requestDataShort("qxjdt-yc", "");
                    }
                }
            }
        });
    }

    /**
     * Every view routed to this handler simply closes the screen.
     */
    public void onClick(View view) {
        finish();
    }

    /**
     * Caches the four views of one work_knowledge_rv_item row so binding avoids repeated lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private TextView tvTime;
        private LinearLayout llContent;
        private ImageView ivImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Keeps the list reference it is given.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        private List<WorkKnowledgeBean> list;

        public MyAdapter(List<WorkKnowledgeBean> datas){
            list = datas;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.work_knowledge_rv_item, parent, false);
            MyHolder myHolder = new MyHolder(itemView);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            final WorkKnowledgeBean product = list.get(position);
            String title = product.getName();
            // Dates are shown as year, month and day with Chinese unit characters.
            String time = DateUtils.format(product.getDatetime(), "yyyy年MM月dd日");
            holder.tvTitle.setText(title);
            holder.tvTime.setText(time);
            holder.ivImg.setImageResource(R.mipmap.ic_news_icon);
            // The listener is replaced on each bind, so a recycled row always opens the bean at
            // its current position.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkKnowledgeActivity.this, HtmlActivity.class);
                    // Intent.putExtra takes only Serializable or Parcelable objects here, so the
                    // whole bean is passed, not just an id.
                    intent.putExtra("product", product);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }
    }
}
