package com.fensarel.nwapp_ds.live.traffic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_ds.live.traffic.fragment.TrafficDetailFragment;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 交通气象站: the traffic station's last 24 hours as three TrafficDetailFragment charts, visibility
 * (km), temperature (℃) and wind speed (m/s). No Retrofit service returns TrafficPeriodData, so the
 * period is read like the homes read dailyMsg: OkHttp on RetrofitUtil.host,
 * api/monitor/trafficPeriodData?start=&end= (UTC "yyyy-MM-dd HH:mm:ss"), parsed with Gson.
 */
public class TrafficStationActivity extends BaseToolBarActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TrafficStationActivity() {
        super(R.layout.activity_traffic_station, R.string.traffic_station_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        long end = DateUtils.bjToUtc(System.currentTimeMillis());
        String pattern = "yyyy-MM-dd HH:00:00";
        HttpUrl url = HttpUrl.parse(RetrofitUtil.host + "api/monitor/trafficPeriodData").newBuilder()
                .addQueryParameter("start", DateUtils.addHoursFormat(end, -24, pattern))
                .addQueryParameter("end", DateUtils.format(end, pattern))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + call.request().url(), e);
                handler.post(() -> showData(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                TrafficPeriodData data = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        data = new Gson().fromJson(body.string(), TrafficPeriodData.class);
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "bad reply: " + call.request().url(), e);
                }
                final TrafficPeriodData result = data;
                handler.post(() -> showData(result));
            }
        });
    }

    private void showData(TrafficPeriodData data) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (data == null || data.getDataList() == null || data.getDataList().isEmpty()) {
            showToast("暂无数据");
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_vis, TrafficDetailFragment.newInstance("KM", "能见度", data))
                .replace(R.id.fl_temp, TrafficDetailFragment.newInstance("℃", "温度", data))
                .replace(R.id.fl_wind, TrafficDetailFragment.newInstance("m/s", "风速", data))
                .commitAllowingStateLoss();
    }
}
