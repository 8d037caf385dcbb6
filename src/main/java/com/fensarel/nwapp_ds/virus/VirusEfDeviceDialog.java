/*
 * Shows an electric field device's warning in a titleless dialog, read from the fragment's
 * arguments. onCreate sets the style before the view exists, and onCreateView builds content only
 * when arguments were given.
 */
package com.fensarel.nwapp_ds.virus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;

/**
 * An electric field device's warning, from the "EfDeviceWarnBean" argument; without one the dialog
 * says there is none.
 */
public class VirusEfDeviceDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key or a null value gives a null bean, which shows the no-warning text;
            // with a bean the text view is hidden.
            EfDeviceWarnBean bean = (EfDeviceWarnBean) args.getSerializable("EfDeviceWarnBean");
            View dialogView = inflater.inflate(R.layout.dialog_ef_device, container);
            TextView tvWarn = dialogView.findViewById(R.id.tv_warn);
            if (bean == null) {
                tvWarn.setText("暂无预警信息");
            } else {
                tvWarn.setVisibility(View.GONE);
            }
            return dialogView;
        }
        // Without arguments the dialog gets no content view.
        return null;
    }
}
