/*
 * Error-book screen: it shows counts of wrong questions for all time, this week and today, a
 * horizontal bar list of how the errors are distributed, and an expandable list of chapters.
 * onResume asks the presenter to load the book every time the screen returns to the foreground.
 * showErrorBook then fills the chapter adapter and the distribution adapter, updates the three
 * counters and rebuilds exportData, which the export click passes on to HomeworkExportActivity.
 * The stored counts decide what each entrance does: 100 or more opens HomeworkAllQuesActivity,
 * zero or less shows a toast, and anything else launches a practice paper directly. The switch
 * writes the auto-remove preference through QuestionPageExtra as soon as it is toggled.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.talvivel.ruidaschool.study.adapter.HomeworkErrorBookDistributionRecyclerAdapter;
import com.talvivel.ruidaschool.study.adapter.HomeworkErrorBookListAdapter;
import com.talvivel.ruidaschool.study.model.entity.ErrorBookInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkErrorCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkExportCommonData;
import com.talvivel.ruidaschool.study.presenter.ErrorBookPresenter;
import com.talvivel.ruidaschool.study.views.ErrorBookView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeworkErrorBookActivity extends BaseMvpActivity implements View.OnClickListener, ErrorBookView {

    /**
     * All three counters start at 0, so tapping an entrance before the first load shows the "no
     * questions" toast rather than opening a practice screen.
     */
    private Integer allCount = 0;
    private Integer todayCount = 0;
    private Integer weekCount = 0;
    private QuesBankSelectTitleBar titleBar;
    private RecyclerView errorListView;
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * This is the adapter the RecyclerView actually holds. The expandable manager wraps
     * listAdapter and translates between flat item positions and group or child positions.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private HomeworkErrorBookListAdapter listAdapter;
    private TextView weekCountView;
    private TextView todayCountView;
    private TextView allCountView;
    private RelativeLayout rootLayout;
    private HomeworkErrorBookDistributionRecyclerAdapter distributionAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkErrorBookActivity.class);
        context.startActivity(intent);
    }

    protected ErrorBookPresenter newPresenter() {
        return new ErrorBookPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("错题本");
        titleBar.getBackIv().setOnClickListener(this);
        titleBar.getSettingIv().setOnClickListener(this);
        SwitchCompat switchBar = findViewById(R.id.objective_error_book_setting_switch);
        switchBar.setChecked(QuestionPageExtra.isHomeworkAutoRemoveError());
        switchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuestionPageExtra.setHomeworkAutoRemoveError(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        TextView exportTv = findViewById(R.id.objective_error_book_export_tv);
        RelativeLayout allErrorEntrance = findViewById(R.id.objective_error_book_all_error_entrance_rl);
        todayCountView = findViewById(R.id.objective_error_book_today_error_entrance_count_tv);
        weekCountView = findViewById(R.id.objective_error_book_week_error_entrance_count_tv);
        allCountView = findViewById(R.id.objective_error_book_all_error_entrance_count_tv);
        rootLayout = findViewById(R.id.rl_root);
        allErrorEntrance.setOnClickListener(this);
        exportTv.setOnClickListener(this);
        errorListView = findViewById(R.id.objective_error_book_error_list_rv);
        // A null saved state is passed, so no expanded or collapsed group state is restored when
        // the activity is recreated.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        errorListView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        listAdapter = new HomeworkErrorBookListAdapter(expandableManager);
        // 禁用条目变化动画
        ((SimpleItemAnimator) errorListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The view receives the wrapped adapter, not listAdapter, so any code that reads
        // errorListView's adapter gets the wrapper.
        wrappedAdapter = expandableManager.createWrappedAdapter(listAdapter);
        errorListView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(errorListView);

        RecyclerView distribution = findViewById(R.id.objective_error_book_distribution_rv);
        distribution.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        distributionAdapter = new HomeworkErrorBookDistributionRecyclerAdapter();
        distribution.setAdapter(distributionAdapter);
        // Adds 3dp of left padding to the first bar and 4dp of right padding to the last; bars in
        // between get no offset. With a single bar, both checks match, and the position-0 branch
        // runs second and overwrites the first: the result is 3dp left and 0 right.
        distribution.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null) {
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(CommonUtil.dp2px(getContext(), 0), 0, CommonUtil.dp2px(getContext(), 4), 0);
                    }
                    if (position == 0) {
                        outRect.set(CommonUtil.dp2px(getContext(), 3), 0, CommonUtil.dp2px(getContext(), 0), 0);
                    }
                }
            }
        });
        findViewById(R.id.objective_error_book_week_error_entrance_rl).setOnClickListener(this);
        findViewById(R.id.objective_error_book_today_error_entrance_rl).setOnClickListener(this);
        findViewById(R.id.objective_error_book_all_error_entrance_rl).setOnClickListener(this);
    }

    /**
     * Created empty in initData, then cleared and refilled by buildExportData on each successful
     * load; the export click passes this same list to HomeworkExportActivity.
     */
    ArrayList<HomeworkExportCommonData> exportData;

    @Override
    protected void initData() {
        exportData = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        // The book is reloaded on every resume, so the counters, bars and chapters are refreshed
        // after returning from a practice or export screen.
        super.onResume();
        ((ErrorBookPresenter) presenter).loadErrorBook();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //设置
            case R.id.question_bank_setting_iv:
                ((ErrorBookPresenter) presenter).showQuestionCountPopup(getContext(), rootLayout);
                break;
            //导出
            case R.id.objective_error_book_export_tv:
                HomeworkExportActivity.start(getContext(), 1, 1, exportData);
                break;
            case R.id.objective_error_book_all_error_entrance_rl:
                //全部
                if (allCount >= 100) {
                    // Worked case for the all-errors entrance: allCount 120 opens the full
                    // question screen with code 43 and range "0"; allCount 40 builds a paper with
                    // {"1", "40"}; allCount 0 shows a toast. The week and today branches follow
                    // the same rule with codes 44 and 45 and ranges "2" and "1", and use paper
                    // types 2 and 3 where this one uses 1.
                    HomeworkAllQuesActivity.start(getContext(), 43, allCount, "", "", "0", "", "错题练习（全部错题）");
                } else if (allCount <= 0) {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                } else {
                    HomeworkErrorCreatePaperInfo paperInfo = new HomeworkErrorCreatePaperInfo(
                            1,
                            "错题练习（全部错题）",
                            0,
                            2,
                            2,
                            2,
                            new String[]{"1", String.valueOf(allCount)});
                    DoHomeworkObjQuestionActivity.start(getContext(), paperInfo);
                }
                break;
            case R.id.objective_error_book_week_error_entrance_rl:
                //本周
                if (weekCount >= 100) {
                    HomeworkAllQuesActivity.start(getContext(), 44, weekCount, "", "", "2", "", "错题练习（本周错题）");
                } else if (weekCount <= 0) {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                } else {
                    HomeworkErrorCreatePaperInfo paperInfo = new HomeworkErrorCreatePaperInfo(
                            2,
                            "错题练习（本周错题）",
                            0,
                            2,
                            2,
                            2,
                            new String[]{"1", String.valueOf(weekCount)});
                    DoHomeworkObjQuestionActivity.start(getContext(), paperInfo);
                }
                break;
            case R.id.objective_error_book_today_error_entrance_rl:
                //今日
                if (todayCount >= 100) {
                    HomeworkAllQuesActivity.start(getContext(), 45, todayCount, "", "", "1", "", "错题练习（今日错题）");
                } else if (todayCount <= 0) {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                } else {
                    HomeworkErrorCreatePaperInfo paperInfo = new HomeworkErrorCreatePaperInfo(
                            3,
                            "错题练习（今日错题）",
                            0,
                            2,
                            2,
                            2,
                            new String[]{"1", String.valueOf(todayCount)});
                    DoHomeworkObjQuestionActivity.start(getContext(), paperInfo);
                }
                break;
            case R.id.question_bank_select_title_back_iv:
                finish();
                break;
            default:
                break;
        }
        // Tracking runs for every click, including ids that reach the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_error_book;
    }

    @Override
    public void showErrorBook(ErrorBookInfo errorBookInfo) {
        // errorBookInfo itself is dereferenced without a check; only a null result falls back to
        // the empty view.
        ErrorBookInfo.Result data = errorBookInfo.getResult();
        if (data != null) {
            List<ErrorBookInfo.Result.Distribution> distribution = data.getDistribution();
            // The error state is hidden first, and an empty chapter list then shows the "暂无内容"
            // view again. If the distribution is null or empty, the distribution adapter is not
            // updated, so bars from an earlier load stay on screen.
            hideErrorState();
            List<ErrorBookInfo.Result.Chapter> chapter = data.getChapter();
            if (distribution != null && distribution.size() > 0) {
                showDistribution(distribution);
            }
            if (chapter != null && chapter.size() > 0) {
                listAdapter.setData(chapter);
                buildExportData(chapter);
                errorListView.setVisibility(View.VISIBLE);
            } else {
                showErrorView("暂无内容", "", false, null);
                errorListView.setVisibility(View.INVISIBLE);
            }
            // The counters are updated even when the chapter list is empty, so the entrances can
            // still launch practice in that case.
            allCount = data.getAll();
            allCountView.setText(String.valueOf(allCount));
            todayCount = data.getToday();
            todayCountView.setText(String.valueOf(todayCount));
            weekCount = data.getWeekly();
            weekCountView.setText(String.valueOf(weekCount));
        } else {
            showErrorView("暂无内容", "", false, null);
        }
    }

    /**
     * Flattens each non-null chapter into a HomeworkExportCommonData that carries its non-null
     * points as PointList entries; null chapters and null points are skipped. The list is cleared
     * first, so repeated loads never duplicate entries.
     */
    private void buildExportData(List<ErrorBookInfo.Result.Chapter> chapter) {
        exportData.clear();
        for (int i = 0; i < chapter.size(); i++) {
            ErrorBookInfo.Result.Chapter chapterData = chapter.get(i);
            if (chapterData != null) {
                List<ErrorBookInfo.Result.Chapter.Point> point = chapterData.getPoint();
                List<HomeworkExportCommonData.PointList> list = new ArrayList<>();
                for (int j = 0; j < point.size(); j++) {
                    ErrorBookInfo.Result.Chapter.Point pointData = point.get(j);
                    if (pointData != null) {
                        list.add(new HomeworkExportCommonData.PointList(pointData.getId(), pointData.getName(), pointData.getCount()));
                    }
                }
                HomeworkExportCommonData exportCommonData = new HomeworkExportCommonData(list,
                        chapterData.getQuestion(),
                        chapterData.getCount(),
                        chapterData.getName(),
                        chapterData.getId());
                exportData.add(exportCommonData);
            }
        }

    }

    /**
     * Null and zero-count entries are dropped, the largest count is tracked for bar scaling, and
     * the rest are sorted in descending order. Example: counts [3, 0, 7, 5] keep [3, 7, 5] with a
     * max of 7, which sorts to [7, 5, 3].
     */
    private void showDistribution(List<ErrorBookInfo.Result.Distribution> distribution) {
        List<ErrorBookInfo.Result.Distribution> needDistribution = new ArrayList<>();
        int maxValue = 0;
        for (int i = 0; i < distribution.size(); i++) {
            ErrorBookInfo.Result.Distribution data = distribution.get(i);
            if (data != null) {
                Integer count = data.getCount();
                if (count != 0) {
                    if (count >= maxValue) {
                        maxValue = count;
                    }
                    needDistribution.add(data);
                }
            }
        }
        //distribution由大到小排列
        Collections.sort(needDistribution, new Comparator<ErrorBookInfo.Result.Distribution>() {
            @Override
            public int compare(ErrorBookInfo.Result.Distribution o1, ErrorBookInfo.Result.Distribution o2) {
                // Subtracting o1 from o2 orders larger counts first; counts here are the nonzero
                // values kept above.
                return o2.getCount() - o1.getCount();
            }
        });
        distributionAdapter.setDataAndMaxNotify(needDistribution, maxValue);
    }

    @Override
    public void showErrorBookError(String message) {
        showErrorView(message, "", false, null);
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        // Unlike the chapter screen, which shows a toast, this screen puts the message into the
        // error view.
        showErrorView(message, "", false, null);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
