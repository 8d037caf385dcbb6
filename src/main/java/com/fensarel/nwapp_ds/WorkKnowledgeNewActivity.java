/*
 * Shows the work knowledge entries for one category, which arrives with a title in the launching
 * Intent. onCreate prepares the status bar, reads the extras, then initView binds the views and
 * sends a single request. The first entry of the response fills a header card, and MyAdapter lists
 * the rest, so each entry appears once. Tapping the header or any row opens HtmlActivity with that
 * entry under the "product" extra.
 */
package com.fensarel.nwapp_ds;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.user.HtmlActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.List;

import retrofit2.Call;

public class WorkKnowledgeNewActivity extends AppCompatActivity {
    private String title;
    /**
     * Category key sent as the first argument of findByType; it stays null if the Intent lacks the
     * extra.
     */
    private String catagory;
    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    private LinearLayout ll;
    RelativeLayout rlContent;
    TextView tvName;
    TextView time;
    ImageView iv;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_common_product_new);
        // Must run before initView, which reads title for the header text and catagory for the
        // request.
        initParms(getIntent());
        initView(savedInstanceState);
    }

    /**
     * Draws the window under the status bar, which is transparent with dark icons on API 23 and
     * above. initView pads ll by the status bar height to make up for it.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 将该活动的状态栏设为总是黑色文字，布局延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 将该活动的状态栏设为透明
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initParms(Intent intent) {
        catagory = intent.getStringExtra("catagory");
        title = intent.getStringExtra("title");
    }

    private void initView(Bundle savedInstanceState) {
        ll = findViewById(R.id.ll);
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        ((TextView)findViewById(R.id.tv_title)).setText(title);

        rlContent = findViewById(R.id.rl_content);
        tvName = findViewById(R.id.name);
        time = findViewById(R.id.time);
        iv = findViewById(R.id.iv);
        tvCount = findViewById(R.id.tv_count);

        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // This is the only call to requestDataShort, so the screen shows just what this one
        // response returns.
        requestDataShort(catagory, "");
    }

    /**
     * 按类别请求数据，第一条显示在顶部，其余显示在列表中
     */
    private void requestDataShort(String catagory, String keyword) {
        Call<List<WorkKnowledgeBean>> findByType = RetrofitUtil.getService(MonitorService.class)
                .findByType(catagory, keyword);
        // request() builds the HTTP request without sending it, so the full URL with its query
        // values is logged before enqueue.
        Log.e("test", findByType.request().url().toString());
        // enqueue returns at once, and the callback later writes straight into the views bound in
        // initView.
        findByType.enqueue(new DefaultCallBack<List<WorkKnowledgeBean>>(){
            @Override
            protected void onSuccess(List<WorkKnowledgeBean> monitorBeans) {
                // Null and empty responses both land in the else branch, so no adapter is set and
                // the list stays blank.
                if(monitorBeans!=null && !monitorBeans.isEmpty()){
                    // value is never reassigned, which lets the header click listener capture it.
                    WorkKnowledgeBean value = monitorBeans.get(0);
                    rlContent.setVisibility(View.VISIBLE);
                    String timeT = DateUtils.format(value.getDatetime(), "yyyy-MM-dd");
                    tvName.setText(value.getName());
                    // The header always uses banner_1, whatever the entry is.
                    iv.setImageDrawable(getDrawable(R.mipmap.banner_1));
                    time.setText(timeT);
                    rlContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(WorkKnowledgeNewActivity.this, HtmlActivity.class);
                            // The bean can go in an extra only as a Serializable or Parcelable,
                            // and the key must match the one HtmlActivity reads.
                            intent.putExtra("product", value);
                            startActivity(intent);
                        }
                    });

                    // The adapter gets the full list, element 0 included, and skips that element
                    // itself.
                    myAdapter = new MyAdapter(monitorBeans);
                    recyclerView.setAdapter(myAdapter);
                }
                else{
                    tvCount.setText("共0条");
                }
            }
        });
    }

    /**
     * Any click routed here closes the screen.
     */
    public void onClick(View view) {
        finish();
    }

    /**
     * Shifts every position by one to hide element 0, which the header already shows. For example,
     * 5 entries give 4 rows, and positions 0 to 3 show entries 1 to 4.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<WorkKnowledgeBean> list;

        public MyAdapter(List<WorkKnowledgeBean> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.work_knowledge_rv_item_new, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // 第一条已显示在顶部，列表从第二条开始
            WorkKnowledgeBean product = list.get(position + 1);
            // product is list.get(position + 1). The last row, position size-2, reads index
            // size-1, so the offset stays inside the list.
            String name = product.getName();
            String timeT = DateUtils.format(product.getDatetime(), "yyyy-MM-dd");
            // The image depends on the row position, not the entry. Positions 0 to 8 get banner_2
            // to banner_10, and position 9 and beyond fall back to banner_1. Position 12, for
            // example, shows the same image as the header.
            switch (position){
                case 0:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_2));
                    break;
                case 1:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_3));
                    break;
                case 2:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_4));
                    break;
                case 3:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_5));
                    break;
                case 4:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_6));
                    break;
                case 5:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_7));
                    break;
                case 6:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_8));
                    break;
                case 7:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_9));
                    break;
                case 8:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_10));
                    break;
                case 9:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_1));
                    break;
                default:
                    holder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_1));
                    break;
            }
            holder.name.setText(name);
            holder.time.setText(timeT);

            // The listener is set on every bind so that a recycled row opens the entry it now
            // shows.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WorkKnowledgeNewActivity.this, HtmlActivity.class);
                    intent.putExtra("product", product);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Pairs with the +1 in onBindViewHolder. A one-entry list gives 0 rows, so only the
            // header shows.
            return list == null ? 0 : list.size()-1;
        }
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binds can reuse them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView itemIv;
        TextView name;
        TextView time;
        LinearLayout llContent;

        public MyHolder(View itemView) {
            super(itemView);
            itemIv = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            llContent = itemView.findViewById(R.id.ll_content);

        }
    }
}
