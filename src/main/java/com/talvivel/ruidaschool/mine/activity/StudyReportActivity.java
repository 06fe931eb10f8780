/*
 * Yearly study-report screen whose three section widgets all show data for one selected exam year.
 * initData asks the presenter for the year list; the presenter answers through showYearList, which
 * stores the list, shows the first year in the title and loads each widget for it. Tapping the
 * title opens a year popup built from that stored list, and a pick arrives in showSelectedYear,
 * which reloads the same three widgets. The other title icons trigger a screenshot share of the
 * content layout and a tips popup.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.model.entity.SelectYearData;
import com.talvivel.ruidaschool.mine.presenter.StudyReportPresenter;
import com.talvivel.ruidaschool.mine.view.SelectYearView;
import com.talvivel.ruidaschool.mine.widget.LearningTimeView;
import com.talvivel.ruidaschool.mine.widget.LiveDataView;
import com.talvivel.ruidaschool.mine.widget.ReportThroughTrainView;
import com.talvivel.ruidaschool.mine.widget.StudyReportTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 学习报告
 */

public class StudyReportActivity extends BaseMvpActivity<StudyReportPresenter> implements View.OnClickListener, SelectYearView {

    /**
     * Assigned in createTitleView; initViews and the year callbacks rely on it being set before
     * they run.
     */
    private StudyReportTitleView titleView;
    /**
     * 学习时长入口
     */
    private LearningTimeView learningTimeView;
    /**
     * 直播数据入口
     */
    private LiveDataView liveDataView;
    /**
     * 直通车入口
     */
    private ReportThroughTrainView throughTrainView;
    private LinearLayout contentLayout;
    private NestedScrollView scrollView;

    public static void start(Context context) {
        Intent starter = new Intent(context, StudyReportActivity.class);
        context.startActivity(starter);
    }

    /**
     * Anchor view used only to position the year popup.
     */
    private View popLocationView;
    /**
     * Null until showYearList runs, so a title tap before the years load passes null to
     * showYearPopup.
     */
    private ArrayList<SelectYearData> yearDataList;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected StudyReportPresenter createPresenter() {
        return new StudyReportPresenter();
    }

    @Override
    public StatusView createTitleView() {
        return titleView = new StudyReportTitleView(this);
    }

    @Override
    protected void initViews() {
        popLocationView = findViewById(R.id.study_report_show_pop_location_view);
        contentLayout = findViewById(R.id.ll_study_report);
        scrollView = findViewById(R.id.study_report_scrollView);
        titleView.setTitle(getString(R.string.mine_study_report));
        // The title text itself is clickable and opens the year picker.
        titleView.getTitle_text().setOnClickListener(this);
        titleView.getLeftImageView().setOnClickListener(this);
        titleView.getTipsIv().setOnClickListener(this);
        titleView.getRightIv().setOnClickListener(this);

        learningTimeView = findViewById(R.id.study_report_learning_time_view);
        liveDataView = findViewById(R.id.study_report_live_data_view);
        throughTrainView = findViewById(R.id.study_report_through_train_view);
    }

    @Override
    protected void initData() {
        presenter.loadExamYears();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.study_report_bar_left_iv) {
            finish();
        } else if (id == R.id.study_report_title_bar_title) {
            //日期选择
            presenter.showYearPopup(popLocationView, yearDataList);
        } else if (id == R.id.study_report_title_bar_right_tv) {
            //分享截图
            presenter.shareScreenshot(contentLayout, scrollView, this);
        } else if (id == R.id.study_report_title_bar_right_scan_tv) {
            //扫描
            presenter.showTipsPopup(contentLayout);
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
    public void showError(String msg) {
        // Shows the base error view with only the message; showYearList hides it again once a year
        // list arrives.
        showErrorView(msg, "", false, null);
    }

    @Override
    public void showYearList(ArrayList<SelectYearData> yearTitles) {
        // Expects a non-empty list: the first entry becomes the default year, and an empty list
        // would make get(0) throw.
        yearDataList = yearTitles;
        SelectYearData selectYearData = yearTitles.get(0);
        titleView.setTitle(selectYearData.getTearData());
        // Hides any error shown by an earlier failed load now that data exists.
        errorView.hideView();
        // Each widget takes the year as its decimal string, so all three receive the same text for
        // the chosen year.
        learningTimeView.initData(String.valueOf(selectYearData.getYear()));
        liveDataView.initData(String.valueOf(selectYearData.getYear()));
        throughTrainView.initData(String.valueOf(selectYearData.getYear()));
    }

    @Override
    public void showSelectedYear(SelectYearData selectYearData) {
        // Unlike showYearList, this neither stores a list nor touches the error view; only the
        // title and the widgets change.
        titleView.setTitle(selectYearData.getTearData());
        //更改数据
        learningTimeView.initData(String.valueOf(selectYearData.getYear()));
        liveDataView.initData(String.valueOf(selectYearData.getYear()));
        throughTrainView.initData(String.valueOf(selectYearData.getYear()));
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.study_report_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
