package com.fensarel.nwapp_ds.virus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;

/**
 * The minute version of VirusPreStationHourDialog: the same arguments without "typeName", the
 * value shown without forced decimals.
 */
public class VirusStationMinuteDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        VirusDataBean surfData = (VirusDataBean) bundle.getSerializable("surfData");
        View view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
        VirusPreStationHourDialog.fillPre(this, view, surfData, bundle.getString("hourType"),
                bundle.getString("startTime"), bundle.getString("endTime"), false);
        return view;
    }
}
