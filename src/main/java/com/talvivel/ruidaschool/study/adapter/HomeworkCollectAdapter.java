/*
 * Supplies a ViewPager with a caller-built list of HomeworkCollectionFragment pages and their tab
 * titles. Titles are set separately through setAdapterData, and any page without a title gets an
 * empty string.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.study.fragment.HomeworkCollectionFragment;

import java.util.ArrayList;

/**
 * 测验收藏tabAdapter
 */
public class HomeworkCollectAdapter extends FragmentPagerAdapter {
    /**
     * Pages in tab order; a null list makes the pager empty.
     */
    private ArrayList<HomeworkCollectionFragment> mFragments;
    private ArrayList<String> mTabList;

    public HomeworkCollectAdapter(FragmentManager fm, ArrayList<HomeworkCollectionFragment> fragments) {
        // With this behaviour only the page on screen is moved to the resumed state; other loaded
        // pages stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so each position always maps to the same fragment
        // object.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        if (mFragments == null) {
            return 0;
        }

        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index. For example, with 3 fragments and 2 titles the
        // third tab shows "".
        if (mTabList != null && mTabList.size() > position) {
            return mTabList.get(position);
        }
        return "";
    }

    public void setAdapterData(ArrayList<String> mTabList) {
        // Does not notify the adapter, so titles are picked up only when the tabs next ask for
        // them.
        this.mTabList = mTabList;
    }
}
