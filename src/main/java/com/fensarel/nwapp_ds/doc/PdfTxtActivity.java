package com.fensarel.nwapp_ds.doc;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;
import com.fensarel.nwapp_ds.doc.fragments.PngFragment;
import com.fensarel.nwapp_ds.doc.fragments.TxtFragment;

import java.io.File;
import java.util.Locale;

/**
 * Shows a file of the user's collection, the absolute path in the "myCollection" extra, under its
 * name: a PDF page by page, a text as text, a picture (the saved screenshots) as a picture.
 */
public class PdfTxtActivity extends BaseToolBarActivity {

    private String path;

    public PdfTxtActivity() {
        super(R.layout.activity_pdf, R.string.message_center);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        path = parms.getStringExtra("myCollection");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (path == null) {
            showToast("无法识别的文件");
            return;
        }
        String name = new File(path).getName();
        setTitle(name);
        String lower = name.toLowerCase(Locale.ROOT);
        Fragment fragment;
        if (lower.endsWith(".pdf")) {
            fragment = new PdfFragment();
        } else if (lower.endsWith(".txt")) {
            fragment = new TxtFragment();
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            fragment = new PngFragment();
        } else {
            showToast("无法识别的文件");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
