package com.fensarel.nwapp_ds.ezhou;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the PeoplePageActivity the style dialog of EZhouFragmentNew last rebuilt.
 */
public class PeoplePageActivityManager {

    private static PeoplePageActivityManager instance;

    private PeoplePageActivity peoplePageActivity;

    public static synchronized PeoplePageActivityManager getInstance() {
        if (instance == null) {
            instance = new PeoplePageActivityManager();
        }
        return instance;
    }

    /**
     * The page kept by setPeoplePageActivity, or null when there is none or its screen has gone.
     */
    public PeoplePageActivity getPeoplePageActivity() {
        if (peoplePageActivity != null && peoplePageActivity.isFinishing()) {
            peoplePageActivity = null;
        }
        return peoplePageActivity;
    }

    public void setPeoplePageActivity(PeoplePageActivity peoplePageActivity) {
        this.peoplePageActivity = peoplePageActivity;
    }

    /**
     * The page shown in context, the activity the style dialog was opened from.
     */
    public PeoplePageActivity reCreatePeoplePageActivity(Context context) {
        return new PeoplePageActivity((Activity) context);
    }
}
