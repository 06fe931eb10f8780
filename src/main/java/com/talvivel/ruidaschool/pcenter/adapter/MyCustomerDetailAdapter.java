/*
 * Feeds a ViewPager with a fragment list passed in by the caller and with tab titles set through
 * setTitles. The page count comes from the titles, not from the fragments, so the fragment list
 * needs at least as many entries as there are titles.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerDetailAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private String sortType;
    private String searchText;
    private List<MyCustomerDetailData.Result.OrderList> orderList;
    private List<Fragment> fragments;

    public MyCustomerDetailAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the other loaded pages stay started.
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
        // A missing title list or a position past its end yields an empty title instead of
        // throwing.
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        } else {
            return "";
        }
    }

    /**
     * This call also sets the page count. Nothing here notifies the pager, so titles are best set
     * before the adapter is attached.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

}
