/*
 * Shows an environmental station's air readings from the HbtExchange in the "HbtExchange"
 * argument: number, name, coordinates, AQI and six pollutant concentrations. Each reading that is
 * null or above 9999 is shown as " -"; the rest are formatted with their units. The detail button
 * forwards the same argument bundle to EnvironmentDetailActivity and closes the dialog.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.HbtExchange;
import com.fensarel.nwapp_ds.live.traffic.EnvironmentDetailActivity;
import com.fensarel.nwapp_ds.util.Utils;

public class EnvironmentDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       // Declared final so the click listener below can hand the same bundle to the detail
       // activity.
       final Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast and the getters below require a non-null HbtExchange whenever arguments
            // exist.
            HbtExchange hbtExchange = (HbtExchange) bundle.getSerializable("HbtExchange");
            View contentView = inflater.inflate(R.layout.environment_dialog_element, container);
            ((TextView) contentView.findViewById(R.id.stationNum)).setText(hbtExchange.getSid());
            ((TextView) contentView.findViewById(R.id.stationName)).setText(hbtExchange.getName());
            TextView tv_lat = (TextView) contentView.findViewById(R.id.tv_lat);
            TextView tv_lon = (TextView) contentView.findViewById(R.id.tv_lon);
            tv_lat.setText(String.format(getString(R.string.lat_text), hbtExchange.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), hbtExchange.getLon()));

            TextView tv_aqi = contentView.findViewById(R.id.tv_aqi);
            TextView tv_pm25 = contentView.findViewById(R.id.tv_pm25);
            TextView tv_pm10 = contentView.findViewById(R.id.tv_pm10);
            TextView tv_o3 = contentView.findViewById(R.id.tv_o3);
            TextView tv_co = contentView.findViewById(R.id.tv_co);
            TextView tv_no2 = contentView.findViewById(R.id.tv_no2);
            TextView tv_so2 = contentView.findViewById(R.id.tv_so2);

            // Values above 9999 are treated as missing
            if(hbtExchange.getAqi() == null || hbtExchange.getAqi() > 9999){
                tv_aqi.setText(" -");
            }else{
                // "%1$.0f" rounds to a whole number, so 42.6 shows as "43"; AQI is shown without a
                // unit.
                tv_aqi.setText(String.format("%1$.0f", hbtExchange.getAqi()));
            }
            if(hbtExchange.getPm2d5() == null || hbtExchange.getPm2d5() > 9999){
                tv_pm25.setText(" -");
            }else{
                tv_pm25.setText(String.format("%1$.0f", hbtExchange.getPm2d5())+"μg/m³");
            }
            if(hbtExchange.getCo() == null || hbtExchange.getCo() > 9999){
                tv_co.setText(" -");
            }else{
                // CO is formatted with Utils.deleteZero instead of being rounded, so decimal
                // values survive, and its unit is mg/m³ while the other pollutants use μg/m³.
                tv_co.setText(Utils.deleteZero(hbtExchange.getCo().doubleValue())+"mg/m³");
            }
            if(hbtExchange.getO3() == null || hbtExchange.getO3() > 9999){
                tv_o3.setText(" -");
            }else{
                tv_o3.setText(String.format("%1$.0f", hbtExchange.getO3())+"μg/m³");
            }
            if(hbtExchange.getNo2() == null || hbtExchange.getNo2() > 9999){
                tv_no2.setText(" -");
            }else{
                tv_no2.setText(String.format("%1$.0f", hbtExchange.getNo2())+"μg/m³");
            }
            if(hbtExchange.getSo2() == null || hbtExchange.getSo2() > 9999){
                tv_so2.setText(" -");
            }else{
                tv_so2.setText(String.format("%1$.0f", hbtExchange.getSo2())+"μg/m³");
            }
            if(hbtExchange.getPm10() == null || hbtExchange.getPm10() > 9999){
                tv_pm10.setText(" -");
            }else{
                tv_pm10.setText(String.format("%1$.0f", hbtExchange.getPm10())+"μg/m³");
            }
            contentView.findViewById(R.id.btn_look_detail).setOnClickListener(new View
                    .OnClickListener
                    () {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), EnvironmentDetailActivity.class);
                    // Passing the whole bundle gives the activity the same "HbtExchange" extra
                    // this dialog read.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The dialog is dismissed after the activity is started, so it does not remain
                    // when the user returns.
                    dismiss();
                }
            });
            return contentView;
        }
        return null;
    }

    private int double2int(double value) {
        return Integer.parseInt("" + value);
    }
}
