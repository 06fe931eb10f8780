/*
 * Supplies a two-tab pager of study-record fragments. The number of tabs and their labels come
 * from the title list passed to setTitles, while getItem fixes which fragment appears at each
 * position.
 */
package com.talvivel.ruidaschool.mine.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.mine.fragment.LiveStudyRecordsFragment;
import com.talvivel.ruidaschool.mine.fragment.TalviVelStudyRecordsFragment;

import java.util.ArrayList;

/**
 * Two pages: position 0 builds TalviVelStudyRecordsFragment and 1 builds LiveStudyRecordsFragment.
 */
public class StudyRecordsActivityAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;

    public StudyRecordsActivityAdapter(FragmentManager fm) {
        // With this behavior only the visible page is moved to RESUMED, and other loaded pages
        // stop at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return TalviVelStudyRecordsFragment.newInstance(1);
        } else if (position == 1) {
            return LiveStudyRecordsFragment.newInstance(2);
        }
        // Any position other than 0 or 1 falls back to the same fragment type as position 0.
        return TalviVelStudyRecordsFragment.newInstance(1);
    }

    @Override
    public int getCount() {
        // The page count follows the titles, so there are no pages before setTitles. With three
        // titles, position 2 would get the fallback fragment.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles != null && titles.size() > position){
            return titles.get(position);
        }
        // A missing or out-of-range title gives an empty tab label instead of throwing.
        return "";
    }

    public void setTitles(ArrayList<String> titles) {
        // This does not call notifyDataSetChanged, so a pager already bound to this adapter is not
        // told of the new count.
        this.titles = titles;
    }
}
