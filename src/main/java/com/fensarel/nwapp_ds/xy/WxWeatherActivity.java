/*
 * Shows a fixed remote page in a WebView, with JavaScript enabled and access to local files and
 * content providers turned off.
 */
package com.fensarel.nwapp_ds.xy;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

public class WxWeatherActivity extends BaseToolBarActivity {

    private WebView  webView;
    private WebSettings settings;
    public WxWeatherActivity() {
        super(R.layout.activity_introduce, R.string.xy_weather);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView= findViewById(R.id.webview);
        settings=webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);    //支持js
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, while
        // still blocking others.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setPluginState(WebSettings.PluginState.ON);

        // The address is hard-coded, so changing the page requires changing this string.
        String url="https://mp.weixin.qq.com/mp/appmsgalbum?__biz=Mzg4NzYyNzgwMA==&action=getalbum&album_id=1919609137915592708&scene=173&from_msgid=2247509142&from_itemidx=1&count=3&nolastread=1#wechat_redirect";
        webView.loadUrl(url);
    }

}
