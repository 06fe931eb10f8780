/*
 * Shows answer records in a tabbed pager, split into tabs that come from the presenter according
 * to an integer flag passed in the launch intent. The static start method puts the flag into the
 * intent and handleIntent reads it back. initViews then asks the presenter for the table names and
 * tab titles for that flag, and hands both to the adapter that feeds the ViewPager and the tab
 * strip.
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
import com.talvivel.ruidaschool.quesbank.view.QuesCommonView;
import com.talvivel.ruidaschool.quesbank.adapter.AnswerRecordAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionRecordTabPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AnswerRecordActivity extends BaseMvpActivity implements View.OnClickListener,QuesCommonView {
    /**
     * Launch flag read from the "isObjective" extra; it defaults to 0 when absent and selects both
     * the window title and the record tabs.
     */
    private  int objectiveFlag;
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected Presenter createPresenter() {
        // Returning newPresenter() keeps the presenter a QuestionRecordTabPresenter, which the
        // casts in initViews depend on.
        return newPresenter();
    }

    protected QuestionRecordTabPresenter newPresenter() {
        return new QuestionRecordTabPresenter();
    }
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            objectiveFlag = intent.getIntExtra("isObjective", 0);
            // Only the value 1 picks the first title; 0 and every other value fall through to the
            // second.
            if (objectiveFlag == 1) {
                setTitle("主观题答题记录");
            } else {
                setTitle("客观题答题记录");
            }
        }

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.question_home_record));
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = (XTabLayout) findViewById(R.id.quest_answer_note_tab);
        viewPager = (ViewPager) findViewById(R.id.quest_answer_note_view_page);
        AnswerRecordAdapter adapter = new AnswerRecordAdapter(getSupportFragmentManager());
        // objectiveFlag is read here, so the flag must already be set from the intent for the
        // right tabs to load.
        adapter.setAdapterData(((QuestionRecordTabPresenter) presenter).getRecordTableNames(objectiveFlag),
                ((QuestionRecordTabPresenter) presenter).getRecordTitles(objectiveFlag));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left image closes the screen; other clicks still reach the tracking
        // call.
        if (view.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void start(Context context,int objectiveFlag) {
        Intent intent = new  Intent(context, AnswerRecordActivity.class);
        intent.putExtra("isObjective", objectiveFlag);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_answer_note_activity;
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
