package com.fensarel.nwapp_ds.doc.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.live.LivePictureNewResponse;
import com.fensarel.nwapp_ds.doc.ProductBaseActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.wh.PictureViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of 空气污染气象条件预报 in the catalog of the product screen that shows it (the one
 * product ProductBaseActivity shows as an album), in the server's order, two a row with their times; a tap
 * opens them all in PictureViewActivity at the one tapped.
 */
public class AlbumFragment extends BaseFragment {

    private static final String PRODUCT_NAME = "空气污染气象条件预报";

    private RecyclerView rvAlbum;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_product_album;
    }

    @Override
    protected void initView() {
        super.initView();
        rvAlbum = $(R.id.rv_album);
        rvAlbum.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    protected void initData() {
        super.initData();
        String catalog = ((ProductBaseActivity) requireActivity()).getName();
        RetrofitUtil.getService(TileService.class).product(catalog, PRODUCT_NAME).enqueue(new DefaultCallBack<LivePictureNewResponse>() {
            @Override
            protected void onSuccess(LivePictureNewResponse result) {
                if (!isAdded()) {
                    return;
                }
                List<LivePictureNewResponse.Content> content = result.getData() == null ? null : result.getData().getContent();
                if (content == null || content.isEmpty()) {
                    showToast(PRODUCT_NAME + " 暂无数据");
                    return;
                }
                rvAlbum.setAdapter(new AlbumAdapter(content));
            }
        });
    }

    class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        private final List<LivePictureNewResponse.Content> list;

        AlbumAdapter(List<LivePictureNewResponse.Content> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            LivePictureNewResponse.Content picture = list.get(position);
            holder.tvTime.setText(picture.getFiletime());
            Glide.with(holder.ivImg).load(picture.getUrl()).into(holder.ivImg);
            holder.itemView.setOnClickListener(v -> {
                ArrayList<String> file = new ArrayList<>();
                for (LivePictureNewResponse.Content c : list) {
                    file.add(c.getUrl());
                }
                Intent intent = new Intent(getContext(), PictureViewActivity.class);
                intent.putStringArrayListExtra("file", file);
                intent.putExtra("index", holder.getAdapterPosition());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;
        private final TextView tvTime;

        AlbumHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
