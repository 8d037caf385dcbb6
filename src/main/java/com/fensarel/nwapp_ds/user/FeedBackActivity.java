/*
 * Trims the text box and sends non-blank text with the stored user name through the user service,
 * and the reply's result code picks the toast. The activity itself is the click listener for both
 * the submit button and the history link. Its onClick lets the base class handle the click first,
 * then routes by view id.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.FeedbackInfoEntity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RestResult;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.SpUtil;

import retrofit2.Call;

/**
 * 意见反馈: sends what the user writes, under the signed-in user name (UserService.addFeedback),
 * and leads to the history of what was sent (FeedBackHistroyActivity).
 */
public class FeedBackActivity extends BaseToolBarActivity {

    /**
     * Bound in initView; submit reads it, and clears it only after a successful send.
     */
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
        // Trimming makes text of only spaces or line breaks count as empty, so it is refused
        // before any request is made.
        String description = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            showToast("请输入反馈内容");
            return;
        }
        Services.getUserService().addFeedback(SpUtil.getUserName(this), description).enqueue(new DefaultCallBack<RestResult<FeedbackInfoEntity>>() {
            @Override
            protected void onSuccess(RestResult<FeedbackInfoEntity> result) {
                // Only result code "0" counts as success and only then is the box cleared, so
                // after any other code or a failed call the text stays for another try.
                if ("0".equals(result.getResultCode())) {
                    etContent.setText("");
                    showToast("提交成功");
                } else {
                    showToast("提交失败");
                }
            }

            @Override
            protected void onFail(Call<RestResult<FeedbackInfoEntity>> call, Throwable t) {
                super.onFail(call, t);
                showToast("提交失败");
            }
        });
    }
}
