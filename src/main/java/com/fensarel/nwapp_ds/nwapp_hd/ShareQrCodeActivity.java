package com.fensarel.nwapp_ds.nwapp_hd;

import android.os.Bundle;
import android.text.TextUtils;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * The QR code of an office's public account, titled with the name of the menu entry that opened
 * it ("title").
 */
public class ShareQrCodeActivity extends BaseToolBarActivity {

    public ShareQrCodeActivity() {
        super(R.layout.activity_share_qrcode, R.string.home_share_qrcode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
