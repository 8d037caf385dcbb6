/*
 * Binds hourly forecast items to cells, picking the icon and temperature text by the item's
 * weather code. Ordinary codes go through WeatherUtils and formatTemp; the two sun codes bypass
 * both, since their temperature field holds the text to show rather than a number.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.forecast.HourGrid;
import com.fensarel.nwapp_ds.util.WeatherUtils;

import java.util.List;

/**
 * The hourly forecast as a row of hours: time, weather icon and temperature. Sunrise and sunset
 * items (weatherCode -1 and -2) show the sun icons and their text ("日出", "日落").
 */
public class MyHourAdapter extends RecyclerView.Adapter<MyHourAdapter.ViewHolder> {

    private final List<HourGrid> list;
    private final Context context;

    public MyHourAdapter(List<HourGrid> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hour_weather, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HourGrid hourGrid = list.get(position);
        // The hour text is shown exactly as the item holds it.
        holder.tvHour.setText(hourGrid.getHour());
        int code = hourGrid.getWeatherCode();
        // Sun items show their temperature field verbatim; formatTemp would turn "日出" into "-".
        if (code == -1) {
            holder.ivWeather.setImageResource(R.mipmap.ic_sun_start);
            holder.tvTemp.setText(hourGrid.getTemperature());
        } else if (code == -2) {
            holder.ivWeather.setImageResource(R.mipmap.ic_sun_end);
            holder.tvTemp.setText(hourGrid.getTemperature());
        } else {
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(code, true));
            holder.tvTemp.setText(formatTemp(hourGrid.getTemperature()));
        }
    }

    /**
     * "25.6" gives "26°"; a missing or unreadable value gives "-".
     */
    static String formatTemp(String temperature) {
        // Float.parseFloat throws NullPointerException for null and NumberFormatException for
        // non-numeric text; both are caught below and shown as missing.
        try {
            float t = Float.parseFloat(temperature);
            // Strict bounds, unlike MyDayAdapter: -999 and 999 themselves still show as numbers.
            if (t > 999 || t < -999) {
                return "-";
            }
            // Math.round on a float rounds half up to an int, so "-0.5" gives "0°" and "-0.6"
            // gives "-1°".
            return Math.round(t) + "°";
        } catch (Exception e) {
            return "-";
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHour;
        ImageView ivWeather;
        TextView tvTemp;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHour = itemView.findViewById(R.id.item_hour_tv_hour);
            ivWeather = itemView.findViewById(R.id.item_hour_iv_weather);
            tvTemp = itemView.findViewById(R.id.item_hour_tv_temp);
        }
    }
}
