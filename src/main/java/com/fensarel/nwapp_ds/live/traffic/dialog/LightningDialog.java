/*
 * Holds a list of statistics and a title handed in before showing, then inflates a fixed layout
 * whose heading takes the title and whose list is fed by a LightningEZAdapter over the statistics.
 * onCreate restores both fields from saved state before the view is built, and onSaveInstanceState
 * writes them back. onResume stretches the window across the screen.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.LightningEZAdapter;
import com.fensarel.nwapp_ds.bean.live.ThunderAdtdData;

import java.util.ArrayList;
import java.util.List;

/**
 * The lightning summary table: the title set by the caller above one row per statistic given to
 * setData. Both are kept in the saved state, so a dialog the system builds anew shows them again.
 */
public class LightningDialog extends DialogFragment {

    private List<ThunderAdtdData.ThunderStatistic> data;
    private String title;

    public void setData(List<ThunderAdtdData.ThunderStatistic> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On re-creation the setters are not called again, so these saved values are the only
            // source; the unchecked cast relies on onSaveInstanceState having stored an ArrayList
            // of the same element type.
            data = (List<ThunderAdtdData.ThunderStatistic>) savedInstanceState.getSerializable("data");
            title = savedInstanceState.getString("title");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_lightning, container);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView rv = dialogView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new LightningEZAdapter(getContext(), data));
        return dialogView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying into an ArrayList gives the bundle a Serializable list whatever List type
        // setData received; a null list is stored as null and comes back as null.
        outState.putSerializable("data", data == null ? null : new ArrayList<>(data));
        outState.putString("title", title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the window exists once the dialog is shown; the width set here
        // replaces the one from the MinWidth theme.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
