package com.fensarel.nwapp_ds.nwapp_hd.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseActivity;

/**
 * A screen with a toolbar above its own layout. The toolbar comes from getToolbarLayoutId
 * (layout_toolbar unless a subclass picks another) and must hold these ids: head_common_back_iv,
 * the back arrow, which finishes the screen; head_common_title_tv, the title;
 * head_common_subtitle_tv, a second line shown only when it has text; and on the right cb_check
 * (cbCheck) and tv_download (tvDownload), both hidden until a subclass shows them. The title
 * starts as the string given to the constructor; setTitle replaces it.
 * <p>
 * The title views are not fields here, so a Kotlin subclass's title property stays the
 * activity's title; com.fensarel.nwapp_ds.base.BaseToolBarActivity adds them as the fields title
 * and subtitle for the Java screens.
 */
public abstract class BaseToolBarActivity extends BaseActivity {

    private final int titleId;

    private TextView titleView;
    private TextView subtitleView;
    protected TextView tvDownload;
    protected CheckBox cbCheck;

    /**
     * @param layoutId the layout shown below the toolbar
     * @param titleId  the string shown as the title
     */
    public BaseToolBarActivity(int layoutId, int titleId) {
        super(layoutId, true);
        this.titleId = titleId;
    }

    /**
     * The toolbar's layout, holding the ids listed above.
     */
    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar;
    }

    /**
     * Shows the toolbar with the given layout in the content area below it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_toolbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(getToolbarLayoutId(), (ViewGroup) findViewById(R.id.base_toolbar_bar), true);
        inflater.inflate(layoutResID, (ViewGroup) findViewById(R.id.base_toolbar_content), true);

        titleView = findViewById(R.id.head_common_title_tv);
        subtitleView = findViewById(R.id.head_common_subtitle_tv);
        tvDownload = findViewById(R.id.tv_download);
        cbCheck = findViewById(R.id.cb_check);
        findViewById(R.id.head_common_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(titleId);
    }

    /**
     * Every setTitle ends here.
     */
    @Override
    protected void onTitleChanged(CharSequence newTitle, int color) {
        super.onTitleChanged(newTitle, color);
        if (titleView != null) {
            titleView.setText(newTitle);
        }
    }

    public void setSubtitle(CharSequence text) {
        subtitleView.setText(text);
        subtitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public String getSubtitle() {
        return subtitleView.getText().toString();
    }
}
