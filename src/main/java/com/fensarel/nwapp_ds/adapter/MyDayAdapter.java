/*
 * Turns daily forecast items into day cells. The text rules for day label, weather text and
 * temperature range live in package-visible static helpers, so MyXYDayAdapter renders the same
 * strings; onBindViewHolder only wires their results and the icon into the row.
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
 * The daily forecast as a row of days: weekday, date, the day's weather icon and text, and the
 * lowest and highest temperature.
 */
public class MyDayAdapter extends RecyclerView.Adapter<MyDayAdapter.ViewHolder> {

    private final List<ForecastDayWeather> list;
    private final Context context;

    public MyDayAdapter(List<ForecastDayWeather> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_weather, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ForecastDayWeather day = list.get(position);
        holder.tvWeek.setText(weekLabel(day.getDt()));
        holder.tvDate.setText(DateUtils.format(day.getDt(), "MM/dd"));
        WeatherDay weatherDay = day.getWeatherDay();
        if (weatherDay != null) {
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherDayCode(), true));
        } else {
            // A recycled holder would otherwise keep the previous day's icon when this day has no
            // weather.
            holder.ivWeather.setImageDrawable(null);
        }
        holder.tvWeather.setText(weatherText(weatherDay));
        holder.tvTemp.setText(tempRange(day));
    }

    /**
     * "今天" and "明天" for today and tomorrow, else the weekday ("周三").
     */
    static String weekLabel(long dt) {
        // calcDaysInterval counts days from now to dt; only the results 0 and 1 get words, and any
        // other result falls through to the weekday.
        int days = DateUtils.calcDaysInterval(System.currentTimeMillis(), dt);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        }
        return DateUtils.getDayOfWeek(dt);
    }

    /**
     * The day's weather, "多云转小雨" when the night's differs.
     */
    static String weatherText(WeatherDay weatherDay) {
        if (weatherDay == null) {
            return "-";
        }
        String day = WeatherUtils.cvtWeatherCode2Text(weatherDay.getWeatherDayCode());
        String night = WeatherUtils.cvtWeatherCode2Text(weatherDay.getWeatherNightCode());
        // Equal texts collapse to one, so "多云" by day and by night shows once; the comparison is
        // on text, so two codes that share a name also collapse.
        return day.equals(night) ? day : day + "转" + night;
    }

    /**
     * "12~20℃"; values of 999 and above are missing and show as "-".
     */
    static String tempRange(ForecastDayWeather day) {
        ForecastDayWeather.Main main = day.getMain();
        // Without a main block there is no range at all, rather than "-~-℃".
        if (main == null) {
            return "-";
        }
        // Each end is checked on its own, so a missing max with a min of 12 gives "12~-℃".
        return temp(main.getTemp_min()) + "~" + temp(main.getTemp_max()) + "℃";
    }

    private static String temp(double value) {
        // The bounds are inclusive, so 999 and -999 both show "-"; other values round half up, so
        // min 12.4 and max 20.5 give "12~21℃".
        return value >= 999 || value <= -999 ? "-" : String.valueOf(Math.round(value));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWeek;
        TextView tvDate;
        ImageView ivWeather;
        TextView tvWeather;
        TextView tvTemp;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWeek = itemView.findViewById(R.id.item_day_tv_week);
            tvDate = itemView.findViewById(R.id.item_day_tv_date);
            ivWeather = itemView.findViewById(R.id.item_day_iv_weather);
            tvWeather = itemView.findViewById(R.id.item_day_tv_weather);
            tvTemp = itemView.findViewById(R.id.item_day_tv_temp);
        }
    }
}
