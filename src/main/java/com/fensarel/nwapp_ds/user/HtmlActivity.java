/*
 * Shows the HTML body of a `WorkKnowledgeBean` in a full-screen `WebView`, under a light status
 * bar. `onCreate` sets up the status bar and layout, then reads the bean's name and HTML from the
 * "product" extra. It then wraps that HTML in a page whose CSS caps image width, strips one fixed
 * image tag and loads the result against a base URL on the app's server host. Every time a page
 * finishes loading, injected script resizes all images again. `onClick` simply closes the screen.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_ds.util.Utils;

import java.lang.reflect.InvocationTargetException;

/**
 * 文字、图片页面
 */

public class HtmlActivity extends AppCompatActivity {

    private WebView webView;
    private String title;
    private String main;
    private String top;
    private String bottom;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        // The layout must be set before `initView` looks up views. `initParms` runs first because
        // `initView` uses the `title` and `main` it fills.
        setContentView(R.layout.activity_introduce);
        //初始化参数
        initParms(getIntent());
        //初始化View
        initView(savedInstanceState);
    }

    //设置状态栏黑色字体
    private void setLightStatusBar() {
        // Dark status-bar icons (`SYSTEM_UI_FLAG_LIGHT_STATUS_BAR`) need API 23. On API 21–22 the
        // layout is only extended under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            //浅色状态栏，布局延伸到状态栏下
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 把颜色设置为透明
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    protected void initParms(Intent intent) {
        // The "product" extra is required here. The name becomes the page title and the HTML body
        // becomes the content.
        WorkKnowledgeBean product = (WorkKnowledgeBean) intent.getSerializableExtra("product");
        title = product.getName();
        main = product.getMain();
    }


    protected void initView(Bundle savedInstanceState) {

        webView = (WebView) findViewById(R.id.webview);
        ll = (LinearLayout) findViewById(R.id.ll);
        // The window layout extends under the status bar, so top padding equal to the status-bar
        // height keeps the title row visible below it.
        ll.setPadding(0,Utils.getStatusBarHeight(this),0,0);
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(title);

        // `top` and `bottom` wrap `main` into a full document. Its CSS keeps images at or below
        // 90% of the width and stretches paragraphs and iframes to full width.
        top = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "            img{ max-width: 90%; text-indent: 0em !important; }\n" +
                "            p{ width:100% }\n" +
                "            iframe{ width:100%;float:left }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>";
        bottom = "</body>\n" +
                "</html>";
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true); // 启用js功能
        webSettings.setLoadWithOverviewMode(true); //适应屏幕
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);


        Log.d("test", "main替换前: "+ main);
        // Only this exact tag text is matched. `replace` removes every occurrence, and the
        // `indexOf` test only decides whether the "after" version is logged.
        if(main.indexOf("<img src=\"../../images/gu_icon_sc.png\" onclick=\"click_soucang()\">") != -1) {
            main = main.replace("<img src=\"../../images/gu_icon_sc.png\" onclick=\"click_soucang()\">", "");
            Log.d("test", "main替换后: "+ main);
        }

        // The page is `top`, then the edited body, then `bottom`. For example, a body of
        // "<p>x</p>" becomes a complete HTML document around that paragraph.
        String data = top + main + bottom;

        try {
            // `onPause` and `onResume` are looked up and invoked by reflection. Any failure is
            // only printed, so loading below continues either way.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // Relative links and image paths in the HTML resolve against the server host plus "qxkp".
        // A null history URL adds no history entry.
        webView.loadDataWithBaseURL(com.fensarel.nwapp_ds.net.RetrofitUtil.host + "qxkp", data, "text/html", "utf-8", null);
    }

    /**
     * Keeps navigation inside this `WebView`. Each clicked link is loaded in place, and returning
     * true tells the `WebView` the load is already handled.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //适应图片
            imgReset();
        }
    };

    /**
     * The `onClick(View)` signature lets a view call it directly; it closes this screen.
     */
    public void onClick(View view) {
        finish();
    }

    /**
     * Inline styles take precedence over the stylesheet in `top`. Setting max width, indent and
     * auto height on each image keeps images fitting even if their own markup sets other sizes.
     */
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var img = objs[i];  " +
                "img.style.maxWidth = '90%';" +
                "img.style.setProperty('text-indent', '0em', 'important'); " +
                "img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the `WebView` releases its resources once the activity is gone.
        webView.destroy();
    }
}
