/*
 * Backs a classic ViewPager with a fragment list and a parallel title list given at construction,
 * and lets callers rename a tab in place.
 */
package com.talvivel.ruidaschool.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list yields an empty title for the extra pages.
        return titles.size() > position ? titles.get(position) : "";
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void setTitle(int position, String title) {
        // Out-of-range positions are ignored; a valid rename calls notifyDataSetChanged so the
        // pager's observers read the new title.
        if (position >= 0 && position < titles.size()) {
            titles.set(position, title);
            notifyDataSetChanged();
        }
    }
}
