package com.fensarel.nwapp_ds.ezhou;

import android.app.Activity;

import com.fensarel.nwapp_ds.util.SpUtil;

/**
 * The screen that shows the people's home page (EZhouFragmentNew), as its style dialog sees it:
 * plus takes the style the page is to be drawn in, and finish and recreate rebuild the screen so
 * that the page reads the style anew. It stands for the activity the page is shown in.
 */
public class PeoplePageActivity {

    private final Activity activity;

    PeoplePageActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores style (0 to 3) as the page style.
     */
    public void plus(int style) {
        SpUtil.saveStyle(activity, style);
    }

    public void finish() {
        activity.finish();
    }

    public void recreate() {
        activity.recreate();
    }

    boolean isFinishing() {
        return activity.isFinishing();
    }
}
