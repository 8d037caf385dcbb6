package com.fensarel.nwapp_ds.doc.fragments;

import android.widget.TextView;

import com.fensarel.nwapp_ds.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows a text product (format TXT) as plain text under its name.
 */
public class TxtFragment extends ProductFileFragment {

    protected TextView tvContent;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_product_text;
    }

    @Override
    protected void initView() {
        super.initView();
        tvContent = $(R.id.tv_content);
    }

    @Override
    protected void onFileReady(File file) {
        try {
            tvContent.setText(readText(file));
        } catch (IOException e) {
            onFileFailed();
        }
    }
}
