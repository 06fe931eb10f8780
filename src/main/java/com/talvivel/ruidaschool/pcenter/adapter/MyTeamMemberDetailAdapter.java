/*
 * Pages a fragment list passed in by the caller inside a ViewPager, with the page count and tab
 * titles both taken from setTitles, so the list must hold at least as many fragments as there are
 * titles. Only the current page is resumed.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTeamMemberDetailAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private List<Fragment> fragments;

    public MyTeamMemberDetailAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list or a position past its end gives an empty title.
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        } else {
            return "";
        }
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
