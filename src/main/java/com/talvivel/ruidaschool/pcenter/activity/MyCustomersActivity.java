/*
 * Shows the "我的客户" screen: a tab strip over a ViewPager whose pages come from MyCustomersAdapter,
 * with tab titles from the presenter's second-tab titles. initViews wires the title bar's back
 * arrow to this class's onClick, builds the adapter and links the tabs to the pager. Loading,
 * messages, intent handling and initData do nothing here. The layout is the shared
 * activity_performance_statistics layout, which is why the view ids carry the
 * performance_statistics prefix.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.pcenter.view.PCenterEmptyView;
import com.talvivel.ruidaschool.pcenter.adapter.MyCustomersAdapter;
import com.talvivel.ruidaschool.pcenter.presenter.ProfileTabsPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MyCustomersActivity extends BaseMvpActivity<ProfileTabsPresenter> implements View.OnClickListener,
        PCenterEmptyView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * 跳转到本页面
     *
     * @param context
     */
    public static void start(Context context) {
        // No extras are added because the screen takes no arguments; handleIntent is empty to
        // match.
        Intent intent = new Intent(context, MyCustomersActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_performance_statistics;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    protected ProfileTabsPresenter createPresenter() {
        return new ProfileTabsPresenter();
    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("我的客户");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = findViewById(R.id.performance_statistics_tab);
        viewPager = findViewById(R.id.performance_statistics_view_page);
        MyCustomersAdapter mTabAdapter = new MyCustomersAdapter(getSupportFragmentManager());
        // Titles are set before the adapter is attached and before the tab strip is linked to the
        // pager.
        mTabAdapter.setTitles(presenter.getSecondTabTitles());
        viewPager.setAdapter(mTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive: with N titles the limit is N, which is more than the N-1
        // neighbours any page can have, so switching tabs never drops a page.
        viewPager.setOffscreenPageLimit(presenter.getSecondTabTitles().size());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow closes the screen; the analytics call below runs for every click.
        if (v.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
