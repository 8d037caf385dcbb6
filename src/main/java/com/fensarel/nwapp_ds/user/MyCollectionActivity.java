/*
 * Lists the collected files returned by `MyCollectionUtil.getSdFileList`, showing each file's name
 * and last-modified time. Rows can be swiped to reveal a delete button, which removes the row and
 * deletes the file from storage. Tapping a row opens `PdfTxtActivity` with the file's absolute
 * path in the "myCollection" extra.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.LoadMoreAdaptor;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.doc.PdfTxtActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.view.LoadMoreRecycleView;
import com.fensarel.nwapp_ds.view.SwipeItemLayout;

import java.io.File;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseToolBarActivity {


    private LoadMoreRecycleView rvView;

    public MyCollectionActivity() {
        // Reuses the message-center layout and title string; `initView` looks up the list under
        // the id `message_rv` from that layout.
        super(R.layout.activity_message_center, R.string.message_center);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvView = findViewById(R.id.message_rv);
        List<File> sdFileList = MyCollectionUtil.getSdFileList();
        // False is passed as `useFooter`, so the adapter is built without the load-more footer.
        MyCollectionAdapter myCollectionAdapter = new MyCollectionAdapter(this, sdFileList, false);
        rvView.setAdapter(myCollectionAdapter);
        // The swipe touch listener lets a row slide aside to expose its delete button.
        rvView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }


    class MyCollectionAdapter extends LoadMoreAdaptor<File> {

        /**
         * Keeps the list passed to the constructor so rows can be looked up by position.
         */
        private List<File> list;

        public MyCollectionAdapter(Context context, List<File> datas, boolean useFooter) {
            super(context, datas, useFooter);
            list = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {

            Context context = viewGroup.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_collection, viewGroup, false);

            return new MyCollectionHolder(itemView);
        }

        @Override
        protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyCollectionHolder collectionHolder = (MyCollectionHolder) holder;
            final File file = list.get(position);
            long l = file.lastModified();

            // The file's last-modified time, in milliseconds, is shown as its download time.
            collectionHolder.tvTime.setText("下载时间:" + DateUtils.format(l, "yyyy-MM-dd HH:mm:ss"));
            collectionHolder.tvName.setText(file.getName());
            collectionHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeData(position);
                }
            });

            collectionHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectionActivity.this, PdfTxtActivity.class);
                    // `PdfTxtActivity` receives only the file path under "myCollection" and opens
                    // the file from there.
                    intent.putExtra("myCollection", file.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void removeData(int position) {
            // The `File` is taken before `super.removeData` runs, so the deletion below targets
            // the entry that was at this position.
            final File file = list.get(position);
            super.removeData(position);
            notifyItemChanged(position);
            // Removes the collected file from disk as well, not just its row.
            file.delete();
        }
    }

    class MyCollectionHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private Button btnDelete;
        private LinearLayout llItemMain;
        private TextView tvTime;

        public MyCollectionHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            llItemMain = itemView.findViewById(R.id.ll_item_main);
            tvTime = itemView.findViewById(R.id.tv_time);

        }
    }
}
