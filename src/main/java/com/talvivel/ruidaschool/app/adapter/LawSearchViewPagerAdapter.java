/*
 * Feeds a ViewPager2 from a caller-supplied list of fragments, one page per entry, and returns the
 * stored fragment instance for each position. setFragments does not notify the pager, so the list
 * must be set before the adapter is attached or before a refresh is requested. A null list gives
 * no pages.
 */
package com.talvivel.ruidaschool.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class LawSearchViewPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public LawSearchViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null? 0:fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
