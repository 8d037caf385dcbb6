package com.fensarel.nwapp_ds.doc.fragments;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.wh.PictureViewActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a picture product (format PNG, or a picture "path") under its name; a tap opens it in
 * PictureViewActivity to zoom.
 */
public class PngFragment extends ProductFileFragment {

    private ImageView ivImg;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_product_png;
    }

    @Override
    protected void initView() {
        super.initView();
        ivImg = $(R.id.iv_img);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivImg.setOnClickListener(v -> {
            if (path == null) {
                return;
            }
            ArrayList<String> file = new ArrayList<>();
            file.add(path);
            Intent intent = new Intent(getContext(), PictureViewActivity.class);
            intent.putStringArrayListExtra("file", file);
            intent.putExtra("index", 0);
            startActivity(intent);
        });
    }

    @Override
    protected void onFileReady(File file) {
        Glide.with(this).load(file).into(ivImg);
    }
}
