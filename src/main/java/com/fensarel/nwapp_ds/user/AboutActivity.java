/*
 * Passes the about layout and title string to BaseToolBarActivity, then fills the version line
 * from the app's own package entry.
 */
package com.fensarel.nwapp_ds.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

/**
 * 关于我们: the app's name and its installed version.
 */
public class AboutActivity extends BaseToolBarActivity {

    public AboutActivity() {
        super(R.layout.activity_about, R.string.about_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView tvVersion = findViewById(R.id.tv_version);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Writes both version name and version code, e.g. versionName 1.0.3 with versionCode
            // 12 gives 版本 1.0.3（12）.
            tvVersion.setText("版本 " + info.versionName + "（" + info.versionCode + "）");
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version line is left blank rather than
            // failing.
            tvVersion.setText("");
        }
    }
}
