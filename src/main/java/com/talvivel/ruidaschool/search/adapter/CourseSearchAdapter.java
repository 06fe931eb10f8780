/*
 * Supplies a view pager with one search-result fragment per tab, each built from the shared
 * keyword plus a type string chosen by tab position. The tab count and labels both come from the
 * titles list, so no tabs show until setTitles has been called. setTitles does not notify the
 * pager, so call it before the adapter is attached or notify afterwards.
 */
package com.talvivel.ruidaschool.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.search.fragment.SearchCourseFragment;

import java.util.ArrayList;

public class CourseSearchAdapter extends FragmentPagerAdapter {

    private String keyword;
    private ArrayList<String> titles;

    public CourseSearchAdapter(FragmentManager fm,String keyword) {
        // With this behaviour only the visible tab's fragment is moved to the resumed state; the
        // others stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond 2 keep this default, so they get the same type "1" fragment as tab 0.
        Fragment fragment = SearchCourseFragment.newInstance("1",keyword);
        switch (position){
            case 0:
                fragment = SearchCourseFragment.newInstance("1",keyword);
                break;
            case 1:
                fragment = SearchCourseFragment.newInstance("2",keyword);
                break;
            case 2:
                fragment = SearchCourseFragment.newInstance("3",keyword);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles == null ? 0:titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing list or a position past its end yields an empty label rather than an
        // exception.
        return titles == null || titles.size() <= position ? "" : titles.get(position) ;
    }


    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
