/*
 * Feeds a ViewPager2 from a caller-built fragment list and returns the stored instance for each
 * position instead of creating a new one.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class QuestionViewPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public QuestionViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The list's own instance is handed out, so the list must be set before the pager requests
        // pages, and each fragment should appear only once in it.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        // No notify is sent here, so set the list before attaching the adapter or notify
        // afterwards.
        this.fragments = fragments;
    }
}
