/*
 * Shows a warning dialog that puts the "num" and "name" string arguments into its two text views.
 * onResume then stretches the window to the full screen width. setLatLon fills the coordinate and
 * altitude views from a SurfData and hides the coordinate rows with the same department-type rule
 * as the station info dialog.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

public class AutoWarnDialog extends DialogFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app's own dialog theme rather than the platform Holo theme that the sibling
        // dialogs use.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.Theme_MyDialog);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            String num = args.getString("num");
            String name = args.getString("name");
            View dialogView = inflater.inflate(R.layout.autostation_dialog_warn_new, container);
            TextView stationNum = dialogView.findViewById(R.id.stationNum);
            TextView pre_1h = dialogView.findViewById(R.id.pre_1h);
            stationNum.setText(num);
            // The "name" argument is shown in the view with id pre_1h.
            pre_1h.setText(name);
            return dialogView;
        }
        // Without arguments no content view is returned.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is set in onResume because the dialog's window exists by then; only the width
        // becomes MATCH_PARENT, and the height keeps its existing value.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * The latitude and longitude views are null-checked, but tv_alt, tr_lat and tr_lon are not, so
     * the given view must contain all three. A null altitude shows "-", otherwise Utils.deleteZero
     * is applied and " m" is appended.
     */
    private void setLatLon(View dialogView, SurfData samInfo) {
        if(dialogView != null){
            TextView tv_lat = (TextView)dialogView.findViewById(R.id.tv_lat);
            if(tv_lat != null){
                tv_lat.setText(String.format(getString(R.string.lat_text), samInfo.getLat()));
            }
            TextView tv_lon = (TextView)dialogView.findViewById(R.id.tv_lon);
            if(tv_lon != null){
                tv_lon.setText(String.format(getString(R.string.lon_text), samInfo.getLon()));
            }
            TextView tv_alt = dialogView.findViewById(R.id.tv_alt);
            if(samInfo.getAlt() == null){
                tv_alt.setText("-");
            }else{
                tv_alt.setText(Utils.deleteZero(samInfo.getAlt()) + " m");
            }
            TableRow tr_lon = dialogView.findViewById(R.id.tr_lon);
            TableRow tr_lat = dialogView.findViewById(R.id.tr_lat);
            String deptype = SpUtil.getDeptype(getContext());
            // Only a department type of exactly "1" keeps the coordinate rows at their layout
            // visibility; null, empty or any other value hides both.
            if (TextUtils.isEmpty(deptype)) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            } else {
                if (!deptype.equals("1")) {
                    tr_lat.setVisibility(View.GONE);
                    tr_lon.setVisibility(View.GONE);
                }
            }
        }
    }
}
