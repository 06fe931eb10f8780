/*
 * Shows performance statistics as swipeable pages with a tab bar. The tab titles come from
 * ProfileTabsPresenter.getFirstTabTitles and feed PerformanceStatisticsAdapter, and XTabLayout
 * follows the ViewPager. The loading and message callbacks do nothing, and no data is requested
 * here.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.pcenter.adapter.PerformanceStatisticsAdapter;
import com.talvivel.ruidaschool.pcenter.presenter.ProfileTabsPresenter;
import com.talvivel.ruidaschool.pcenter.view.PCenterEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PerformanceStatisticsActivity extends BaseMvpActivity<ProfileTabsPresenter> implements View.OnClickListener, PCenterEmptyView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PerformanceStatisticsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_performance_statistics;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected ProfileTabsPresenter createPresenter() {
        return new ProfileTabsPresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("业绩统计");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = findViewById(R.id.performance_statistics_tab);
        viewPager = findViewById(R.id.performance_statistics_view_page);
        PerformanceStatisticsAdapter adapter = new PerformanceStatisticsAdapter(getSupportFragmentManager());
        adapter.setTitles(presenter.getFirstTabTitles());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the number of titles, so every page is kept alive once it has
        // been created rather than being rebuilt when the user swipes back.
        viewPager.setOffscreenPageLimit(presenter.getFirstTabTitles().size());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the back icon has an action; every click is still reported to the analytics
        // tracker.
        if (view.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
