/*
 * Shows the logged-in user's past feedback as a list. The stored user name is sent to
 * `UserService.listFeedBackHistory`, and the list gets its adapter only when that request
 * succeeds. Each row shows the feedback description and a formatted timestamp. Tapping a row opens
 * `FeedbackDetailActivity`, with that row's `ResultBean` passed in the "param" extra.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.FeedbackHistoryResponse;
import com.fensarel.nwapp_ds.bean.user.FeedbackInfoEntity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.UserService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;

import java.util.List;

/**
 * 反馈历史记录页面
 */
public class FeedBackHistroyActivity extends BaseToolBarActivity {

    private RecyclerView rvView;

    public FeedBackHistroyActivity() {
        super(R.layout.activity_feed_back_histroy, R.string.image_invalid);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("反馈历史");
        rvView = findViewById(R.id.rv_view);
        // The layout manager is set before any adapter arrives, so the list can lay out rows as
        // soon as `onSuccess` attaches one.
        rvView.setLayoutManager(new LinearLayoutManager(this));


        String userName = SpUtil.getUserName(this);
        UserService userService = RetrofitUtil.getService(UserService.class);
        // The call is queued rather than run here, so `initView` returns with an empty list. Rows
        // appear only after `onSuccess` creates the adapter.
        userService.listFeedBackHistory(userName).enqueue(new DefaultCallBack<FeedbackHistoryResponse>() {
            @Override
            protected void onSuccess(FeedbackHistoryResponse response) {
                // A null response leaves the list without an adapter, so nothing is shown. A
                // response whose result list is null still gets an adapter, and `getItemCount`
                // reports zero rows for it.
                if (response != null) {
                    List<FeedbackHistoryResponse.ResultBean> result = response.getResult();
                    rvView.setAdapter(new MyAdapter(result));
                }
            }
        });


    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.feedback_history_rv_item, parent, false);
            return new MyHolder(itemView);
        }

        /**
         * This may be null when the server sends no result list; `getItemCount` covers that case.
         */
        private List<FeedbackHistoryResponse.ResultBean> resultBeanList;

        public MyAdapter(List<FeedbackHistoryResponse.ResultBean> resultBeanList) {
            this.resultBeanList = resultBeanList;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            FeedbackHistoryResponse.ResultBean resultBean = resultBeanList.get(position);
            FeedbackInfoEntity feedbackInfoEntity = resultBean.getFeedbackInfoEntity();
            resultBean.getFileList();
            holder.tvTitle.setText(feedbackInfoEntity.getDescription());
            // The timestamp is shown with a 24-hour pattern, giving text such as "2020-03-05
            // 14:07:09".
            String format = DateUtils.format(feedbackInfoEntity.getDatetime(), "yyyy-MM-dd HH:mm:ss");
            holder.tvTime.setText(format);
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedBackHistroyActivity.this,FeedbackDetailActivity.class);
                    // The whole `ResultBean` travels in the intent under "param".
                    // `FeedbackDetailActivity` reads it back with `getSerializableExtra` and the
                    // same key, so the key and the bean's serializability must stay in step.
                    intent.putExtra("param",resultBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so the adapter stays valid even when the server sent no
            // result list.
            return resultBeanList == null ? 0 : resultBeanList.size();
        }
    }

    /**
     * Caches the three row views so binding does not repeat `findViewById` for each item.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContent;
        private TextView tvTitle;
        private TextView tvTime;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
