package com.fensarel.nwapp_ds.nwapp_hd;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The city pages of the province home. It shows the list it was given; after the home refills
 * that list, notifyDataSetChanged replaces every page with the new fragments.
 */
public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<MainFragment> fragmentList;

    /**
     * @param behavior a FragmentStatePagerAdapter behaviour, e.g. BEHAVIOR_SET_USER_VISIBLE_HINT (0)
     */
    public MainFragmentAdapter(@NonNull FragmentManager fm, List<MainFragment> fragmentList, int behavior) {
        super(fm, behavior);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
