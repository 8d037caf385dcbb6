package com.fensarel.nwapp_ds.util;

/**
 * Holds the view contract of a screen that shows a task's progress and text.
 */
public class SamplePresenter {

    public interface SampleView {

        String getText();

        void setText(String message);

        void updateProgress(String message);

        void dismissProgress();

        void onPermissionGranted(boolean granted);

        void onProcessTypeChanged(int processType);
    }
}
