/*
 * Builds the study home pages from a list of type keys, creating a study page for "study" and a
 * homework page for "homework". Any other key, including the empty string for positions past the
 * list, falls back to a study page.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.app.fragment.StudyFragment;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkFragment;

import java.util.ArrayList;

public class StudyHomeViewPagerAdapter extends FragmentStateAdapter {
    private ArrayList<String> mFragmentListType;

    public StudyHomeViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        BasePresenterFragment fragment = StudyFragment.newInstance();
        switch (getItemType(position)) {
            case "study":
                fragment = StudyFragment.newInstance();
                break;
            case "homework":
                fragment = HomeworkFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mFragmentListType == null ? 0 : mFragmentListType.size();
    }

    public String getItemType(int position) {
        // E.g. with ["study", "homework"], position 1 gives "homework" and position 2 gives ""; a
        // null list also gives "".
        return mFragmentListType != null && mFragmentListType.size() > position ? mFragmentListType.get(position) : "";
    }

    public void setAdapterData(ArrayList<String> mFragmentListType){
        // Only stores the list; no change notification is sent.
        this.mFragmentListType = mFragmentListType;
    }
}
