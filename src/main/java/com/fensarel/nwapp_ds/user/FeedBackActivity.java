package com.fensarel.nwapp_ds.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.util.SpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 意见反馈: sends what the user writes, under the signed-in user name, and leads to the history of
 * what was sent (FeedBackHistroyActivity). UserService has no call to send feedback, so it is posted
 * like its other POSTs, parameters in the query: OkHttp on RetrofitUtil.host,
 * api/user/feedback?userName=&description=; any 2xx reply means it was taken.
 */
public class FeedBackActivity extends BaseToolBarActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText etContent;

    public FeedBackActivity() {
        super(R.layout.activity_feed_back, R.string.feedback_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etContent = findViewById(R.id.et_content);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_history).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_history:
                startActivity(new Intent(this, FeedBackHistroyActivity.class));
                break;
        }
    }

    private void submit() {
        String description = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            showToast("请输入反馈内容");
            return;
        }
        HttpUrl url = HttpUrl.parse(RetrofitUtil.host + "api/user/feedback").newBuilder()
                .addQueryParameter("userName", SpUtil.getUserName(this))
                .addQueryParameter("description", description)
                .build();
        Request request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + call.request().url(), e);
                handler.post(() -> showToast("提交失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean taken = response.isSuccessful();
                response.close();
                handler.post(() -> {
                    if (taken) {
                        etContent.setText("");
                        showToast("提交成功");
                    } else {
                        showToast("提交失败");
                    }
                });
            }
        });
    }
}
