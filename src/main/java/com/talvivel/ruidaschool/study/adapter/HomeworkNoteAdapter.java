/*
 * Supplies a fixed list of note fragments to a pager, one page per fragment, with tab titles taken
 * from a string list that is set separately and may be absent.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.study.fragment.HomeworkNoteFragment;

import java.util.ArrayList;

public class HomeworkNoteAdapter extends FragmentPagerAdapter {

    private ArrayList<HomeworkNoteFragment> mFragments;
    private ArrayList<String> mTabList;

    public HomeworkNoteAdapter(FragmentManager fm, ArrayList<HomeworkNoteFragment> fragments) {
        // Under this behavior only the visible page's fragment reaches the resumed state; the
        // others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional and may number fewer than the pages, so with 3 pages and 2 titles,
        // page index 2 gets no title text.
        if (mTabList != null && mTabList.size() > position){
            return mTabList.get(position);
        }
        return "";
    }

    public void setAdapterData(ArrayList<String> tabs){
        mTabList = tabs;
    }
}
