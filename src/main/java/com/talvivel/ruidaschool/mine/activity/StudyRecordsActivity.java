/*
 * Study-records screen with a back button and a two-page pager whose tabs are labelled for video
 * and live records, with every page supplied by StudyRecordsActivityAdapter.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.mine.adapter.StudyRecordsActivityAdapter;
import com.talvivel.ruidaschool.player.presenter.SelectDownloadCoursePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 学习记录
 */

public class StudyRecordsActivity extends BaseMvpActivity<SelectDownloadCoursePresenter> implements View.OnClickListener {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected SelectDownloadCoursePresenter createPresenter() {
        // Returns null, so this screen runs without a presenter; none of its own methods call one.
        return null;
    }

    @Override
    public StatusView createTitleView() {
        // No base title view is created; the layout supplies its own back image, which initViews
        // wires up.
        return null;
    }

    @Override
    protected void initViews() {
        ImageView back = findViewById(R.id.study_records_back_iv);
        back.setOnClickListener(this);
        XTabLayout tabLayout = findViewById(R.id.study_records_tab);
        ViewPager viewPager = findViewById(R.id.study_records_view_page);
        //视频，直播，tab切换
        StudyRecordsActivityAdapter mAdapter = new StudyRecordsActivityAdapter(getSupportFragmentManager());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("视频");
        titles.add("直播");
        // Titles go in before the adapter is attached, and the tab layout is linked last, so it
        // builds its tabs from the adapter already set on the pager.
        mAdapter.setTitles(titles);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, StudyRecordsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.study_records_back_iv) {
            finish();
        }
        // Tracking runs for every click, after finish() when back was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_records;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
