package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import android.os.Bundle;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.xy.fragment.LiveRadarFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The radar loop outside 武汉: hosts LiveRadarFragment, which centres on the user's district and
 * loads the product chosen in its menu when 查询 is pressed. The fragment posts its title and the
 * frame time as AutoTitleEvents.
 */
public class LiveRadarActivity extends BaseToolBarActivity {

    public LiveRadarActivity() {
        super(R.layout.activity_live_fragment, R.string.title_live_radar);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered before the fragment is added, so the title it posts while setting up arrives.
        EventBus.getDefault().register(this);
        // Added shown, without a hide and show: the fragment requests frames on every hide and
        // every show, and the two requests would run at once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_fragment_fl, new LiveRadarFragment())
                    .commit();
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
