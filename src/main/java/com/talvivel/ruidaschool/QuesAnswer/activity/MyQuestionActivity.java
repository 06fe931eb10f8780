/*
 * Shows the user's own questions as swipeable tabs. The presenter supplies both the fragment list
 * and the tab titles, which TabFragmentAdapter receives together. The tab layout is bound to the
 * pager so that tab taps and page swipes stay in step. The back arrow closes the screen and
 * reports the click to analytics.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.QuesAnswer.view.TabView;
import com.talvivel.ruidaschool.QuesAnswer.presenter.TabPresenter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseMvpActivity implements TabView {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts out empty but is replaced in initViews by the presenter's list.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    private TabFragmentAdapter tabAdapter;

    public static void start(Context context){
        context.startActivity(new Intent(context,MyQuestionActivity.class));
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.my_ask_question));
        tabLayout=findViewById(R.id.my_answer_quest_tab);
        viewPager=findViewById(R.id.my_answer_quest_view_page);
        // Fragments and titles come from the same presenter. Keeping both lists the same length
        // and order keeps each tab's label with its page.
        fragments=((TabPresenter) presenter).getFragments();
        titles=((TabPresenter) presenter).getTitles();
        tabAdapter =new TabFragmentAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(tabAdapter);
        // Called after setAdapter, because the tab layout builds its tabs from the adapter already
        // set on the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first, and the tracking call only records the click.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected TabPresenter createPresenter() {
        return new TabPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_question_activity;
    }

    /**
     * No extras are read, and start passes none.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
