/*
 * Picks whichever stroke object the arguments hold, checking the two-dimensional one first, and
 * writes its polarity, current, area and coordinates into a fixed layout. setStroke is shared by
 * both branches, so the polarity rule and current text are the same for each. Latitude and
 * longitude go through the lat_text and lon_text format strings. If neither object is present the
 * layout is returned with its text views unchanged.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.ThunderAdtd;
import com.fensarel.nwapp_ds.bean.live.ThunderThree;

/**
 * Shows one lightning stroke: positive or negative, its area, current and position. The argument
 * is a "ThunderAdtd" (two-dimensional network) or a "ThunderThree" (three-dimensional network,
 * which also has the hour).
 */
public class ThunderTwoMarkerInfoDialog extends DialogFragment {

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
            View dialogView = inflater.inflate(R.layout.dialog_thunder_marker_info, container);
            TextView tvType = dialogView.findViewById(R.id.tv_type);
            TextView tvArea = dialogView.findViewById(R.id.tv_area);
            TextView tvIntens = dialogView.findViewById(R.id.tv_intens);
            TextView tvHour = dialogView.findViewById(R.id.tv_hour);
            TextView tvLat = dialogView.findViewById(R.id.tv_lat);
            TextView tvLon = dialogView.findViewById(R.id.tv_lon);
            ThunderAdtd adtd = (ThunderAdtd) args.getSerializable("ThunderAdtd");
            ThunderThree three = (ThunderThree) args.getSerializable("ThunderThree");
            // When both keys are set the two-dimensional stroke wins and the three-dimensional one
            // is ignored.
            if (adtd != null) {
                setStroke(tvType, tvIntens, adtd.getLitCurrent());
                tvArea.setText("地区：" + adtd.getLitCity());
                tvLat.setText(String.format(getString(R.string.lat_text), adtd.getLat()));
                tvLon.setText(String.format(getString(R.string.lon_text), adtd.getLon()));
            } else if (three != null) {
                setStroke(tvType, tvIntens, three.getIntens());
                tvArea.setText("地区：" + three.getDistrict());
                // Only this branch makes the hour row visible; the two-dimensional branch leaves
                // it as the layout sets it.
                tvHour.setVisibility(View.VISIBLE);
                // The hour is wrapped between "时次：" and "时", e.g. 14 gives "时次：14时".
                tvHour.setText("时次：" + three.getHour() + "时");
                tvLat.setText(String.format(getString(R.string.lat_text), three.getLatitude()));
                tvLon.setText(String.format(getString(R.string.lon_text), three.getLongitude()));
            }
            return dialogView;
        }
        return null;
    }

    /**
     * A current above 0 is a positive stroke, as on the map; zero, negative or missing is negative.
     */
    private void setStroke(TextView tvType, TextView tvIntens, Double current) {
        if (current != null && current > 0) {
            tvType.setText("正闪");
        } else {
            tvType.setText("负闪");
        }
        // The current is appended as a Double, e.g. 12.5 gives "强度：12.5 kA" and -8.0 gives "负闪"
        // with "强度：-8.0 kA"; a missing current gives "强度：-".
        tvIntens.setText("强度：" + (current == null ? "-" : current + " kA"));
    }
}
