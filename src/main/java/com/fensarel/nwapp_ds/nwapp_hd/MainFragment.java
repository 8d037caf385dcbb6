/*
 * Shows the current weather, an hourly forecast and a daily forecast for one point, and tells the
 * host which weather its background video should show. newInstance packs the point and its flags
 * into the arguments. initData reads them back and fires up to three independent requests, whose
 * callbacks fill the views only while the fragment is still added. The weather callback stores a
 * parsed weather code. Both that callback and setUserVisibleHint call postVideo, which posts a
 * ReloadVideoEvent only when a code is known and the page is visible, so whichever of the two
 * happens last triggers the post.
 */
package com.fensarel.nwapp_ds.nwapp_hd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.MyDayAdapter;
import com.fensarel.nwapp_ds.adapter.MyHourAdapter;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_ds.bean.forecast.MessageDay;
import com.fensarel.nwapp_ds.bean.live.CurrentWeather;
import com.fensarel.nwapp_ds.bean.live.Message;
import com.fensarel.nwapp_ds.event.ReloadVideoEvent;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * One managed city's page of the province home: the current weather at its position, the hourly
 * forecast (Hubei cities only, as on the other homes) and the daily forecast. While its page is
 * the one shown, the home's background video follows the city's current weather.
 */
public class MainFragment extends BaseFragment {

    /**
     * The page's point, read from the arguments in initData and used by all three requests.
     */
    private double lat;
    private double lon;
    /**
     * When this is false the hourly section is hidden and never requested.
     */
    private boolean hubei;
    /**
     * A value of -1 means no usable code has arrived yet, and postVideo posts nothing until the
     * code is at least 0.
     */
    private int weatherCode = -1;

    private TextView tvTemp;
    private TextView tvWeather;
    private TextView tvHum;
    private TextView tvWind;
    private TextView tvPublishTime;
    private TextView tvHourTitle;
    private TextView tvNoneHour;
    private TextView tvNoneDay;
    private RecyclerView rvHour;
    private RecyclerView rvDay;

