/*
 * Supplies the pages of a tabbed customer list. Each position builds a new MyCustomersFragment
 * with its own fixed triple of string arguments, and the page count and tab titles come from the
 * list passed to setTitles.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.pcenter.fragment.MyCustomersFragment;

import java.util.ArrayList;

public class MyCustomersAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;

    public MyCustomersAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // This default triple is returned only for positions beyond 4; positions 0 to 4 replace it
        // with their own arguments, for example position 1 gets ("-1", "-1", "1").
        MyCustomersFragment myCustomersFragment = MyCustomersFragment.newInstance("0", "-1", "-1");

        switch (position) {
            case 0:
                myCustomersFragment = MyCustomersFragment.newInstance("", "-1", "-1");
                break;
            case 1:
                myCustomersFragment = MyCustomersFragment.newInstance("-1", "-1", "1");
                break;
            case 2:
                myCustomersFragment = MyCustomersFragment.newInstance("", "0", "-1");
                break;
            case 3:
                myCustomersFragment = MyCustomersFragment.newInstance("", "1", "-1");
                break;
            case 4:
                myCustomersFragment = MyCustomersFragment.newInstance("2", "-1", "-1");
                break;
            default:
                break;
        }
        return myCustomersFragment;
    }

    @Override
    public int getCount() {
        // Only positions 0 to 4 have their own arguments, so any title past the fifth gets a page
        // built with the default triple.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list or an out-of-range position gives an empty tab title.
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        } else {
            return "";
        }
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
