/*
 * Feeds a view pager one SelectDownloadCourseFragment per title, built from the page position and
 * the fragment type given to setData, and uses the titles as tab labels. setData only stores its
 * arguments, so it has to run before the pager first asks for a count.
 */
package com.talvivel.ruidaschool.player.adpter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.player.fragment.SelectDownloadCourseFragment;

import java.util.ArrayList;

public class SelectDownloadCourseAdapter extends FragmentPagerAdapter {

    private int fragmentType;
    private ArrayList<String> titles;

    public SelectDownloadCourseAdapter(FragmentManager fm) {
        // Only the visible page's fragment is moved to the resumed state; the other pages stay
        // started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SelectDownloadCourseFragment.newInstance(position, fragmentType);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        }
        return "";
    }


    public void setData(ArrayList<String> titles, int fragmentType) {
        this.titles = titles;
        this.fragmentType = fragmentType;
    }
}
