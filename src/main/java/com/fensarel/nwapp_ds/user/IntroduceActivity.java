/*
 * Shows a web page in a `WebView`, with the layout's own title row hidden. A non-empty "url" extra
 * is loaded directly. Otherwise one of three product-description pages on the server host is
 * chosen from the county and city in the stored station info. A non-empty "title" extra replaces
 * the screen title.
 */
package com.fensarel.nwapp_ds.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.util.SpUtil;

/**
 * 产品已经工作介绍或者公告
 */
public class IntroduceActivity extends BaseToolBarActivity {

    private WebView webView;
    /**
     * Both start as "" so the `contains` checks below work when no station info is stored.
     */
    private String county = "";
    private String city = "";

    public IntroduceActivity() {
        super(R.layout.activity_introduce, R.string.activity_introduce);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = (WebView) findViewById(R.id.webview);
        View rlTitle = findViewById(R.id.rl_title);
        rlTitle.setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // The fallback is used when the "url" extra is missing or empty.
        if (TextUtils.isEmpty(url)) {

            String userStaInfo = SpUtil.getUserStaInfo(this);
            if (!TextUtils.isEmpty(userStaInfo)) {
                // The station info is stored as JSON text and parsed into a `StaInfoBean` to get
                // county and city.
                StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
                staInfoBean.getName();
                staInfoBean.getAdmincode();
                county = staInfoBean.getCounty();
                city = staInfoBean.getCity();
            }
            // The county test comes first. For example, county "东宝区" with city "荆门市" loads
            // `city_db.html`, not `city_jm.html`.
            if (county.contains("东宝")) {
                webView.loadUrl(com.fensarel.nwapp_ds.net.RetrofitUtil.host + "productDesc/city_db.html");
            } else if (city.contains("荆门")) {
                webView.loadUrl(com.fensarel.nwapp_ds.net.RetrofitUtil.host + "productDesc/city_jm.html");
            } else {
                webView.loadUrl(com.fensarel.nwapp_ds.net.RetrofitUtil.host + "productDesc/city.html");
            }
        } else {
            webView.loadUrl(url);
        }
        // Without a title extra, the title passed to the base constructor stays in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

}
