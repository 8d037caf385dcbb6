/*
 * initParms gathers the product, title and list, falling back to a one-item list so the rest of
 * the code can always index list. initView builds one tab per list entry and shows the selected
 * product. After that, the tab listener drives showProduct, which also records the shown product
 * in the product field. The download button reads that field when tapped, so it saves whatever
 * product was last passed to showProduct, including one whose format has no viewer.
 */
package com.fensarel.nwapp_ds.live.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.product.Product;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;
import com.fensarel.nwapp_ds.doc.fragments.PngFragment;
import com.fensarel.nwapp_ds.doc.fragments.TableFragment;
import com.fensarel.nwapp_ds.doc.fragments.TxtFragment;
import com.fensarel.nwapp_ds.doc.fragments.VideoFragment;
import com.fensarel.nwapp_ds.doc.fragments.XmlFragment;
import com.fensarel.nwapp_ds.net.DownloadListener;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DownloadUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of a product list in its viewer, under the list's "title". The "list" extra (the
 * whole list) gives a tab per product, labelled with its time, the "product" extra's tab selected;
 * the toolbar's 下载 saves the shown product (name + time + format, DOC as pdf) with DownloadUtil.
 */
public class PdfTabActivity extends BaseToolBarActivity {

    private Product product;
    private String title;
    private List<Product> list;
    private TabLayout tabLayout;

    public PdfTabActivity() {
        super(R.layout.activity_pdf_tab, R.string.main_weather_forecast_cjly);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        product = (Product) parms.getSerializableExtra("product");
        title = parms.getStringExtra("title");
        list = (List<Product>) parms.getSerializableExtra("list");
        // Without a list, only the given product is shown, and the tab bar is hidden below since
        // the list has one entry.
        if (list == null) {
            list = new ArrayList<>();
            list.add(product);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        tvDownload.setVisibility(View.VISIBLE);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // One product needs no tabs; the list still drives what is shown.
        tabLayout.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        // indexOf gives -1 when the product is not in the list, and that falls back to the first
        // tab.
        int selected = Math.max(0, list.indexOf(product));
        for (int i = 0; i < list.size(); i++) {
            String filetime = list.get(i).getFiletime();
            // A product without a file time is labelled by its name; otherwise "yyyy-MM-dd
            // HH:mm:ss" is rewritten as "MM月dd日HH时".
            String label = filetime == null ? list.get(i).getName()
                    : DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
            // Only the tab at selected is added as selected. showProduct is called below for it
            // directly rather than through the tab listener.
            tabLayout.addTab(tabLayout.newTab().setText(label), i == selected);
        }
        showProduct(list.get(selected));
    }

    @Override
    protected void setListener() {
        super.setListener();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions follow list order, so the position indexes list directly.
                showProduct(list.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The lambda reads the field at tap time, so it follows the tab the user moved to.
        tvDownload.setOnClickListener(v -> download(product));
    }

    private void showProduct(Product shown) {
        // Set before the format check, so even an unrecognised product becomes the download
        // target.
        product = shown;
        // A null format is treated as empty and falls to the unrecognised case.
        String format = shown.getFormat() == null ? "" : shown.getFormat();
        Fragment fragment;
        switch (format) {
            // DOC shares the PDF viewer, matching the pdf extension used when downloading it.
            case "PDF":
            case "DOC":
                fragment = new PdfFragment();
                break;
            case "PNG":
                fragment = new PngFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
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
            default:
                showToast("无法识别的产品");
                return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", shown);
        fragment.setArguments(bundle);
        // replace swaps out the previous product's fragment, so only one viewer sits in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    private void download(Product shown) {
        // The part of nametime before its first dot is appended to the name. For example, name A,
        // nametime B.C and format DOC save as "AB.pdf"; a missing nametime adds nothing.
        String filetime = shown.getNametime() == null ? "" : shown.getNametime();
        if (filetime.contains(".")) {
            filetime = filetime.substring(0, filetime.indexOf("."));
        }
        // Lower-cased for the extension; a missing format leaves the name ending in a bare dot.
        String format = shown.getFormat() == null ? "" : shown.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        new DownloadUtil(this).downloadFile(shown.getUrl(), shown.getName() + filetime + "." + format, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: " + path);
                showToast("下载成功");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
            }
        });
    }
}
