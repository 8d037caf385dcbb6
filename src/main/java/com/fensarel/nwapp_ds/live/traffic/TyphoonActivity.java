/*
 * initData requests the latest typhoons once and renders each as two lines of text in a plain
 * list, and tvEmpty shows only when the reply has no entries. bjTime turns each track's first and
 * last UTC times into Beijing month, day and hour.
 */
package com.fensarel.nwapp_ds.live.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest typhoons, opened from the typhoon notice of the home pages: one line each with the
 * typhoon's number, name and the period of its track (Beijing time).
 */
public class TyphoonActivity extends BaseToolBarActivity {

    private ListView lvTyphoon;
    private TextView tvEmpty;

    public TyphoonActivity() {
        super(R.layout.activity_typhoon, R.string.home_typhoon);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lvTyphoon = findViewById(R.id.typhoon_lv);
        tvEmpty = findViewById(R.id.typhoon_tv_empty);
    }

    @Override
    protected void initData() {
        super.initData();
        Services.getMonitorService().getLatestTyphoon().enqueue(new DefaultCallBack<List<LatestTyphoonData>>(this) {
            @Override
            protected void onSuccess(List<LatestTyphoonData> result) {
                List<String> lines = new ArrayList<>();
                for (LatestTyphoonData typhoon : result) {
                    // For example, id 3 and name X give 第3号台风 "X", followed on the next line by
                    // the start and end times.
                    lines.add("第" + typhoon.getId() + "号台风 \"" + typhoon.getName() + "\"\n"
                            + bjTime(typhoon.getMinTime()) + " - " + bjTime(typhoon.getMaxTime()));
                }
                lvTyphoon.setAdapter(new ArrayAdapter<>(TyphoonActivity.this, android.R.layout.simple_list_item_1, lines));
                // The adapter is set even when empty; the empty text alone tells the user.
                tvEmpty.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A UTC time "yyyy-MM-dd HH:mm:ss[.S]" as Beijing "MM月dd日HH时".
     */
    private static String bjTime(String utc) {
        // A missing time shows as "-" in place of that end of the period.
        if (utc == null) {
            return "-";
        }
        if (utc.contains(".")) {
            // Trims from the last dot, so "…12:00:00.0" becomes "…12:00:00" before conversion with
            // the six-field pattern.
            utc = utc.substring(0, utc.lastIndexOf("."));
        }
        return DateUtils.utcToBj(utc, "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
    }
}
