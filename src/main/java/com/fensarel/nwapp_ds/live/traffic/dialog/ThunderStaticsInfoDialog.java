/*
 * Reads a statistics bean and a province name from the arguments, inflates a fixed layout, heads
 * it with the province, and uses the statistics line only to report missing data.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.ThunderStatisBean;

/**
 * Lightning statistics of the "province" argument. The "ThunderStatisBean" argument holds the
 * statistics; without one the dialog says there are none.
 */
public class ThunderStaticsInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments no view is inflated and null is returned.
        Bundle args = getArguments();
        if (args != null) {
            ThunderStatisBean bean = (ThunderStatisBean) args.getSerializable("ThunderStatisBean");
            // The province is read with getSerializable and cast to String; a missing one is
            // concatenated as "null" in the heading.
            String province = (String) args.getSerializable("province");
            View dialogView = inflater.inflate(R.layout.dialog_thunder_statics_info, container);
            ((TextView) dialogView.findViewById(R.id.tv_province)).setText(province + "闪电统计");
            TextView tvStatics = dialogView.findViewById(R.id.tv_statics);
            if (bean == null) {
                tvStatics.setText("暂无统计数据");
            } else {
                // With a bean present the line is removed from the layout rather than emptied, so
                // it takes no space.
                tvStatics.setVisibility(View.GONE);
            }
            return dialogView;
        }
        return null;
    }
}
