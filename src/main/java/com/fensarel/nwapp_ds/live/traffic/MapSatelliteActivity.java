package com.fensarel.nwapp_ds.live.traffic;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.xy.fragment.SatelliteFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The satellite loop (of 武汉 as WHMapSatelliteActivity): hosts SatelliteFragment, which loads its frames each time it is
 * shown and posts its title and the frame time as AutoTitleEvents.
 */
public class MapSatelliteActivity extends BaseToolBarActivity {

    private Fragment fragment;

    public MapSatelliteActivity() {
        super(R.layout.activity_live_fragment, R.string.title_satellite);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        // Added hidden and shown once it is in place (onStart), as its tab in XyAutoStationActivity
        // is, so that showing it starts the first load.
        fragment = getSupportFragmentManager().findFragmentById(R.id.live_fragment_fl);
        if (fragment == null) {
            fragment = new SatelliteFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_fragment_fl, fragment)
                    .hide(fragment)
                    .commit();
        } else {
            // A restored fragment comes back shown and empty; hiding it lets onStart load it again.
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    @Override
    protected void onStart() {
        // The pending add runs in super.onStart, so the fragment is hidden only on the first start.
        super.onStart();
        if (fragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(AutoTitleEvent event) {
        // Type 1 replaces the main title; any other type sets the subtitle.
        if (event.getType() == 1) {
            setTitle(event.getTitle());
        } else {
            setSubtitle(event.getTitle());
        }
    }
}
