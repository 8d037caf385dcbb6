/*
 * Shows a small untitled dialog with one station's reading for the single hourly element named by
 * the "type" argument, and can link to the matching detail screen. onCreateView reads the
 * arguments bundle and inflates one layout per element type. It fills that layout with the station
 * number, the station name and the element value taken from the serialized SurfAnyTimeData, and
 * wires up the link where the element has one. setLatLon then runs on whichever layout was
 * inflated, to add coordinates and altitude and to hide the coordinate rows unless the stored
 * deptype is "1". Each link starts an activity with the station and the time range as extras, then
 * dismisses the dialog.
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
import com.fensarel.nwapp_ds.live.traffic.detail.hum.LiveHumMinAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_ds.live.traffic.detail.wind.LiveWindAnyActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

public class AutoStationAnytimeElementHourDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar. setStyle only takes effect if it is
        // called before the dialog is created, so it belongs in onCreate rather than in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The caller supplies the keys type, startTime, endTime, hourType, typeName and surfData.
        // With no arguments at all, view stays null and the fragment gets no content view.
        Bundle bundle = getArguments();
        View view = null;
        if (bundle != null) {
            String type = bundle.getString("type");
            String startTime = bundle.getString("startTime");
            String endTime = bundle.getString("endTime");
            String hourType = bundle.getString("hourType");

            String typeName = bundle.getString("typeName");

            SurfAnyTimeData surfData = (SurfAnyTimeData) bundle.getSerializable("surfData");
            // The type string picks both the layout and the value shown. A type that matches no
            // case leaves view null, so setLatLon does nothing and null is returned.
            switch (type) {
                case "hour_tempMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    TextView stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());

                    TextView stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());

                    TextView maxTemp = (TextView) view.findViewById(R.id.maxtemp);

                    // A value above 9999 is shown as a dash padded with two spaces instead of a
                    // number. Otherwise the text from Utils.deleteZero gets a "℃" suffix.
                    if (surfData.getTempMax() > 9999) {
                        maxTemp.setText("  " + "-");
                    } else {
                        maxTemp.setText(Utils.deleteZero(surfData.getTempMax()) + "℃");
                    }

                    // Tapping the temperature link leaves the dialog for the max-temperature
                    // screen of this station. The station id, name and time window travel as
                    // extras.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            // hourType is forwarded exactly as this dialog received it.
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            // The dialog is dismissed after startActivity, so it is gone when the
                            // user comes back from the detail screen.
                            dismiss();
                        }
                    });
                    break;
                case "hour_wind":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_wind, container);
                    TextView windStationNum = (TextView) view.findViewById(R.id.stationNum);
                    TextView tv_dateTime = (TextView) view.findViewById(R.id.dateTime);

                    windStationNum.setText(surfData.getSid());


                    TextView windStationName = (TextView) view.findViewById(R.id.stationName);
                    windStationName.setText(surfData.getName());

                    TextView exmaxwind = (TextView) view.findViewById(R.id.exmaxwind);

                    // Both parts become text by string concatenation, so they print as the getters
                    // format them. For example, direction text "270" and speed text "12.5" give
                    // "270°,12.5m/s".
                    String dir = surfData.getWindMaxInstD() + "";
                    String sp = surfData.getWindMaxInstS() + "";
                    // The speed text is parsed back to a double. Only speeds above 99999 are
                    // replaced by the dash, which is a larger limit than the 9999 used for the
                    // other elements here.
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
                            // Unlike the other links, this one sends the fixed value "hour" rather
                            // than the bundle's hourType. It also adds win_d_inst_max = true.
                            intent.putExtra("hourType", "hour");
                            intent.putExtra("win_d_inst_max", true);

                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_tempMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    TextView mintationNum = (TextView) view.findViewById(R.id.stationNum);
                    mintationNum.setText(surfData.getSid());

                    TextView minstationName = (TextView) view.findViewById(R.id.stationName);
                    minstationName.setText(surfData.getName());

                    TextView minTemp = (TextView) view.findViewById(R.id.mintemp);

                    if (surfData.getTempMin() > 9999) {
                        minTemp.setText("  " + "-");
                    } else {
                        minTemp.setText(Utils.deleteZero(surfData.getTempMin()) + "℃");
                    }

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
                case "hour_humMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    TextView maxhumsationNum = (TextView) view.findViewById(R.id.stationNum);
                    maxhumsationNum.setText(surfData.getSid());


                    TextView maxhumName = (TextView) view.findViewById(R.id.stationName);
                    maxhumName.setText(surfData.getName());

                    TextView maxhum = (TextView) view.findViewById(R.id.maxhum);
                    // Maximum humidity uses the same above-9999 dash rule and a "%" suffix.
                    if (surfData.getMaxHum() > 9999) {
                        maxhum.setText("  " + "-");
                    } else {
                        maxhum.setText(Utils.deleteZero(surfData.getMaxHum()) + "%");
                    }

                    // Maximum humidity offers no detail link. INVISIBLE hides the link while
                    // keeping its space in the layout, so the rest of the row does not shift.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                case "hour_humMin":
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
                    // The minimum-humidity link opens LiveHumMinAnyTimeActivity with eleType
                    // "hum".
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LiveHumMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "hum");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    TextView maprestationNum = (TextView) view.findViewById(R.id.stationNum);
                    maprestationNum.setText(surfData.getSid());


                    TextView prestationName = (TextView) view.findViewById(R.id.stationName);
                    prestationName.setText(surfData.getName());

                    TextView pre = (TextView) view.findViewById(R.id.sum_pre);

                    TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);

                    // The label takes typeName only when it is non-empty. Otherwise it keeps
                    // whatever text the layout defines.
                    if (!TextUtils.isEmpty(typeName)) {
                        tv_type_name.setText(typeName);
                    }

                    if (surfData.getPre() > 9999) {
                        pre.setText("  " + "-");
                    } else {
                        // The precipitation text from deleteZero is parsed to a float and printed
                        // with exactly one decimal. For example, "3" becomes "3.0mm" and "12.5"
                        // stays "12.5mm".
                        pre.setText(String.format("%.1f", Float.parseFloat(Utils.deleteZero(surfData.getPre()))) + "mm");
                    }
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
                case "hour_otherEvpBig":
                    //蒸发
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_eqvbig, container);
                    TextView maxhumsationNum2 = (TextView) view.findViewById(R.id.stationNum);
                    maxhumsationNum2.setText(surfData.getSid());

                    TextView maxhumName2 = (TextView) view.findViewById(R.id.stationName);
                    maxhumName2.setText(surfData.getName());

                    TextView maxhum2 = (TextView) view.findViewById(R.id.maxhum);
                    // Evaporation is the only value here that also shows the dash for negative
                    // readings, as well as for values above 9999. It reuses the maxhum view id
                    // from its own layout.
                    if (surfData.getEvpBig() < 0 || surfData.getEvpBig() > 9999) {
                        maxhum2.setText("  " + "-");
                    } else {
                        maxhum2.setText(Utils.deleteZero(surfData.getEvpBig()) + "mm");
                    }

                    // Evaporation, like maximum humidity, hides its detail link.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                // The "hour_other" case shows snow depth in centimetres. Its link opens
                // LiveOtherActivity with eleType "other".
                case "hour_other":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_snow, container);
                    TextView mapsnowstationNum = (TextView) view.findViewById(R.id.stationNum);
                    mapsnowstationNum.setText(surfData.getSid());


                    TextView snowstationName = (TextView) view.findViewById(R.id.stationName);
                    snowstationName.setText(surfData.getName());

                    TextView snow = (TextView) view.findViewById(R.id.tv_snow_depth);
                    if (surfData.getSnowDepth() > 9999) {
                        snow.setText("  " + "-");
                    } else {
                        snow.setText(Utils.deleteZero(surfData.getSnowDepth()) + "cm");
                    }
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "other");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
            }

            // setLatLon runs once, after whichever case inflated a layout, so every element layout
            // gets the same location block.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * Fills the location part of an inflated dialog layout. Latitude and longitude are set only
     * when the layout contains those views. Altitude is always written. Row visibility then
     * depends on the deptype stored by SpUtil.
     */
    private void setLatLon(View view, SurfAnyTimeData surfData) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            // Each coordinate is inserted into a string resource used as a format pattern. A
            // layout without tv_lat or tv_lon simply skips that line.
            if (tv_lat != null)
                tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));

            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null)
                tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));

            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // An altitude that is null is shown as "-". Otherwise it is the deleteZero text
            // followed by " m".
            if (surfData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }

            TableRow lon = view.findViewById(R.id.tr_lon);
            TableRow lat = view.findViewById(R.id.tr_lat);

            String deptype = SpUtil.getDeptype(getContext());
            // Whether tr_lat exists decides whether both coordinate rows are touched at all. When
            // it does, the rows stay visible only for deptype "1"; a null, empty or any other
            // deptype hides both latitude and longitude.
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
