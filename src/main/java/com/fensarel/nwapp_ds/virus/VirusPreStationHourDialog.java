package com.fensarel.nwapp_ds.virus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

/**
 * A station's accumulated precipitation over the hourly range of the precipitation-live maps.
 * Arguments: a serializable "surfData" (VirusDataBean), "type", "hourType", "startTime",
 * "endTime" and "typeName" (the label of the value, kept from the layout when empty). The detail
 * link opens the station's precipitation chart for the same range.
 */
public class VirusPreStationHourDialog extends DialogFragment {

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
        String hourType = bundle.getString("hourType");
        String startTime = bundle.getString("startTime");
        String endTime = bundle.getString("endTime");
        String typeName = bundle.getString("typeName");
        View view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
        TextView typeNameView = view.findViewById(R.id.tv_type_name);
        if (!TextUtils.isEmpty(typeName)) {
            typeNameView.setText(typeName);
        }
        fillPre(this, view, surfData, hourType, startTime, endTime, true);
        return view;
    }

    /**
     * Fills the precipitation layout (number, name, value with one decimal or "-" above 9999,
     * coordinates for department type "1", altitude) and links tv_element_pre to the chart.
     */
    static void fillPre(DialogFragment dialog, View view, VirusDataBean surfData, String hourType,
                        String startTime, String endTime, boolean oneDecimal) {
        TextView stationNum = view.findViewById(R.id.stationNum);
        stationNum.setText(surfData.getSid());
        TextView stationName = view.findViewById(R.id.stationName);
        stationName.setText(surfData.getName());
        TextView pre = view.findViewById(R.id.sum_pre);
        Double value = surfData.getPre();
        if (value == null || value > 9999) {
            pre.setText("  " + "-");
        } else if (oneDecimal) {
            pre.setText(String.format("%.1f", value) + "mm");
        } else {
            pre.setText(Utils.deleteZero(value) + "mm");
        }
        TextView tvLat = view.findViewById(R.id.tv_lat);
        tvLat.setText(String.format(dialog.getString(R.string.lat_text), surfData.getLat()));
        TextView tvLon = view.findViewById(R.id.tv_lon);
        tvLon.setText(String.format(dialog.getString(R.string.lon_text), surfData.getLon()));
        TextView tvAlt = view.findViewById(R.id.tv_alt);
        tvAlt.setText(surfData.getAlt() == null ? "-" : Utils.deleteZero(surfData.getAlt()) + " m");
        TableRow lat = view.findViewById(R.id.tr_lat);
        TableRow lon = view.findViewById(R.id.tr_lon);
        if (!"1".equals(SpUtil.getDeptype(dialog.getContext()))) {
            lat.setVisibility(View.GONE);
            lon.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dialog.getContext(), LivePreAnyTimeActivity.class);
                intent.putExtra("staNo", surfData.getSid());
                intent.putExtra("staName", surfData.getName());
                intent.putExtra("eleType", "pre");
                intent.putExtra("hourType", hourType);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                dialog.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
