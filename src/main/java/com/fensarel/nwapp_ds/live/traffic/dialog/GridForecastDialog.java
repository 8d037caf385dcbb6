package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.number_forecast.GridForecastBean;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.WeatherUtils;

/**
 * The grid forecast of one point for one hour: the place ("address"), its coordinates ("lat",
 * "lon") and every element of the "observeData" argument. Rain is in mm, temperature in ℃,
 * visibility in km, humidity and cloud in %, wind speed in m/s and its direction in degrees; an
 * element without a value shows "--".
 */
public class GridForecastDialog extends DialogFragment {

    private static final String NONE = "--";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        GridForecastBean data = (GridForecastBean) bundle.getSerializable("observeData");
        View contentView = inflater.inflate(R.layout.grid_forecast_dialog, container);
        ((TextView) contentView.findViewById(R.id.tv_address)).setText(bundle.getString("address"));
        ((TextView) contentView.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), bundle.getDouble("lat")));
        ((TextView) contentView.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), bundle.getDouble("lon")));
        ((TextView) contentView.findViewById(R.id.tv_time)).setText(data.getDatetime());
        ((TextView) contentView.findViewById(R.id.tv_rain)).setText(value(data.getEr01(), "mm"));
        ((TextView) contentView.findViewById(R.id.tv_temp)).setText(value(data.getTmp(), "℃"));
        ((TextView) contentView.findViewById(R.id.tv_weather)).setText(data.getWp() == null ? NONE
                : WeatherUtils.cvtWeatherCode2Text((int) Math.round(data.getWp())));
        ((TextView) contentView.findViewById(R.id.tv_vis)).setText(value(data.getVis(), "km"));
        ((TextView) contentView.findViewById(R.id.tv_hum)).setText(value(data.getErh(), "%"));
        ((TextView) contentView.findViewById(R.id.tv_cloud)).setText(value(data.getEct(), "%"));
        String wind = NONE;
        if (data.getWindSpeed() != null) {
            wind = Utils.deleteZeroNew(data.getWindSpeed()) + "m/s";
            if (data.getWindDirection() != null) {
                wind = Utils.getWindDirection(data.getWindDirection().floatValue()) + " " + wind;
            }
        }
        ((TextView) contentView.findViewById(R.id.tv_wind)).setText(wind);
        return contentView;
    }

    /**
     * The value rounded to one decimal with its unit, e.g. 27.46 and "℃" give "27.5℃".
     */
    private String value(Double value, String unit) {
        return value == null ? NONE : Utils.deleteZeroNew(value) + unit;
    }
}
