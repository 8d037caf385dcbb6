/*
 * Shows one feedback entry passed from the history list: its description, its formatted time and
 * the first attached image. `initParms` unpacks the "param" extra into fields, and `initView`
 * reads those fields. The code therefore needs `initParms` to run before `initView`.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.FeedbackHistoryResponse;
import com.fensarel.nwapp_ds.bean.user.FeedbackInfoEntity;
import com.fensarel.nwapp_ds.bean.user.FileListBean;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.List;

/**
 * 反馈历史记录详情
 */
public class FeedbackDetailActivity extends BaseToolBarActivity {

    private TextView tvTime;
    private TextView tvTitle;
    private ImageView ivImg;
    private FeedbackInfoEntity feedbackInfoEntity;
    private List<FileListBean> fileList;

    public FeedbackDetailActivity() {
        super(R.layout.activity_feedback_detail, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent intents) {
        super.initParms(intents);
        // The key "param" must match the one `FeedBackHistroyActivity` uses when it starts this
        // screen.
        FeedbackHistoryResponse.ResultBean param = (FeedbackHistoryResponse.ResultBean) intents.getSerializableExtra("param");
        // Without the extra, both fields stay null.
        if (param != null) {
            feedbackInfoEntity = param.getFeedbackInfoEntity();
            fileList = param.getFileList();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("历史记录详情");
        tvTitle = findViewById(R.id.tv_title);
        ivImg = findViewById(R.id.iv_img);
        tvTime = findViewById(R.id.tv_time);
        // `initView` relies on `feedbackInfoEntity` having been filled from the intent in
        // `initParms`.
        String description = feedbackInfoEntity.getDescription();
        String format = DateUtils.format(feedbackInfoEntity.getDatetime(), "yyyy-MM-dd HH:mm:ss");

        tvTime.setText(format);
        tvTitle.setText(description);

        // Only the first attachment is displayed. With no attachments, the image view keeps
        // whatever the layout gives it.
        if (fileList != null && fileList.size() > 0) {
            String fileUrl = fileList.get(0).getFileUrl();
            // Glide fetches the URL in the background and sets the image on `ivImg` when it is
            // ready.
            Glide.with(this).load(fileUrl).into(ivImg);
        }
    }
}
