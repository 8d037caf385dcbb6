/*
 * Hosts three switchable fragments in one container, chosen by a radio group. setListener either
 * finds existing fragments by tag or adds three new ones, all hidden. Checking the first radio
 * button then shows the first fragment. A selection change hides the other two fragments and shows
 * the chosen one, so fragments are never replaced or rebuilt. The activity also receives
 * AutoTitleEvent over EventBus while it exists and uses it to set the toolbar title or subtitle.
 */
package com.fensarel.nwapp_ds.xy;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.xy.fragment.LiveRadarFragment;
import com.fensarel.nwapp_ds.xy.fragment.SatelliteFragment;
import com.fensarel.nwapp_ds.xy.fragment.XYAutoStationFragmentNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XyAutoStationActivity extends BaseToolBarActivity {

    private FrameLayout fl;
    private RadioGroup rgType;

    public XyAutoStationActivity() {
        super(R.layout.activity_xy_auto_station, R.string.main_graid_live);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //注册事件广播
        EventBus.getDefault().register(this);
        fl = $(R.id.xy_auto_station_fl);
        rgType = $(R.id.xy_auto_station_rg_type);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void setListener() {
        super.setListener();
        fragmentList = new ArrayList<>();
        // After recreation the fragment manager restores the tagged fragments itself, so they are
        // reused only when all three are present, to avoid adding a second copy.
        FragmentManager restoredFm = getSupportFragmentManager();
        Fragment restored0 = restoredFm.findFragmentByTag("xy_auto_station_0");
        Fragment restored1 = restoredFm.findFragmentByTag("xy_auto_station_1");
        Fragment restored2 = restoredFm.findFragmentByTag("xy_auto_station_2");
        if (restored0 != null && restored1 != null && restored2 != null) {
            fragmentList.add(restored0);
            fragmentList.add(restored1);
            fragmentList.add(restored2);
        } else {
            fragmentList.add(new XYAutoStationFragmentNew());
            fragmentList.add(new LiveRadarFragment());
            fragmentList.add(new SatelliteFragment());
            // All three fragments are added once and hidden in a single transaction; later
            // switching only toggles visibility, so each fragment keeps its state.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.xy_auto_station_fl, fragmentList.get(0), "xy_auto_station_0")
                    .hide(fragmentList.get(0))
                    .add(R.id.xy_auto_station_fl, fragmentList.get(1), "xy_auto_station_1")
                    .hide(fragmentList.get(1))
                    .add(R.id.xy_auto_station_fl, fragmentList.get(2), "xy_auto_station_2")
                    .hide(fragmentList.get(2))
                    .commit();
        }
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               // The child index of the checked button is the fragment index, so the button order
               // in the layout must match the list order 0, 1, 2.
               int selectIndex=group.indexOfChild(group.findViewById(checkedId));
               replaceFragment(selectIndex);
            }
        });
       // Checking the first button fires the listener registered just above, which shows fragment
       // 0; the listener must be set before this call.
       RadioButton rbChecked= (RadioButton) rgType.getChildAt(0);
       rbChecked.setChecked(true);
    }
    private List<Fragment> fragmentList;

    /**
     * Any index outside 0 to 2, such as -1 when no child matches, commits nothing and leaves the
     * current fragment visible.
     */
    private void replaceFragment(int selectIndex) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (selectIndex == 0) {
            transaction.hide(fragmentList.get(1)).hide(fragmentList.get(2)).show(fragmentList.get(0)).commit();
        } else if (selectIndex == 1) {
            transaction.hide(fragmentList.get(2)).hide(fragmentList.get(0)).show(fragmentList.get(1)).commit();
        } else if (selectIndex == 2) {
            transaction.hide(fragmentList.get(0)).hide(fragmentList.get(1)).show(fragmentList.get(2)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册事件广播
        EventBus.getDefault().unregister(this);
    }

    //接收事件广播
    @Subscribe
    public void onMessageEvent(AutoTitleEvent event) {
      // Type 1 replaces the main title; every other type is shown as the subtitle.
      if(event.getType()==1){
          setTitle(event.getTitle());
      }else{
          setSubtitle(event.getTitle());
      }
    }
}
