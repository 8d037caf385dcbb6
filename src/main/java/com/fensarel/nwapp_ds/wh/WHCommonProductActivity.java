/*
 * Lists the weather service products of one category and shows the selected one in a fragment,
 * driven by the category, name, title, secondCatalog and url extras. A non-empty url skips all
 * requests and shows that document in a PdfFragment. Otherwise, a non-empty secondCatalog requests
 * a list by category and second catalog and fills only the list and count. Without it, the list is
 * requested by category and name and, unless the title selects the filtered handbook view, also
 * feeds a time spinner, two step buttons and a date dialog. Spinner selection sets product and
 * spIndex and calls loadData, which picks a fragment by file format. Tapping a list row opens
 * PdfTabActivity with that product and the whole list.
 */
package com.fensarel.nwapp_ds.wh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_ds.adapter.DateAdapter;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.product.Product;
import com.fensarel.nwapp_ds.bean.product.ProductResponse;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;
import com.fensarel.nwapp_ds.doc.fragments.PngFragment;
import com.fensarel.nwapp_ds.doc.fragments.TableFragment;
import com.fensarel.nwapp_ds.doc.fragments.TxtFragment;
import com.fensarel.nwapp_ds.doc.fragments.VideoFragment;
import com.fensarel.nwapp_ds.doc.fragments.XmlFragment;
import com.fensarel.nwapp_ds.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.DocumentService;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHCommonProductActivity extends BaseToolBarActivity {

    /**
     * Products from the category-and-name request. The spinner, step buttons and date dialog all
     * index into this list, so it must stay aligned with the spinner entries.
     */
    private ArrayList<Product> contentList;
    private String category;
    private String name;
    private String title, secondCategory;
    private String url;
    private Fragment fragment;
    /**
     * The entry last chosen through the spinner or the date dialog; loadData reads it.
     */
    private Product product;
    private TextView tvCount;
    private Spinner sp_time;
    /**
     * Mirrors the spinner position. It is reset to 0 on each new list and is used by the step
     * buttons and the date dialog as the current entry.
     */
    int spIndex = 0;
    ImageView more;
    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    TextView iv_previous, iv_next;

    /**
     * initView later replaces the toolbar title with the title extra.
     */
    public WHCommonProductActivity() {
        super(R.layout.activity_common_product_wh, R.string.main_weather_forecast_cjly);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("name");
        this.title = intent.getStringExtra("title");
        secondCategory = intent.getStringExtra("secondCatalog");
        // The 鄂州-style homes send the product name as "child", and a notice's document as "url".
        if (name == null) {
            name = intent.getStringExtra("child");
        }
        url = intent.getStringExtra("url");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both buttons need iv_next and iv_previous to have been found in initView. This one moves
        // to the entry before the current one and stops at index 0.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spIndex > 0) {
                    spIndex--;
                    // Changing the selection fires the spinner's listener, which loads the newly
                    // selected product.
                    sp_time.setSelection(spIndex);
                }


            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next index only while one exists. With 5 entries, spIndex 3 passes
                // the check (3 <= 3) and becomes 4, while 4 does not. A null list, as in the
                // second-catalog path, leaves this button doing nothing.
                if (contentList != null && spIndex <= contentList.size() - 2) {
                    spIndex++;
                    sp_time.setSelection(spIndex);
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(title);
        recyclerView = findViewById(R.id.rv_view);
        sp_time = findViewById(R.id.sp_time);
        tvCount = findViewById(R.id.tv_count);
        more = findViewById(R.id.more);
        iv_next = findViewById(R.id.iv_next);
        iv_previous = findViewById(R.id.iv_previous);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A url means a single document: it is shown directly and no product list is requested.
        if (!TextUtils.isEmpty(url)) {
            PdfFragment pdfFragment = new PdfFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", url);
            pdfFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, pdfFragment).commit();
            return;
        }
        if (TextUtils.isEmpty(secondCategory)) {
            // Arguments are passed as (name, category), and requestData hands them to the service
            // in category, name order.
            requestData(name, category);
        } else {
            requestDataShort(category, secondCategory);
        }

    }

    /**
     * Fills only the list and the count. contentList and the spinner are left untouched, so the
     * step buttons, date dialog and fragment area are not set up here.
     */
    private void requestDataShort(String category, String secondCategory) {
        Call<ProductResponse> productResponseCall = RetrofitUtil.getService(DocumentService.class).secondCatalogProduct(category, secondCategory);
        productResponseCall.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                if (data != null) {
                    PageResult<Product> pageResult = data.getData();
                    if (pageResult != null) {
                        ArrayList<Product> content = pageResult.getContent();
                        myAdapter = new MyAdapter(content);

                        recyclerView.setAdapter(myAdapter);
                        // A null content list yields "共0条" and an adapter with no rows.
                        tvCount.setText("共" + (content == null ? 0 : content.size()) + "条");
                    }
                }
            }
        });
    }

    private void requestData(String name, String category) {
        Call<ProductResponse> productResponseCall = Services.getDocumentService().productList(category, name);
        productResponseCall.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                // Any reply whose msg is not "ok" leaves the screen unchanged and shows no toast.
                String msg = data.getMsg();
                if ("ok".equals(msg)) {
                    PageResult<Product> pageResult = data.getData();
                    if (pageResult != null) {
                        contentList = pageResult.getContent();
                        // Each new list restarts at the first entry, matching the spinner's
                        // initial position.
                        spIndex = 0;
                        if (contentList != null && contentList.size() > 0) {
                            // For this title the count and list cover only entries whose file
                            // name contains the title. The spinner is not built here.
                            if ("湖北气候服务手册".equals(title)) {
                                ArrayList<Product> listFilter = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    // This is a plain substring test on getFilename, so the title
                                    // may appear anywhere in the file name.
                                    if (contentList.get(i).getFilename().contains(title)) {
                                        listFilter.add(contentList.get(i));
                                    }
                                }
                                tvCount.setText("共" + listFilter.size() + "条");
                                myAdapter = new MyAdapter(listFilter);
                            } else {
                                // Spinner labels come from each product's name time in list order,
                                // so label i belongs to contentList entry i.
                                List<String> mapList = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                List<String> list = new ArrayList<>();
                                for (String time : mapList) {
                                    // Times in yyyyMMddHHmmss form become a yyyy-MM-dd date, or
                                    // for the 每日预报 title a date with the hour, which keeps entries
                                    // on the same day distinct.
                                    list.add(!"每日预报".equals(title) ? DateUtils.reformat(time, "yyyyMMddHHmmss", "yyyy-MM-dd")
                                            : DateUtils.reformat(time, "yyyyMMddHHmmss", "yyyy-MM-dd HH"));
                                }
                                sp_time.setAdapter(new CommonSpinnerAdapter(WHCommonProductActivity.this, list));
                                // The spinner also reports its first selection once it is laid
                                // out, so entry 0 is loaded without user input.
                                sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        spIndex = position;
                                        product = contentList.get(position);
                                        loadData();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog lists the full contentList and opens with
                                        // spIndex as the current position.
                                        if (contentList == null)
                                            return;
                                        Dialog dialog = new Dialog(WHCommonProductActivity.this, R.style.dialog_);
                                        View view = View.inflate(WHCommonProductActivity.this, R.layout.dialog_select_date, null);
                                        dialog.setContentView(view);
                                        Window window = dialog.getWindow();
                                        window.setGravity(Gravity.TOP);
                                        window.setBackgroundDrawableResource(android.R.color.transparent);
                                        RecyclerView rvTime = view.findViewById(R.id.rvTime);
                                        rvTime.setLayoutManager(new LinearLayoutManager(WHCommonProductActivity.this));
                                        DateAdapter dateAdapter = new DateAdapter(WHCommonProductActivity.this, contentList, spIndex);
                                        rvTime.setAdapter(dateAdapter);
                                        dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(int pos) {
                                                // Picking from the dialog moves the spinner to that
                                                // entry and loads it, and sets spIndex, so the step
                                                // buttons continue from it.
                                                spIndex = pos;
                                                // Calling setSelection with the position already
                                                // selected does not call onItemSelected, so that
                                                // case loads the product directly.
                                                if (sp_time.getSelectedItemPosition() != pos) {
                                                    sp_time.setSelection(pos);
                                                } else {
                                                    product = contentList.get(spIndex);
                                                    loadData();
                                                }
                                                dialog.dismiss();

                                            }
                                        });
                                        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        Window dialogWindow = dialog.getWindow();
                                        // This replaces the TOP gravity set above; window and
                                        // dialogWindow are the same dialog window.
                                        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
                                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                                        // Turns off dimming behind the dialog. A value of -2
                                        // equals WRAP_CONTENT, and x 0 with y 250 places the
                                        // dialog 250 px down from the top-right corner.
                                        lp.dimAmount = 0f;
                                        lp.width = -2;
                                        lp.height = -2;
                                        lp.x = 0;
                                        lp.y = 250;

                                        window.setAttributes(lp);
                                        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        dialog.show();


                                    }
                                });

                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            }
                            recyclerView.setAdapter(myAdapter);
                        } else {
                            // An empty or null list shows the no-data toast, as does a reply with
                            // no data page.
                            showToast("暂无数据");
                        }
                    } else {
                        showToast("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Checks substrings in order and returns the first match, so a category holding both 天气预报 and
     * 决策服务 gets the weather icon. 气象科普 and any unmatched category share the news icon.
     */
    public int getIcon(String category) {
        if (category.indexOf("天气预报") != -1) {
            return R.mipmap.ic_weather_icon;
        } else if (category.indexOf("为农服务") != -1) {
            return R.mipmap.ic_farmer_icon;
        } else if (category.indexOf("气候预测") != -1) {
            return R.mipmap.ic_meteo_forecast_icon;
        } else if (category.indexOf("决策服务") != -1) {
            return R.mipmap.ic_confirm_icon;
        } else if (category.indexOf("专业服务") != -1) {
            return R.mipmap.ic_proffical_icon;
        } else if (category.indexOf("气象科普") != -1) {
            return R.mipmap.ic_news_icon;
        } else {
            return R.mipmap.ic_news_icon;
        }
    }

    /**
     * Needs product to be set. It is reached only from the spinner listener or the date dialog.
     */
    private void loadData() {

        // Format strings are matched exactly, so a lowercase "pdf" falls to the default case.
        switch (product.getFormat()) {
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "PNG":
                fragment = new PngFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            case "MPG":
                fragment = new VideoFragment();
                break;
            case "PDF":
            case "DOC":
                fragment = new PdfFragment();
                break;
            default:
                // An unknown format leaves the previous fragment on screen.
                fragment = null;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // Each fragment receives the whole Product under the key "product".
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
        }
    }


    /**
     * Rows for one product list. The list may be null, in which case no rows are shown.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private ArrayList<Product> list;

        public MyAdapter(ArrayList<Product> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            Product product = list.get(position);
            String filetime = product.getFiletime();

            // For this title, filetime is first converted with utcToBj and then reformatted. Other
            // titles reformat filetime as is, from yyyy-MM-dd HH:mm:ss to yyyy年MM月dd日HH时.
            String time = "长江流域未来3天降水预报".equals(title) ?
                    DateUtils.reformat(DateUtils.utcToBj(filetime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时") :
                    DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");

            holder.tvTime.setText(time);
            // These two titles show the page title on every row instead of each product's name.
            if ("湖北省未来3天天气预报".equals(title) || "长江流域未来3天降水预报".equals(title)) {
                holder.tvTitle.setText(title);
            } else {
                String name = product.getName();
                holder.tvTitle.setText(name);
            }
            // Every row in a list gets the same icon, chosen from the category extra.
            holder.ivImg.setImageResource(getIcon(category));

            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole adapter list goes along with the tapped product, so PdfTabActivity
                    // receives every entry shown here, whether or not the list was filtered.
                    bundle.putSerializable("list", list);
                    Intent intent = new Intent(WHCommonProductActivity.this, PdfTabActivity.class)
                            .putExtra("product", product)
                            .putExtra("title", title)
                            .putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }


    /**
     * Holds the row views, found once per inflated item layout, so binding does not search for
     * them again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private LinearLayout llContent;
        private ImageView ivImg;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

}
