/*
 * Keeps the offer text, listener and progress in plain fields set before the dialog is shown, and
 * builds its view from them. After the update tap it hands the download to the caller's listener
 * and only reflects progress. Progress set at any time is stored first, so a value that arrives
 * before the view exists is applied once the view is built.
 */
package com.fensarel.nwapp_ds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Offers a new version: shows what changed, and on "立即更新" calls the listener, which starts the
 * download, and shows the download's progress until the caller dismisses the dialog. "以后再说"
 * closes it.
 */
public class UpdateDialog extends DialogFragment {

    private String content;
    private OnClickListener listener;
    private ProgressBar progressBar;
    private int progress;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The download's progress in percent.
     */
    public void setProgressBar(int progress) {
        this.progress = progress;
        // progressBar stays null until onCreateView runs; the stored value is applied there
        // instead.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        ((TextView) view.findViewById(R.id.tv_update_content)).setText(content);
        progressBar = view.findViewById(R.id.pb_update);
        progressBar.setProgress(progress);
        final Button btnUpdate = view.findViewById(R.id.btn_update);
        final Button btnCancel = view.findViewById(R.id.btn_update_cancel);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from starting a second download, and
                // cancel is hidden since the user can no longer back out.
                btnUpdate.setEnabled(false);
                btnCancel.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // With cancelable off, back and taps outside no longer close the dialog, so only
                // the caller's dismiss ends it.
                setCancelable(false);
                // With no listener set, nothing is started, yet the dialog stays open and cannot
                // be cancelled.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public interface OnClickListener {
        void onClick();
    }
}
