/*
 * Supplies a ViewPager with one PerformanceStatisticsFragment per tab. The tab count and labels
 * come from the title list given to setTitles. The adapter is built with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches the resumed state.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.pcenter.fragment.PerformanceStatisticsFragment;

import java.util.ArrayList;

public class PerformanceStatisticsAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;

    public PerformanceStatisticsAdapter(@NonNull FragmentManager fm) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 get a fragment created with that same index; any other position falls
        // back to index 0.
        PerformanceStatisticsFragment fragment = PerformanceStatisticsFragment.newInstance(0);
        switch (position){
            case 0:
                fragment = PerformanceStatisticsFragment.newInstance(0);
                break;
            case 1:
                fragment = PerformanceStatisticsFragment.newInstance(1);
                break;
            case 2:
                fragment = PerformanceStatisticsFragment.newInstance(2);
                break;
            case 3:
                fragment = PerformanceStatisticsFragment.newInstance(3);
                break;
            case 4:
                fragment = PerformanceStatisticsFragment.newInstance(4);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so the pager shows no pages until setTitles
        // has supplied one.
        return titles == null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing list or an out-of-range position gives an empty label instead of throwing.
        if (titles != null && titles.size() > position){
            return titles.get(position);
        }
        return "";
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
