/*
 * Lists question-bank record pages, one per question type, under tabs. The presenter's type names
 * are handed to a QuesClearRecordAdapter built on the support fragment manager. The adapter feeds
 * a ViewPager, and setupWithViewPager makes the XTabLayout create its tabs from that adapter. The
 * title bar is the base activity's commonTitleView, with its left icon closing the screen. Apart
 * from getContext, the view callbacks and the intent and data hooks are empty.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.quesbank.view.QuesMiscView;
import com.talvivel.ruidaschool.quesbank.adapter.QuesClearRecordAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionBankTypePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuesClearRecordActivity extends BaseMvpActivity implements QuesMiscView {
    private ViewPager viewPager;
    private XTabLayout tabLayout;

    @Override
    protected Presenter createPresenter() {
        // Split out so a subclass can supply its own QuestionBankTypePresenter; initViews casts
        // presenter to that type.
        return createClearRecordPresenter();
    }

    protected QuestionBankTypePresenter createClearRecordPresenter() {
        return new QuestionBankTypePresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.question_bank_clear_data));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuesClearRecordActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.quest_answer_note_view_page);
        tabLayout = (XTabLayout) findViewById(R.id.quest_answer_note_tab);
        QuesClearRecordAdapter adapter = new QuesClearRecordAdapter(getSupportFragmentManager());
        // The list of names decides the page count, and therefore how many tabs setupWithViewPager
        // creates.
        adapter.setAdapterData(((QuestionBankTypePresenter) presenter).getQuestionTypeNames());
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tab layout can read the adapter's pages when it builds
        // its tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    public static void start(Context context) {
        // Takes no extras, since handleIntent ignores the intent.
        context.startActivity(new Intent(context, QuesClearRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_answer_note_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initData() {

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
    public Context getContext() {
        return this;
    }
}
