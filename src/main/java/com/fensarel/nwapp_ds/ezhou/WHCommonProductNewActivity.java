/*
 * Reads the title, catalog and child names from the intent, then sends one productList request per
 * name and pools the products of every "ok" reply into one shared list. A counter starts at the
 * number of names and drops in each request's onComplete. Only when it reaches zero are the
 * products sorted and shown, so the screen is built once from all replies in whatever order they
 * arrive. The header card takes the first product after sorting and MyAdapter reads the same list
 * from index 1, so the list must not change after showProducts. Every product, from the card or
 * the list, opens PdfTabActivity through open with the whole list.
 */
package com.fensarel.nwapp_ds.ezhou;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.product.Product;
import com.fensarel.nwapp_ds.bean.product.ProductResponse;
import com.fensarel.nwapp_ds.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The products of a menu of the 鄂州-style homes (决策服务, 东宝's 预警信息): the products of every
 * child name (the "child" extra, ",A,B"; without it the "name" extra) in the "category" catalog,
 * newest first, under the "title" extra. The newest fills the header card and the rest the list;
 * each opens in PdfTabActivity with the whole list.
 */
public class WHCommonProductNewActivity extends AppCompatActivity {

    private String title;
    private String category;
    /**
     * Child names in the order given. Duplicates are kept, so a repeated name is requested twice
     * and its products appear twice.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Products pooled from every reply. showProducts sorts it in place, and it is both MyAdapter's
     * data and the list handed to PdfTabActivity.
     */
    private final ArrayList<Product> products = new ArrayList<>();
    /**
     * Requests still waiting for onComplete; showProducts runs when this falls to zero.
     */
    private int pending;

    private RecyclerView recyclerView;
    private RelativeLayout rlContent;
    private TextView tvName;
    private TextView time;
    private ImageView iv;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the layout under a transparent status bar, which is why initView pads the root by
        // the status bar height.
        setLightStatusBar();
        setContentView(R.layout.activity_common_product_new);
        initParms(getIntent());
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the status bar icons turn dark for the light background; on 21 and 22
            // only the full-screen layout is set, since the light-bar flag needs 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initParms(Intent intent) {
        title = intent.getStringExtra("title");
        category = intent.getStringExtra("category");
        String child = intent.getStringExtra("child");
        if (child != null) {
            // A child of ",A,B" splits into "", "A" and "B"; the empty piece from the leading
            // comma is dropped, leaving A and B.
            for (String name : child.split(",")) {
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
        }
        // The single name is a fallback, used only when child is absent or holds no non-empty
        // name.
        if (names.isEmpty() && intent.getStringExtra("name") != null) {
            names.add(intent.getStringExtra("name"));
        }
    }

    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.ll).setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        rlContent = findViewById(R.id.rl_content);
        tvName = findViewById(R.id.name);
        time = findViewById(R.id.time);
        iv = findViewById(R.id.iv);
        tvCount = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Set before any request is sent, so no reply can bring it to zero early.
        pending = names.size();
        // With no names no request is made and showProducts never runs, so only the zero count is
        // shown.
        if (pending == 0) {
            tvCount.setText("共0条");
        }
        for (String name : names) {
            Services.getDocumentService().productList(category, name).enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse data) {
                    // A reply without msg "ok", data or content adds nothing to the pool; the
                    // countdown is left to onComplete.
                    if ("ok".equals(data.getMsg()) && data.getData() != null && data.getData().getContent() != null) {
                        products.addAll(data.getData().getContent());
                    }
                }

                @Override
                protected void onComplete() {
                    pending--;
                    if (pending == 0) {
                        showProducts();
                    }
                }
            });
        }
    }

    private void showProducts() {
        // The count covers every product, including the newest one shown in the header card.
        tvCount.setText("共" + products.size() + "条");
        if (products.isEmpty()) {
            return;
        }
        // Sorts newest first by dt: dt values 300, 100 and 200 end up as 300, 200, 100, so index 0
        // is the card and the rest feed the list.
        Collections.sort(products, (a, b) -> Long.compare(b.getDt(), a.getDt()));
        Product newest = products.get(0);
        rlContent.setVisibility(View.VISIBLE);
        tvName.setText(newest.getName());
        // Shows only the date part of filetime, reformatted from the full timestamp form.
        time.setText(DateUtils.reformat(newest.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        iv.setImageResource(R.mipmap.banner_1);
        rlContent.setOnClickListener(v -> open(newest));
        // The adapter is set only when at least one product exists, which keeps its size minus one
        // from going negative.
        recyclerView.setAdapter(new MyAdapter());
    }

    /**
     * Hands over the chosen product together with the whole sorted list and the screen title.
     */
    private void open(Product product) {
        Intent intent = new Intent(this, PdfTabActivity.class)
                .putExtra("product", product)
                .putExtra("title", title)
                .putExtra("list", products);
        startActivity(intent);
    }

    /**
     * The back button of the layout.
     */
    public void onClick(View view) {
        finish();
    }

    /**
     * The products after the newest, which the header card shows.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item_new, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Offset by one because index 0 is the header card's product.
            Product product = products.get(position + 1);
            holder.name.setText(product.getName());
            holder.time.setText(DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            holder.itemIv.setImageResource(R.mipmap.ic_news_icon);
            holder.llContent.setOnClickListener(v -> open(product));
        }

        @Override
        public int getItemCount() {
            // A single product gives 0 rows, so only the card shows.
            return products.size() - 1;
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView itemIv;
        private final TextView name;
        private final TextView time;
        private final LinearLayout llContent;

        MyHolder(View itemView) {
            super(itemView);
            itemIv = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }
}
