/*
 * Shows a station's number, name, latitude, longitude and altitude in a dialog. The
 * "staInfoEntity" argument may hold either a StaInfoEntity or a SurfData, and both fill the same
 * views in the same way. The latitude and longitude rows are then hidden unless the department
 * type stored through SpUtil is "1". Without arguments no view is built.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.io.Serializable;

public class AutoStationLackInfoDialog extends DialogFragment {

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
            // If the value is neither of the two handled types, no text is set and the views keep
            // whatever the layout gives them; only the row visibility below still applies.
            Serializable staInfoEntity = args.getSerializable("staInfoEntity");
            View dialogView = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
            TextView tv_num = dialogView.findViewById(R.id.stationNum);
            TextView tv_name = dialogView.findViewById(R.id.stationName);
            TextView tv_alt = dialogView.findViewById(R.id.tv_alt);
            TextView tv_lat = dialogView.findViewById(R.id.tv_lat);
            TextView tv_lon = dialogView.findViewById(R.id.tv_lon);
            if(staInfoEntity instanceof StaInfoEntity){
                StaInfoEntity staInfoEntity1 = (StaInfoEntity) staInfoEntity;
                tv_num.setText(staInfoEntity1.getSid());
                tv_name.setText(staInfoEntity1.getName());
                // lat_text is a format resource, and the raw coordinate is passed to String.format
                // with the default locale.
                tv_lat.setText(String.format(getString(R.string.lat_text), staInfoEntity1.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), staInfoEntity1.getLon()));
                // A null altitude is shown as "-"; otherwise Utils.deleteZero formats the value
                // and " m" is appended.
                if (staInfoEntity1.getAlt() == null) {
                    tv_alt.setText("-");
                } else {
                    tv_alt.setText(Utils.deleteZero(staInfoEntity1.getAlt()) + " m");
                }
            }else if(staInfoEntity instanceof SurfData){
                // This mirrors the StaInfoEntity branch field for field, so a layout or format
                // change must be made in both places.
                SurfData surfData = (SurfData) staInfoEntity;
                tv_num.setText(surfData.getSid());
                tv_name.setText(surfData.getName());
                tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
                if (surfData.getAlt() == null) {
                    tv_alt.setText("-");
                } else {
                    tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
                }
            }
            TableRow tr_lon = dialogView.findViewById(R.id.tr_lon);
            TableRow tr_lat = dialogView.findViewById(R.id.tr_lat);
            // Coordinates are only shown for department type "1"
            String deptype = SpUtil.getDeptype(getContext());
            // A null or empty department type hides both coordinate rows, as does any value other
            // than exactly "1"; only "1" leaves the rows at their layout visibility.
            if (TextUtils.isEmpty(deptype)) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            } else {
                if (!deptype.equals("1")) {
                    tr_lat.setVisibility(View.GONE);
                    tr_lon.setVisibility(View.GONE);
                }
            }
            return dialogView;
        }
        // With no arguments the fragment returns no content view.
        return null;
    }

}
