/*
 * Shows a small untitled dialog with one station's reading for a single minute-level element,
 * picked by the "type" argument, and can link to the matching detail screen. onCreateView reads
 * the arguments, inflates the layout for that element, fills in the station id, name and formatted
 * value from the serialized SurfAnyTimeData, and wires a link where there is one. setLatLon then
 * adds coordinates and altitude to whichever layout was chosen, and shows the coordinate rows only
 * when the stored deptype is "1". A link starts the detail activity with station and time-range
 * extras and then dismisses the dialog.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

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
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.wind.LiveWindAnyActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

public class AutoStationAnytimeElementMinuteDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed here because setStyle must run before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The caller supplies type, startTime, endTime, hourType and surfData. typeName is not
        // read here. Without an arguments bundle, null is returned and no layout is shown.
        Bundle bundle = getArguments();
        View view = null;
        if (bundle != null) {
            String type = bundle.getString("type");
            String startTime = bundle.getString("startTime");
            String endTime = bundle.getString("endTime");
            String hourType = bundle.getString("hourType");

            SurfAnyTimeData surfData = (SurfAnyTimeData) bundle.getSerializable("surfData");
            // Only the "minute_" type keys are handled. Any other value leaves view null, and
            // setLatLon then skips its work.
            switch (type) {
                case "minute_tempMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    TextView stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());

                    TextView stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());

                    TextView maxTemp = (TextView) view.findViewById(R.id.maxtemp);

                    // Readings above 9999 appear as a padded dash. Otherwise the deleteZero text
                    // gets a "℃" suffix.
                    if (surfData.getTempMax() > 9999) {
                        maxTemp.setText("  " + "-");
                    } else {
                        maxTemp.setText(Utils.deleteZero(surfData.getTempMax()) + "℃");
                    }

                    // Opens the max-temperature detail screen for this station with the same time
                    // window, then closes the dialog.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            // hourType is passed on unchanged from the arguments.
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_wind":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_wind, container);
                    TextView windStationNum = (TextView) view.findViewById(R.id.stationNum);
                    TextView tv_dateTime = (TextView) view.findViewById(R.id.dateTime);

                    windStationNum.setText(surfData.getSid());


                    TextView windStationName = (TextView) view.findViewById(R.id.stationName);
                    windStationName.setText(surfData.getName());

                    TextView exmaxwind = (TextView) view.findViewById(R.id.exmaxwind);

                    // Direction and speed are turned into text by concatenation. A direction of
                    // "90" with a speed of "8.3" would read "90°,8.3m/s".
                    String dir = surfData.getWindMaxInstD() + "";
                    String sp = surfData.getWindMaxInstS() + "";
                    // The speed text is parsed, and only values above 99999 become the dash.
                    if (TextUtils.isEmpty(sp) || Double.parseDouble(sp) > 99999) {
                        exmaxwind.setText("  " + "-");
                    } else {
                        exmaxwind.setText(dir + "°," + sp + "m/s");
                    }

                    view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LiveWindAnyActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "wind");
                            // The wind screen always receives "minute" as its hourType here,
                            // whatever the bundle held.
                            intent.putExtra("hourType", "minute");
                            intent.putExtra("win_d_inst_max", true);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_tempMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    TextView mintationNum = (TextView) view.findViewById(R.id.stationNum);
                    mintationNum.setText(surfData.getSid());

                    TextView minstationName = (TextView) view.findViewById(R.id.stationName);
                    minstationName.setText(surfData.getName());

                    TextView minTemp = (TextView) view.findViewById(R.id.mintemp);

                    // The minimum temperature follows the same dash rule and the "℃" suffix as the
                    // maximum.
                    if (surfData.getTempMin() > 9999) {
                        minTemp.setText("  " + "-");
                    } else {
                        minTemp.setText(Utils.deleteZero(surfData.getTempMin()) + "℃");
                    }

                    // The minimum-temperature link opens LiveTempMinAnyTimeActivity with eleType
                    // "temp".
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_humMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    TextView maxhumsationNum = (TextView) view.findViewById(R.id.stationNum);
                    maxhumsationNum.setText(surfData.getSid());


                    TextView maxhumName = (TextView) view.findViewById(R.id.stationName);
                    maxhumName.setText(surfData.getName());

                    TextView maxhum = (TextView) view.findViewById(R.id.maxhum);
                    // Humidity values above 9999 show the dash. Otherwise they end in "%".
                    if (surfData.getMaxHum() > 9999) {
                        maxhum.setText("  " + "-");
                    } else {
                        maxhum.setText(Utils.deleteZero(surfData.getMaxHum()) + "%");
                    }
                    // Maximum humidity has no detail link. INVISIBLE keeps the link's space in the
                    // layout.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                case "minute_humMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    TextView minhumsationNum = (TextView) view.findViewById(R.id.stationNum);
                    minhumsationNum.setText(surfData.getSid());


                    TextView minhumName = (TextView) view.findViewById(R.id.stationName);
                    minhumName.setText(surfData.getName());

                    TextView minhum = (TextView) view.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999) {
                        minhum.setText("  " + "-");
                    } else {
                        minhum.setText(Utils.deleteZero(surfData.getMinHum()) + "%");
                    }
                    // Minimum humidity also hides its link in the minute dialog, so neither
                    // humidity element links anywhere here.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                case "minute_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    TextView maprestationNum = (TextView) view.findViewById(R.id.stationNum);
                    maprestationNum.setText(surfData.getSid());


                    TextView prestationName = (TextView) view.findViewById(R.id.stationName);
                    prestationName.setText(surfData.getName());

                    TextView pre = (TextView) view.findViewById(R.id.sum_pre);
                    // Precipitation is shown as the raw deleteZero text plus "mm", without
                    // rounding to one decimal.
                    if (surfData.getPre() > 9999) {
                        pre.setText("  " + "-");
                    } else {
                        pre.setText(Utils.deleteZero(surfData.getPre()) + "mm");
                    }
                    // The precipitation link passes eleType "pre" together with the received
                    // hourType and time range.
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
            }
            // The location block is added after the switch, so it covers every element case that
            // inflated a layout.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * Writes latitude, longitude and altitude into the inflated layout. It then decides from the
     * stored deptype whether the coordinate rows stay visible.
     */
    private void setLatLon(View view, SurfAnyTimeData surfData) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            // The coordinates are formatted through string resources. A layout that lacks tv_lat
            // or tv_lon just leaves that value out.
            if (tv_lat != null)
                tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));

            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null)
                tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));

            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // A null altitude prints "-". Any other altitude prints its deleteZero text followed
            // by " m".
            if (surfData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }

            TableRow lon = view.findViewById(R.id.tr_lon);
            TableRow lat = view.findViewById(R.id.tr_lat);

            String deptype = SpUtil.getDeptype(getContext());
            // The rows are changed only when tr_lat is present. Then both rows are hidden unless
            // deptype is exactly "1", and an empty or null deptype hides them too.
            if (lat != null) {
                if (TextUtils.isEmpty(deptype)) {
                    lat.setVisibility(View.GONE);
                    lon.setVisibility(View.GONE);
                } else {
                    if (!deptype.equals("1")) {
                        lat.setVisibility(View.GONE);
                        lon.setVisibility(View.GONE);
                    }
                }

            }
        }
    }
}
