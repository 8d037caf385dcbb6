package com.fensarel.nwapp_ds.ezhou;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live hub of 鄂州, 郧西, 东宝区 and 荆门 (实况监测 in their home menu): tabs 实况, 雷达 and 闪电
 * with DBAutoStationFragment, WHLiveRadarFragment and WHLightningFragment, built like
 * XyAutoStationActivity.
 */
public class WHAutoActivity extends BaseToolBarActivity {

    private RadioGroup rgType;
    private List<Fragment> fragmentList;

    public WHAutoActivity() {
        super(R.layout.activity_wh_auto, R.string.main_graid_live);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rgType = $(R.id.wh_auto_rg_type);
    }

    @Override
    protected void setListener() {
        super.setListener();
        fragmentList = new ArrayList<>();
        fragmentList.add(new DBAutoStationFragment());
        fragmentList.add(new WHLiveRadarFragment());
        fragmentList.add(new WHLightningFragment());
        // After a restore the fragments already added come back; they take their tab's place.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("wh_auto_" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
            }
        }
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                replaceFragment(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Fires the listener with index 0, which adds the 实况 tab.
        RadioButton rbChecked = (RadioButton) rgType.getChildAt(0);
        rbChecked.setChecked(true);
    }

    /**
     * Shows the tab at selectIndex and hides the others. Each fragment loads its data as it starts,
     * so a tab is added the first time it is chosen; commitNow keeps isAdded true from then on.
     */
    private void replaceFragment(int selectIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == selectIndex) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.wh_auto_fl, fragment, "wh_auto_" + i);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
    }
}
