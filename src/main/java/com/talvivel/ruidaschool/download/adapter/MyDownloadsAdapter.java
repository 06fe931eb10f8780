/*
 * Serves a fixed list of MyDownloadFragment pages to a pager, with optional tab titles. Only the
 * current page is resumed, because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.talvivel.ruidaschool.download.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.download.fragment.MyDownloadFragment;

import java.util.ArrayList;

public class MyDownloadsAdapter extends FragmentPagerAdapter {
    private ArrayList<MyDownloadFragment> fragments;
    private ArrayList<String> titles;
    public MyDownloadsAdapter(@NonNull FragmentManager fm, ArrayList<MyDownloadFragment> fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
        // A missing or shorter title list gives an empty title; for example, with 3 fragments and
        // 2 titles, the third tab gets "".
        if (titles == null || titles.size() <= position) {
            return "";
        }
        return titles.get(position);
    }

    /**
     * This only stores the reference and does not request any refresh.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
