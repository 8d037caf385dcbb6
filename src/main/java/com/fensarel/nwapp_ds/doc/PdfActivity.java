package com.fensarel.nwapp_ds.doc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;

/**
 * Shows one PDF: the "path" extra (its URL) under the "title" extra.
 */
public class PdfActivity extends BaseToolBarActivity {

    private String title;
    private String path;

    public PdfActivity() {
        super(R.layout.activity_pdf, R.string.pdf_title);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        title = parms.getStringExtra("title");
        path = parms.getStringExtra("path");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        PdfFragment pdfFragment = new PdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        pdfFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, pdfFragment).commit();
    }
}
