/*
 * Shows an automatic station's hourly and minute data in two tabs. initParms keeps the station id
 * and the start and end times from the launching Intent. initView shows a loading dialog and
 * requests data for those three values, and the callback passes the result to loadData and
 * dismisses the dialog in onComplete. loadData sets the subtitle from the station info and only
 * then builds the pager, so the tabs appear only when the response carries station info.
 */
package com.fensarel.nwapp_ds.live.traffic.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseTitledFragment;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.station.WeatherStaidData;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动站分钟以及小时数据
 */
public class StationInfoActivity extends BaseToolBarActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    LoadingView promptDialog;

    public static final String ARG_STA_ID = "staid";
    public static final String ARG_START_TIME = "starttime";
    public static final String ARG_END_TIME = "endtime";
    public static final String SAVE_RESULT = "save_result";

    private String argStaId;
    private String argStartTime;
    private String argEndTime;

    public StationInfoActivity() {
        super(R.layout.activity_station_info, R.string.title_activity_station_info);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        argStaId = parms.getStringExtra(ARG_STA_ID);
        argStartTime = parms.getStringExtra(ARG_START_TIME);
        argEndTime = parms.getStringExtra(ARG_END_TIME);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);

        tabLayout = (TabLayout) $(R.id.tab_station_info);
        viewPager = (ViewPager) $(R.id.vp_station_info);
        promptDialog.showLoading(getResources().getString(R.string.loading));

        // The request uses the three values stored by initParms, so they must already be set when
        // this runs.
        Services.getMonitorService()
                .getStaidData(argStaId, argStartTime,argEndTime)
                .enqueue(new DefaultCallBack<WeatherStaidData>() {
                    @Override
                    protected void onSuccess(WeatherStaidData result) {
                        loadData(result);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    private void loadData(WeatherStaidData stationData) {
        // A null result returns silently. Only a result that lacks station info shows the
        // not-found toast.
        if (stationData == null) {
            return;
        }

        if (stationData.getStaInfoEntity()!=null){
            String stationName = stationData.getStaInfoEntity().getName();
            String sId = stationData.getStaInfoEntity().getSid();
            setSubtitle("站名:" + stationName + "  站号:" + sId);

            // List order is tab order: hourly data first, then minute data, and the minute
            // fragment also receives the station number.
            List<BaseTitledFragment> fragments = new ArrayList<>();
            fragments.add(StationInfoFragment.newInstance(stationData.getStaData()));
            fragments.add(StationMinuteInfoFragment.newInstance(stationData.getStaMinuteData(), sId));
            viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            // setupWithViewPager takes the tab texts from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }else{
            showToast("没有查询到相关信息");
        }

    }

    /**
     * Serves the fixed fragment list built in loadData, and each page title comes from that
     * fragment's getTitle.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<BaseTitledFragment> fragments;

        MyFragmentPagerAdapter(FragmentManager fm, List<BaseTitledFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }
    }
}
