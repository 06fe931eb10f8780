/*
 * Shows a year's paper test results as three tabs backed by a ViewPager2. initData builds one
 * PaperTestFragment per type, from 1 to 3, puts them in a HomePageViewPagerAdapter and links the
 * TabLayout to the pager through TabLayoutMediator, which gives each tab a custom view showing its
 * name. The name list and the fragment list are matched by position, so both must keep the same
 * order and length. Until initData is called, the pager has no adapter.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomePageViewPagerAdapter;
import com.talvivel.ruidaschool.mine.fragment.PaperTestFragment;

import java.util.ArrayList;
import java.util.List;

public class PaperTestView extends FrameLayout {
    private TabLayout mTabHome;
    private ViewPager2 mLearnTimeViewPage;

    /**
     * The three constructors only inflate the layout and find the tab bar and pager; nothing is
     * shown until initData.
     */
    public PaperTestView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.paper_test_view_layout, this, true);
        mTabHome = findViewById(R.id.paper_test_view_tabLayout);
        mLearnTimeViewPage = findViewById(R.id.paper_test_viewPager);
    }

    public PaperTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.paper_test_view_layout, this, true);
        mTabHome = findViewById(R.id.paper_test_view_tabLayout);
        mLearnTimeViewPage = findViewById(R.id.paper_test_viewPager);
    }

    public PaperTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.paper_test_view_layout, this, true);
        mTabHome = findViewById(R.id.paper_test_view_tabLayout);
        mLearnTimeViewPage = findViewById(R.id.paper_test_viewPager);
    }

    /**
     * Position 0 labels the fragment of type 1, position 1 labels type 2, and position 2 labels
     * type 3.
     */
    private List<String> getTabNameList() {
        List<String> tabSubList = new ArrayList<>();
        tabSubList.add("客观一");
        tabSubList.add("客观二");
        tabSubList.add("主观题");
        return tabSubList;
    }

    /**
     * Inflates with this as the parent for layout params but does not attach the view, because the
     * tab takes ownership through setCustomView.
     */
    private View getTabView(int currentPosition, List<String> tabSubList) {
        View toggleHomeHeaderLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.study_report_learn_time_tablayout_bar_view, this, false);
        TextView homeNavTextView = toggleHomeHeaderLayout.findViewById(R.id.study_report_learn_time_tabLayout_tv);
        homeNavTextView.setText(tabSubList.get(currentPosition));
        return toggleHomeHeaderLayout;
    }

    /**
     * Type numbers 1 to 3 match the tab names by index; every fragment receives the same yearId.
     */
    private List<Fragment> getTabFragmentList(String yearId) {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(PaperTestFragment.newInstance(yearId,1));
        fragmentList.add(PaperTestFragment.newInstance(yearId,2));
        fragmentList.add(PaperTestFragment.newInstance(yearId,3));
        return fragmentList;
    }


    /**
     * Each call creates a fresh adapter and a new mediator for the same tab bar and pager. The
     * adapter is set before setFragments, and the mediator is attached last; with autoRefresh
     * true, the mediator rebuilds the tabs when the adapter's data changes.
     */
    public void initData(String id) {
        final List<String> tabSubList = getTabNameList();
        HomePageViewPagerAdapter pageViewAdapter = new HomePageViewPagerAdapter(getContext());
        mLearnTimeViewPage.setAdapter(pageViewAdapter);
        pageViewAdapter.setFragments(getTabFragmentList(id));
        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // A position beyond the name list keeps the default tab with no custom view.
                if (tabSubList != null && tabSubList.size() > position) {
                    tab.setCustomView(getTabView(position, tabSubList));
                }
            }
        };

        TabLayoutMediator mediator = new TabLayoutMediator(mTabHome, mLearnTimeViewPage, true, strategy);
        mediator.attach();
    }
}
