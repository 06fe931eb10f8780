/*
 * Hosts a tabbed pager whose fragments and tab titles both come from the presenter and are bound
 * in initData. The view callbacks for notes, local cache, loading and errors have empty bodies, so
 * only messages reach the user, as toasts. The screen takes no launch extras.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionAnswerNoteBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestAnswerNotePresenter;
import com.talvivel.ruidaschool.questionbank.view.AnswerNoteView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述：笔记
 */
public class QuestionAnswerNoteActivity extends BaseMvpActivity implements View.OnClickListener, AnswerNoteView {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionAnswerNoteActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected Presenter createPresenter() {
        return createNotePresenter();
    }

    protected QuestAnswerNotePresenter createNotePresenter() {
        return new QuestAnswerNotePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_answer_note_activity;
    }


    @Override
    protected void initViews() {
        // The title bar's back icon is the only click handled here.
        commonTitleView.setTitle(getString(R.string.question_home_record));
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = (XTabLayout) findViewById(R.id.quest_answer_note_tab);
        viewPager = (ViewPager) findViewById(R.id.quest_answer_note_view_page);
    }

    @Override
    protected void initData() {
        // The fragment and title lists are read from the same presenter and paired by index in
        // TabFragmentAdapter, so their order must match.
        List<Fragment> fragments = ((QuestAnswerNotePresenter) presenter).getFragments();
        List<String> titles = ((QuestAnswerNotePresenter) presenter).getTitles();
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set before setupWithViewPager so the tab layout can create its tabs from
        // the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * This body is empty, so note data sent to this activity is dropped.
     */
    @Override
    public void showAnswerNote(QuestionAnswerNoteBean.ResultBean bean) {

    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> beanList) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
