/*
 * Pages a fixed list of HomeworkNoteQuesFragment instances, keeping only the visible fragment
 * resumed, and labels the tabs from a title list that is set separately.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.study.fragment.HomeworkNoteQuesFragment;

import java.util.ArrayList;

//笔记收藏
public class HomeworkNoteQuesAdapter extends FragmentPagerAdapter {

    private ArrayList<HomeworkNoteQuesFragment> mFragments;
    private ArrayList<String> mTabList;

    public HomeworkNoteQuesAdapter(FragmentManager fm, ArrayList<HomeworkNoteQuesFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields no pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match pages by index; a position past the end of the title list, or no list at
        // all, gets an empty title.
        if (mTabList != null && mTabList.size() > position) {
            return mTabList.get(position);
        }
        return "";
    }

    //设置标签标题
    public void setAdapterData(ArrayList<String> titleList) {
        // Stores the list by reference without notifying, so getPageTitle sees it on its next
        // call.
        this.mTabList = titleList;
    }
}
