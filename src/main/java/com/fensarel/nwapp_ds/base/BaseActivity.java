package com.fensarel.nwapp_ds.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_ds.R;

/**
 * Base of the app's screens. The subclass names its layout in the constructor; onCreate then runs
 * the steps in a fixed order: initParms (the intent's extras), the layout, initView (find the
 * views), setListener (wire them), initData (fill them or start the requests). Each step is empty
 * here, so a subclass overrides only the ones it needs and calls super first.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    private final int layoutId;
    private final boolean colorStatusBar;

    /**
     * @param layoutId       the screen's layout
     * @param colorStatusBar true paints the status bar in the app's dark primary colour; false
     *                       leaves the window as it is, for screens that draw under a transparent
     *                       status bar themselves
     */
    public BaseActivity(int layoutId, boolean colorStatusBar) {
        this.layoutId = layoutId;
        this.colorStatusBar = colorStatusBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (colorStatusBar) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        initParms(getIntent());
        setContentView(layoutId);
        initView(savedInstanceState);
        setListener();
        initData();
    }

    /**
     * Reads the extras of the intent that started the screen. Runs before the layout exists.
     */
    protected void initParms(Intent intent) {
    }

    /**
     * Finds the views of the layout.
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Wires the views found in initView.
     */
    protected void setListener() {
    }

    /**
     * Fills the screen once the views are found and wired.
     */
    protected void initData() {
    }

    /**
     * Click handler for views that pass the activity as their listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * findViewById with the type taken from the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
