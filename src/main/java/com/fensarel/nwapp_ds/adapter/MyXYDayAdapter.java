/*
 * Renders the same daily forecast as MyDayAdapter, but as full-width rows, borrowing its static
 * helpers so both views word the label, weather and temperatures alike. Here the week label and
 * the date share one TextView instead of two.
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
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_ds.bean.forecast.WeatherDay;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.WeatherUtils;

import java.util.List;

/**
 * The daily forecast as a list of rows, one day a row: weekday and date, the day's weather icon
 * and text, and the temperature range.
 */
public class MyXYDayAdapter extends RecyclerView.Adapter<MyXYDayAdapter.ViewHolder> {

    private final List<ForecastDayWeather> list;
    private final Context context;

    public MyXYDayAdapter(List<ForecastDayWeather> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xy_day_weather, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ForecastDayWeather day = list.get(position);
        // The weekLabel result and the date, formatted as MM/dd, are joined by a single space.
        holder.tvWeek.setText(MyDayAdapter.weekLabel(day.getDt()) + " " + DateUtils.format(day.getDt(), "MM/dd"));
        WeatherDay weatherDay = day.getWeatherDay();
        if (weatherDay != null) {
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherDayCode(), true));
        } else {
            // Clears an icon left on a recycled row when the day carries no weather.
            holder.ivWeather.setImageDrawable(null);
        }
        holder.tvWeather.setText(MyDayAdapter.weatherText(weatherDay));
        // Gives "-" when the day has no main block; otherwise the min~max range, with each end
        // checked on its own.
        holder.tvTemp.setText(MyDayAdapter.tempRange(day));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWeek;
        ImageView ivWeather;
        TextView tvWeather;
        TextView tvTemp;

        /**
         * Views are looked up once per holder; binding only sets their content.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWeek = itemView.findViewById(R.id.item_xy_day_tv_week);
            ivWeather = itemView.findViewById(R.id.item_xy_day_iv_weather);
            tvWeather = itemView.findViewById(R.id.item_xy_day_tv_weather);
            tvTemp = itemView.findViewById(R.id.item_xy_day_tv_temp);
        }
    }
}
