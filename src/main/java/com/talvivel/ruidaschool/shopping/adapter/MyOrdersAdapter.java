/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles set through
 * setPageTitles after construction. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible
 * page's fragment in the resumed state.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Describes：我的订单
 */
public class MyOrdersAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private ArrayList<String> pageTitles;

    public MyOrdersAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles, or fewer titles than pages, give an empty title instead of an exception,
        // so two titles for three pages leaves page 2 blank.
        if (pageTitles == null || pageTitles.size() <= position) {
            return "";
        }
        return pageTitles.get(position);
    }

    public void setPageTitles(ArrayList<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

}
