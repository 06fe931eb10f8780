/*
 * Shows mock exams in tabs, either for the current year or as history, depending on the isHistory
 * extra. handleIntent sets the shared title bar: a value of 1 gives the history title with the
 * right button hidden, and any other value gives a title with the current year and a right button
 * that opens this screen again in history mode. initViews then builds a pager adapter from the
 * presenter's exam keys for that mode and its type names, and links it to the tab layout.
 * handleIntent must run before initViews because initViews reads historyFlag.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.quesbank.view.QuesCommonView;
import com.talvivel.ruidaschool.quesbank.adapter.MockCommonAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.MockExamTypePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public class MockListActivity extends BaseMvpActivity implements View.OnClickListener, QuesCommonView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * 1 means history mode; any other value, including the default 0, means current year.
     */
    private int historyFlag;

    @Override
    protected MockExamTypePresenter createPresenter() {
        return new MockExamTypePresenter();
    }

    public static void start(Context context, int isHistory) {
        Intent intent = new Intent(context, MockListActivity.class);
        intent.putExtra("isHistory", isHistory);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            historyFlag = intent.getIntExtra("isHistory", 0);
            if (historyFlag == 1) {
                commonTitleView.setTitle("历史模考");
                commonTitleView.getTitleRightTv().setVisibility(View.GONE);
            } else {
                // The year comes from the device calendar, e.g. "2024年模考".
                int year = Calendar.getInstance().get(Calendar.YEAR);
                commonTitleView.setTitle(year + "年模考");
                commonTitleView.getTitleRightTv().setOnClickListener(this);
                commonTitleView.getTitleRightTv().setVisibility(View.VISIBLE);
                commonTitleView.getTitleRightTv().setText("历史模考");
            }
        }

    }

    @Override
    protected void initViews() {
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = findViewById(R.id.quest_mock_list_tab);
        viewPager = findViewById(R.id.quest_mock_list_view_page);
        MockCommonAdapter adapter = new MockCommonAdapter(getSupportFragmentManager());
        // Tab keys depend on historyFlag, so both modes share this layout but show different
        // exams.
        adapter.setAdapterData(((MockExamTypePresenter) presenter).getMockExamKeys(historyFlag),
                ((MockExamTypePresenter) presenter).getQuestionTypeNames());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.title_right_tv) { //跳转到历史模考列表
            // The history list opens as a new screen above this one, so going back returns to the
            // current-year list.
            MockListActivity.start(this, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.question_mock_list_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
