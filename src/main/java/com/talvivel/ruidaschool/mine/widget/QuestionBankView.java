/*
 * Shows a year's question-bank results as two tabs, objective and subjective, backed by a
 * ViewPager2. initView inflates the layout and finds the tab bar and pager. initData builds a
 * StudyQuestionFragment for types 1 and 2, installs them through a new HomePageViewPagerAdapter
 * and attaches a TabLayoutMediator that gives each tab a custom view showing its name from the
 * list at the same index.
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
import com.talvivel.ruidaschool.mine.fragment.StudyQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankView extends FrameLayout {

    private TabLayout mTabHome;
    private ViewPager2 mViewPage;
    /**
     * Replaced on each initData call; no other method reads it.
     */
    private HomePageViewPagerAdapter mViewPagerAdapter;

    /**
     * The constructor's context, used to create the adapter and to inflate the tab views.
     */
    private Context mContext;

    public QuestionBankView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionBankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.study_report_question_bank_data_view_layout, this, true);
        mTabHome = findViewById(R.id.study_report_question_bank_view_tabLayout);
        mViewPage = findViewById(R.id.study_report_question_bank_viewPager);
    }

    /**
     * Each call sets a new adapter and then its fragments, and attaches a new mediator. With
     * autoRefresh true, the tabs follow later changes to the adapter.
     */
    public void initData(String yearId) {
        final List<String> tabSubList = getTabNameList();
        mViewPagerAdapter = new HomePageViewPagerAdapter(mContext);
        mViewPage.setAdapter(mViewPagerAdapter);
        mViewPagerAdapter.setFragments(getTabFragmentList(yearId));
        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // A position beyond the two names keeps the default tab with no custom view.
                if (tabSubList != null && tabSubList.size() > position) {
                    tab.setCustomView(getTabView(position, tabSubList));
                }
            }
        };

        TabLayoutMediator mediator = new TabLayoutMediator(mTabHome, mViewPage, true, strategy);
        mediator.attach();
    }

    /**
     * Index 0 labels the fragment of type 1 and index 1 labels type 2; this order must match
     * getTabFragmentList.
     */
    private List<String> getTabNameList() {
        List<String> tabSubList = new ArrayList<>();
        tabSubList.add("客观题");
        tabSubList.add("主观题");
        return tabSubList;
    }

    /**
     * Inflated with this only for layout params and not attached, so the tab can take the view as
     * its custom view.
     */
    private View getTabView(int currentPosition, List<String> tabSubList) {
        View toggleHomeHeaderLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.study_report_question_bank_tablayout_bar_view, this, false);
        TextView homeNavTextView = toggleHomeHeaderLayout.findViewById(R.id.study_report_question_bank_tabLayout_tv);
        homeNavTextView.setText(tabSubList.get(currentPosition));
        return toggleHomeHeaderLayout;
    }

    /**
     * Every fragment receives the same yearId; the types 1 and 2 follow the tab order.
     */
    private List<Fragment> getTabFragmentList(String yearId) {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(StudyQuestionFragment.newInstance(yearId, 1));
        fragmentList.add(StudyQuestionFragment.newInstance(yearId, 2));
        return fragmentList;
    }

}
