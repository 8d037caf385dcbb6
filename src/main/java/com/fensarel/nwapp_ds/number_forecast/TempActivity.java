/*
 * Shows one row per forecast day for the station saved in the user's preferences. initData reads
 * the station JSON from SpUtil and parses it with Gson into StaInfoBean. It puts the station name
 * in the toolbar subtitle and asks ForecastService.dailyGrid for that latitude and longitude. The
 * callback turns each day into one text line and hands the lines to a plain ArrayAdapter on
 * lvTemp. The callback writes to tvUpdate and lvTemp, so initView must have bound them before the
 * response arrives.
 */
package com.fensarel.nwapp_ds.number_forecast;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_ds.bean.forecast.MessageDay;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature button of the grid forecast for 襄阳: the daily lowest and highest temperature of
 * the grid forecast at the user's station, one row a day, e.g. "05月01日 周三  12~25℃".
 */
public class TempActivity extends BaseToolBarActivity {

    /**
     * Receives the forecast's update time followed by 发布. It keeps whatever the layout gave it
     * when the response has no update time.
     */
    private TextView tvUpdate;
    private ListView lvTemp;

    public TempActivity() {
        super(R.layout.activity_temp, R.string.title_activity_temp);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvUpdate = findViewById(R.id.tv_update);
        lvTemp = findViewById(R.id.lv_temp);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no stored station there is nothing to query, so no request is made and the screen
        // stays empty.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(userStaInfo)) {
            return;
        }
        StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
        setSubtitle(staInfoBean.getName());
        // The stored station's latitude and longitude go to the daily grid forecast, and this
        // activity is handed to DefaultCallBack.
        RetrofitUtil.getService(ForecastService.class).dailyGrid(staInfoBean.getLat(), staInfoBean.getLon())
                .enqueue(new DefaultCallBack<MessageDay>(this) {
                    @Override
                    protected void onSuccess(MessageDay messageDay) {
                        if (!TextUtils.isEmpty(messageDay.getUpdateTime())) {
                            tvUpdate.setText(messageDay.getUpdateTime() + "发布");
                        }
                        List<String> rows = new ArrayList<>();
                        // A null list gives no rows and is then handled the same as an empty one.
                        if (messageDay.getList() != null) {
                            for (ForecastDayWeather day : messageDay.getList()) {
                                // Each line is month and day, the weekday, two spaces, then the
                                // minimum and maximum, each passed through Utils.deleteZeroNew,
                                // joined by ~ and ending in ℃.
                                rows.add(DateUtils.format(day.getDt(), "MM月dd日") + " " + DateUtils.getDayOfWeek(day.getDt())
                                        + "  " + Utils.deleteZeroNew(day.getMain().getTemp_min())
                                        + "~" + Utils.deleteZeroNew(day.getMain().getTemp_max()) + "℃");
                            }
                        }
                        // The adapter is still set below, so an empty result clears the list as
                        // well as showing the toast.
                        if (rows.isEmpty()) {
                            showToast("暂无数据");
                        }
                        lvTemp.setAdapter(new ArrayAdapter<>(TempActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                });
    }
}
