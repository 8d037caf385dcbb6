/*
 * Lists the products of one category and name fetched from the document service, and opens a
 * tapped product in PdfTabActivity. onCreate makes the status bar transparent, inflates the
 * layout, reads the extras and then calls initView, which binds the views and starts the request.
 * The response sets the count text and a MyAdapter. Each row of that adapter passes the tapped
 * product, the title and the whole list on to the PDF screen.
 */
package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.product.Product;
import com.fensarel.nwapp_ds.bean.product.ProductResponse;
import com.fensarel.nwapp_ds.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.ArrayList;

/**
 * The products of one name in one catalog (the "name" and "category" extras), as the server lists
 * them, under the "title" extra; a row opens the product in PdfTabActivity with the whole list.
 */
public class CommonProductActivity extends AppCompatActivity {

    private String name;
    private String category;
    private String title;
    private RecyclerView recyclerView;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_common_product);
        // The extras have to be read before initView, which shows the title and sends category and
        // name in the request.
        initParms(getIntent());
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the layout extends under a transparent status bar with dark
            // icons. initView then adds top padding equal to the status bar height so the content
            // is not covered.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Between Lollipop and M only the full-screen layout flag is set, because the light
            // status bar flag needs API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Any missing extra stays null, and a null title shows as empty text.
     */
    protected void initParms(Intent intent) {
        name = intent.getStringExtra("name");
        category = intent.getStringExtra("category");
        title = intent.getStringExtra("title");
    }

    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.ll).setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        // The shared layout's "more" view and its previous and next controls are not used on this
        // screen.
        findViewById(R.id.more).setVisibility(View.GONE);
        findViewById(R.id.iv_next).setVisibility(View.GONE);
        findViewById(R.id.iv_previous).setVisibility(View.GONE);
        tvCount = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        requestData();
    }

    private void requestData() {
        Services.getDocumentService().productList(category, name).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                // Only a message of exactly "ok" counts as success; any other message is treated
                // like an empty result.
                PageResult<Product> pageResult = "ok".equals(data.getMsg()) ? data.getData() : null;
                ArrayList<Product> content = pageResult == null ? null : pageResult.getContent();
                // A null page, null content or an empty list all show 共0条 and a toast, and the
                // list is left without an adapter.
                if (content == null || content.isEmpty()) {
                    tvCount.setText("共0条");
                    ToastUtil.showToast("暂无数据");
                    return;
                }
                // For example, 12 products show 共12条.
                tvCount.setText("共" + content.size() + "条");
                recyclerView.setAdapter(new MyAdapter(content));
            }
        });
    }

    /**
     * The back button of the layout.
     */
    public void onClick(View view) {
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private final ArrayList<Product> list;

        MyAdapter(ArrayList<Product> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            Product product = list.get(position);
            holder.tvTitle.setText(product.getName());
            // filetime is read as yyyy-MM-dd HH:mm:ss and shown down to the hour, so 14:05:00 ends
            // in 14时 and the minutes and seconds are dropped.
            holder.tvTime.setText(DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时"));
            holder.ivImg.setImageResource(R.mipmap.ic_news_icon);
            // The listener captures this row's product. The whole ArrayList goes through the
            // Serializable putExtra overload, which lets the next screen reach every item.
            holder.llContent.setOnClickListener(v -> {
                Intent intent = new Intent(CommonProductActivity.this, PdfTabActivity.class)
                        .putExtra("product", product)
                        .putExtra("title", title)
                        .putExtra("list", list);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        /**
         * The holder looks its views up once so that binding does no findViewById calls.
         */
        private final TextView tvTitle;
        private final TextView tvTime;
        private final LinearLayout llContent;
        private final ImageView ivImg;

        MyHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
