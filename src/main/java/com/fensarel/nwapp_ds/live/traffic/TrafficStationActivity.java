/*
 * Everything runs from initView. The stored station JSON is parsed for coordinates, and a 24-hour
 * window ending at the current whole UTC hour is requested. Both success and failure end in
 * showData, which either reports no data or puts the same TrafficPeriodData into three chart
 * fragments that differ only in unit and label.
 */
package com.fensarel.nwapp_ds.live.traffic;

import android.os.Bundle;
import android.text.TextUtils;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.traffic.fragment.TrafficDetailFragment;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.google.gson.Gson;

import retrofit2.Call;

/**
 * 交通气象站: the last 24 hours of the traffic station at the user's station (its stored lat/lon)
 * as three TrafficDetailFragment charts, visibility (km), temperature (℃) and wind speed (m/s).
 * Times go to the server as UTC "yyyy-MM-dd HH:00:00".
 */
public class TrafficStationActivity extends BaseToolBarActivity {

    public TrafficStationActivity() {
        super(R.layout.activity_traffic_station, R.string.traffic_station_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String info = SpUtil.getUserStaInfo(this);
        // Without a stored station no request is made and the charts stay empty.
        if (TextUtils.isEmpty(info)) {
            showToast("暂无数据");
            return;
        }
        StaInfoBean staInfo = new Gson().fromJson(info, StaInfoBean.class);
        // For example, at UTC 05:37 the pattern truncates the end to 05:00:00 and the start to
        // 05:00:00 the day before.
        long end = DateUtils.bjToUtc(System.currentTimeMillis());
        String pattern = "yyyy-MM-dd HH:00:00";
        Services.getMonitorService().getTrafficPeriodData(staInfo.getLat(), staInfo.getLon(),
                DateUtils.addHoursFormat(end, -24, pattern), DateUtils.format(end, pattern)).enqueue(new DefaultCallBack<TrafficPeriodData>() {
            @Override
            protected void onSuccess(TrafficPeriodData data) {
                showData(data);
            }

            @Override
            protected void onFail(Call<TrafficPeriodData> call, Throwable t) {
                super.onFail(call, t);
                // A failed request is shown as no data after the default failure handling.
                showData(null);
            }
        });
    }

    private void showData(TrafficPeriodData data) {
        // The reply can arrive after the screen has closed, and no fragments are added then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (data == null || data.getDataList() == null || data.getDataList().isEmpty()) {
            showToast("暂无数据");
            return;
        }
        // commitAllowingStateLoss lets a reply that arrives after the state was saved still commit
        // instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_vis, TrafficDetailFragment.newInstance("KM", "能见度", data))
                .replace(R.id.fl_temp, TrafficDetailFragment.newInstance("℃", "温度", data))
                .replace(R.id.fl_wind, TrafficDetailFragment.newInstance("m/s", "风速", data))
                .commitAllowingStateLoss();
    }
}
