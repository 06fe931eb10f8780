/*
 * Supplies one QuesClearRecordFragment per tab title, passing position plus one so pages are
 * numbered from 1. Only the visible page is resumed; the others go no further than started.
 * setAdapterData does not notify the pager, so titles must be set before attaching or be followed
 * by notifyDataSetChanged.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.quesbank.fragment.QuesClearRecordFragment;

import java.util.ArrayList;

public class QuesClearRecordAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mTabList;

    public QuesClearRecordAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return QuesClearRecordFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList != null && mTabList.size() > position ? mTabList.get(position) : "";
    }

    public void setAdapterData(ArrayList<String> mTabList) {
        this.mTabList = mTabList;
    }
}