    /**
     * The values go into the arguments Bundle, which is kept when the fragment is re-created, and
     * initData reads them back from there.
     */
    public static MainFragment newInstance(double lat, double lon, String cityName, boolean hubei, int index) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("cityName", cityName);
        bundle.putBoolean("hubei", hubei);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_main_city;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTemp = $(R.id.main_fragment_tv_temp);
        tvWeather = $(R.id.main_fragment_tv_weather);
        tvHum = $(R.id.main_fragment_tv_hum);
        tvWind = $(R.id.main_fragment_tv_wind);
        tvPublishTime = $(R.id.main_fragment_tv_publish_time);
        tvHourTitle = $(R.id.main_fragment_tv_hour_title);
        tvNoneHour = $(R.id.main_fragment_tv_none_hour);
        tvNoneDay = $(R.id.main_fragment_tv_none_day);
        rvHour = $(R.id.main_fragment_rv_hour);
        rvDay = $(R.id.main_fragment_rv_day);
        // Both lists scroll sideways.
        rvHour.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvDay.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments no request is made and the views keep their layout state.
        if (bundle == null) {
            return;
        }
        lat = bundle.getDouble("lat");
        lon = bundle.getDouble("lon");
        // This defaults to false, so a missing flag hides the hourly forecast.
        hubei = bundle.getBoolean("hubei", false);
        requestWeather();
        if (hubei) {
            requestHour();
        } else {
            tvHourTitle.setVisibility(View.GONE);
            rvHour.setVisibility(View.GONE);
        }
        requestDay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the page becomes the current one. If the weather has already
        // arrived the video switches now; otherwise the weather callback posts it later.
        if (isVisibleToUser) {
            postVideo();
        }
    }

    private void postVideo() {
        // Both checks are needed: the code must have been parsed, and only the visible page may
        // drive the shared video. Otherwise a neighbouring page that finishes loading off screen
        // would switch it.
        if (weatherCode >= 0 && getUserVisibleHint()) {
            EventBus.getDefault().post(new ReloadVideoEvent(weatherCode));
        }
    }

    private void requestWeather() {
        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<Message>() {
            @Override
            protected void onSuccess(Message result) {
                CurrentWeather weather = result.getResult();
                // A response that arrives after the fragment has been removed is dropped, because
                // its views no longer belong to a page on screen.
                if (weather == null || !isAdded()) {
                    return;
                }
                if (weather.getMain() != null) {
                    float temperature = weather.getMain().getTemperature();
                    // Values above 9999 or below -999 count as missing and show "--". For example,
                    // 23.6 rounds to 24℃.
                    tvTemp.setText(temperature > 9999 || temperature < -999 ? "--" : Math.round(temperature) + "℃");
                    float humidity = weather.getMain().getHumidity();
                    // Humidity above 99999, or at or below -999, shows "-". For example, 64.4
                    // gives 湿度 64%.
                    tvHum.setText("湿度 " + (humidity > 99999 || humidity <= -999 ? "-" : String.valueOf(Math.round(humidity))) + "%");
                }
                if (weather.getWeather() != null) {
                    String msg = weather.getWeather().getWeatherMsg();
                    // Only 阴 and 晴 get 天 added (阴天, 晴天); any other text is shown unchanged.
                    tvWeather.setText("阴".equals(msg) || "晴".equals(msg) ? msg + "天" : msg);
                    String code = weather.getWeather().getWeatherCode();
                    // An empty code, 暂无 or the literal text "null" means no code, and weatherCode
                    // keeps its earlier value.
                    if (!TextUtils.isEmpty(code) && !"暂无".equals(code) && !"null".equals(code)) {
                        // A decimal code is cut at its last dot before parsing, so "7.0" becomes
                        // "7". Any other text that is not a number makes parseInt throw.
                        if (code.contains(".")) {
                            code = code.substring(0, code.lastIndexOf("."));
                        }
                        weatherCode = Integer.parseInt(code);
                    }
                }
                if (weather.getWind() != null) {
                    tvWind.setText(Utils.getWindDirection(weather.getWind().getDirection()) + " "
                            + Utils.windSpeedToLevelStr(weather.getWind().getSpeed()));
                }
                String time = weather.getDtstr();
                if (!TextUtils.isEmpty(time)) {
                    Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
                    // Times from the "station" data source get 8 hours added before display, so a
                    // parsed 02:30 shows as 10:30. Times from other sources are shown as parsed.
                    if (TextUtils.equals("station", result.getDataSource())) {
                        date = DateUtil.calculateByHour(date, 8);
                    }
                    tvPublishTime.setText("更新于 " + DateUtil.date2String("HH:mm", date));
                } else {
                    tvPublishTime.setText("更新于 -");
                }
                // Posting here covers the case where the page was already visible before the
                // weather arrived.
                postVideo();
            }
        });
    }

    private void requestHour() {
        RetrofitUtil.getService(ForecastService.class).hour(lat, lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage result) {
                if (!isAdded()) {
                    return;
                }
                // A null list counts as empty for the placeholder, but the adapter still receives
                // the list exactly as it came.
                boolean empty = result.getList() == null || result.getList().isEmpty();
                tvNoneHour.setVisibility(empty ? View.VISIBLE : View.GONE);
                rvHour.setAdapter(new MyHourAdapter(result.getList(), getContext()));
            }
        });
    }

    private void requestDay() {
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay result) {
                if (!isAdded()) {
                    return;
                }
                // This is the same empty check as for the hourly list, applied to the daily
                // forecast.
                boolean empty = result.getList() == null || result.getList().isEmpty();
                tvNoneDay.setVisibility(empty ? View.VISIBLE : View.GONE);
                rvDay.setAdapter(new MyDayAdapter(result.getList(), getContext()));
            }
        });
    }
}
