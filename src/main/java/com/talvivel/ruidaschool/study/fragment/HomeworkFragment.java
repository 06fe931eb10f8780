package com.talvivel.ruidaschool.study.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.views.HomeworkListView;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkErrorBookActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkRankListActivity;
import com.talvivel.ruidaschool.study.activity.StudyOperationActivity;
import com.talvivel.ruidaschool.study.adapter.HomeworkListAdapter;
import com.talvivel.ruidaschool.study.presenter.HomeworkListPresenter;
import com.talvivel.ruidaschool.study.model.entity.CheckHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.DoHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTopInfo;
import com.talvivel.ruidaschool.study.model.entity.LocalHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.talvivel.ruidaschool.study.widget.guide.HomeworkGuideComponent;
import com.talvivel.ruidaschool.study.widget.guide.HomeworkGuideComponent;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 作业
 */
public class HomeworkFragment extends BasePresenterFragment implements View.OnClickListener, GuideCallback, HomeworkListView {

    private RelativeLayout todoNumberRl;
    private TextView todoNumberTv;
    private TextView todoNumberTv2;
    /**
     * Rings are fed percent times 3.6 in showHomeworkTop, so a 0–100 value maps onto 0–360.
     */
    private StudyReportProgressBar objectProgress, subjectProgress, commitRatioProgress;
    private TextView objectProgressNumTv, subjectProgressNumTv, commitRatioTv, errorEntranceCountTv, collectionEntranceCountTv, noteEntranceCountTv;
    private SmartRefreshLayout refreshLayout;
    /**
     * The list the adapter is currently showing. showHomeworksForDate replaces it, and both click
     * listeners index into it by adapter position, so it must be the same list last handed to
     * setNewData.
     */
    List<HomeworkListInfo.Homework> homeworkList = new ArrayList<>();
    private HomeworkListAdapter adapter;


    private LinearLayout guideViewLl;
    /**
     * A non-null guide means one was already built in this fragment instance. The fields are not
     * reset after clear(), so the null checks in the show methods also keep a dismissed guide from
     * being rebuilt.
     */
    private Guide calendarGuide, todoGuide;
    private CalendarView calendarView;
    private TextView chooseDateTv;
    /**
     * Day marks keyed by Calendar.toString(). The map is created in initCalendar, so
     * updateCalendarSchemes depends on initCalendar having run first.
     */
    private Map<String, Calendar> schemeDates;

    /**
     * Factory that createPresenter delegates to. The refresh and request code casts presenter to
     * HomeworkListPresenter, so an override must keep returning that type.
     */
    protected HomeworkListPresenter newHomeworkPresenter() {
        return new HomeworkListPresenter();

    }

    @Override
    protected BasePresenter createPresenter() {
        return newHomeworkPresenter();
    }

    @Override
    public void showLoading() {
        // Hops onto the UI thread so the presenter may call this from any thread; hideLoading does
        // the same.
        activity.runOnUiThread(() -> showLoadingView());
    }

    private void showLoadingView() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        activity.runOnUiThread(() -> hideLoadingView());

    }

    private void hideLoadingView() {
        loadingView.hideView();
    }


    @Override
    public void showMessage(String msg) {
        // Shared by presenter callbacks and by the click handlers' gate messages.
        ToastUtil.show(getContext(), msg);
    }

    /**
     * The bundle is left empty; no shown code reads arguments.
     */
    public static HomeworkFragment newInstance() {
        HomeworkFragment fragment = new HomeworkFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {

    }

    /**
     * Order matters: the layout must be inflated before initViews looks up views, and loadData
     * needs the adapter and calendarView that initViews assigns. No request is sent here; the
     * first fetch comes from onResume.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_study_homework_layout);
        initViews();
        loadData();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.homework_refresh_layout);
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        // All three spinner colors are the same resource, so the header spins in a single color.
        materialHeader.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_2F6AFF), ContextCompat.getColor(getContext(), R.color.color_2F6AFF), ContextCompat.getColor(getContext(), R.color.color_2F6AFF));
        refreshLayout.setRefreshHeader(materialHeader);

        objectProgress = (StudyReportProgressBar) findViewById(R.id.fragment_homework_object_progress);
        subjectProgress = (StudyReportProgressBar) findViewById(R.id.fragment_homework_subject_progress);
        commitRatioProgress = (StudyReportProgressBar) findViewById(R.id.fragment_homework_commit_ratio_progress);

        objectProgressNumTv = (TextView) findViewById(R.id.fragment_homework_object_progress_num_tv);
        subjectProgressNumTv = (TextView) findViewById(R.id.fragment_homework_subject_progress_num_tv);
        commitRatioTv = (TextView) findViewById(R.id.fragment_homework_commit_ratio_tv);
        errorEntranceCountTv = (TextView) findViewById(R.id.fragment_homework_error_entrance_count_tv);
        collectionEntranceCountTv = (TextView) findViewById(R.id.fragment_homework_collection_entrance_count_tv);
        noteEntranceCountTv = (TextView) findViewById(R.id.fragment_homework_entrance_note_count_tv);

        // Each ring gets its own background and foreground color pair with the same third
        // argument.
        objectProgress.setCircleColor(R.color.color_ddecff, R.color.color_2F6AFF, 10);
        subjectProgress.setCircleColor(R.color.color_fee4df, R.color.color_ff933d, 10);
        commitRatioProgress.setCircleColor(R.color.color_DFF3E1, R.color.color_00CE11, 10);

        todoNumberRl = (RelativeLayout) findViewById(R.id.fragment_homework_todo_number_rl);
        todoNumberTv = (TextView) findViewById(R.id.fragment_homework_todo_number_tv);
        todoNumberTv2 = (TextView) findViewById(R.id.fragment_homework_todo_number_tv2);
        guideViewLl = (LinearLayout) findViewById(R.id.homework_guide_view_ll);
        RelativeLayout errorEntranceRl = (RelativeLayout) findViewById(R.id.fragment_homework_error_entrance_rl);
        RelativeLayout collectionEntranceRl = (RelativeLayout) findViewById(R.id.fragment_homework_collection_entrance_rl);
        RelativeLayout noteEntranceRl = (RelativeLayout) findViewById(R.id.fragment_homework_note_entrance_rl);

        calendarView = (CalendarView) findViewById(R.id.study_homework_calendarView);
        chooseDateTv = (TextView) findViewById(R.id.tv_choose_date);
        TextView currentDayTv = (TextView) findViewById(R.id.tv_current_day);


        RecyclerView homeworkRv = (RecyclerView) findViewById(R.id.rv_homework);
        homeworkRv.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new HomeworkListAdapter(R.layout.adapter_fragment_homework_rv_item_layout);

        // The adapter shows this view whenever its data is null or empty, which is how a day
        // without homework is displayed after setNewData(null).
        LocalErrorView errorEmptyView = new LocalErrorView(getContext());
        errorEmptyView.setBackground(R.color.color_f8f8f8);
        errorEmptyView.showError("今日无作业", false, "", null);
        adapter.setEmptyView(errorEmptyView);

        homeworkRv.setAdapter(adapter);
        // Adds bottom spacing of 12 dp only to the last adapter item, so the list ends with a gap
        // without padding every row.
        homeworkRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int child = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null) {
                    if (child == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, CommonUtil.dp2px(activity, 12));
                    }
                }
            }
        });
        // Tapping an item opens the already answered paper for viewing, so items without a
        // paperScoreID are ignored: the view paper is built from that id. analysisTime gates
        // access. With 2, viewing waits until endTime has passed; for example, an end time one
        // hour ahead shows a message and returns. With 3, it waits while userScore is null or -1.
        // With 4, it is refused. Any other value passes with no gate.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (homeworkList == null) {
                    return;
                }
                if (position > homeworkList.size() - 1) {
                    return;
                }
                HomeworkListInfo.Homework homework = homeworkList.get(position);
                if (homework == null) {
                    return;
                }
                if (homework.getPaperScoreID() == null) {
                    return;
                }
                switch (homework.getAnalysisTime()) {
                    case 2:
                        Long endTime = CommonUtil.parseDateTime(homework.getEndTime());
                        if (System.currentTimeMillis() < endTime) {
                            showMessage("请作业结束后查看");
                            return;
                        }
                        break;
                    case 3:
                        if (homework.getUserScore() != null) {
                            if (homework.getUserScore() == -1) {
                                showMessage("老师批阅后查看");
                                return;
                            }
                        } else {
                            showMessage("老师批阅后查看");
                            return;
                        }
                        break;
                    case 4:
                        showMessage("不允许查看");
                        return;
                }
                // A null answerType is passed as 0, as in the answer popup below.
                CheckHomeworkCreatePaperInfo checkHomeworkCreatePaperInfo = new CheckHomeworkCreatePaperInfo(homework.getName(), homework.getId(), homework.getType(),
                        1, homework.getAnswerType() == null ? 0 : Integer.parseInt(homework.getAnswerType()), homework.getPaperScoreID(),
                        new String[]{String.valueOf(homework.getPaperScoreID())});
                // Type 1 opens the subjective-question screen; every other type opens the
                // objective one.
                if (homework.getType() == 1) {
                    DoHomeworkSubQuestionActivity.start(getContext(), checkHomeworkCreatePaperInfo);
                } else {
                    DoHomeworkObjQuestionActivity.startWithAnswerName(getContext(), checkHomeworkCreatePaperInfo,"作业");
                }
            }
        });
        // Child clicks are told apart by view id. The check button opens the rank list with the
        // homework id as a string. The explain button shows a popup with the start and end times
        // plus content, where null content becomes empty. The do button starts or resumes
        // answering.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (homeworkList == null) {
                    return;
                }
                if (position > homeworkList.size() - 1) {
                    return;
                }
                Log.e("TAG", "onItemChildClick: currentThread = " + Thread.currentThread().getName());
                HomeworkListInfo.Homework homework = homeworkList.get(position);
                if (homework == null) {
                    return;
                }

                if (view.getId() == R.id.fragment_homework_check_tv) {
                    HomeworkRankListActivity.start(getContext(), String.valueOf(homework.getId()));
                } else if (view.getId() == R.id.fragment_homework_explain_tv) {
                    String content = "";
                    if (homework.getContent() != null) {
                        content = homework.getContent();
                    }
                    StudyPopupHelper.showHomeworkTipsPop(getContext(), refreshLayout, "作业说明",
                            "开始时间：" + homework.getStartTime() + "\n" +
                                    "结束时间：" + homework.getEndTime() + "\n" +
                                    content);
                } else if (view.getId() == R.id.fragment_homework_do_tv) {
                    // Answering is blocked before startTime. If the start is later today, the
                    // message quotes the part of startTime after its first space, which for a
                    // "date time" value is the time. Otherwise a generic not-started message is
                    // shown.
                    Long currentTimeLong = System.currentTimeMillis();
                    Long startTimeLong = CommonUtil.parseDateTime(homework.getStartTime());
                    if (currentTimeLong < startTimeLong) {
                        if (CommonUtil.isToday(startTimeLong)) {
                            String startTime = homework.getStartTime();
                            String[] startTimes = startTime.split(" ");
                            showMessage("请在" + startTimes[1] + "后作答");
                        } else {
                            showMessage("作业未开始");
                        }
                        return;
                    }
                    // When answerType is "1" there are three paths. A cached bean resumes from
                    // local cache. A present paperScoreID first asks for confirmation through
                    // popup mode 1. Otherwise a new paper starts directly. Any other answerType,
                    // including null, always goes through popup mode 2 first.
                    if (homework.getAnswerType() != null && homework.getAnswerType().equals("1")) {
                        if (homework.getCacheBean() != null) {
                            // The resume path passes null as the last argument, where the
                            // new-paper paths pass the homework itself.
                            LocalHomeworkCreatePaperInfo localHomeworkCreatePaperInfo = new LocalHomeworkCreatePaperInfo(homework.getCacheBean(), homework.getName(),
                                    homework.getId(), homework.getType(), 1, Integer.parseInt(homework.getAnswerType()), null);
                            if (homework.getType() == 1) {
                                DoHomeworkSubQuestionActivity.startWithAnswer(getContext(), localHomeworkCreatePaperInfo, "主观作业");
                            } else {
                                DoHomeworkObjQuestionActivity.startWithAnswer(getContext(), localHomeworkCreatePaperInfo,"作业");
                            }
                        } else if (homework.getPaperScoreID() != null) {
                            // Only callback value 5 starts the new paper; any other value closes
                            // the flow without action.
                            StudyPopupHelper.showFinishActivityPop(getContext(), refreshLayout, 1, new PositionCallback() {
                                @Override
                                public void selectPosition(int position) {
                                    if (position == 5) {
                                        DoHomeworkCreatePaperInfo doHomeworkCreatePaperInfo = new DoHomeworkCreatePaperInfo(homework.getName(), homework.getId(), homework.getType(),
                                                1, Integer.parseInt(homework.getAnswerType()), new String[]{String.valueOf(homework.getId())}, homework);
                                        if (homework.getType() == 1) {
                                            DoHomeworkSubQuestionActivity.startWithAnswer(getContext(), doHomeworkCreatePaperInfo, "主观作业");
                                        } else {
                                            DoHomeworkObjQuestionActivity.startWithAnswer(getContext(), doHomeworkCreatePaperInfo,"作业");
                                        }
                                    }
                                }
                            });
                        } else {
                            DoHomeworkCreatePaperInfo doHomeworkCreatePaperInfo = new DoHomeworkCreatePaperInfo(homework.getName(), homework.getId(), homework.getType(),
                                    1, Integer.parseInt(homework.getAnswerType()), new String[]{String.valueOf(homework.getId())}, homework);
                            if (homework.getType() == 1) {
                                DoHomeworkSubQuestionActivity.startWithAnswer(getContext(), doHomeworkCreatePaperInfo, "主观作业");
                            } else {
                                DoHomeworkObjQuestionActivity.startWithAnswer(getContext(), doHomeworkCreatePaperInfo,"作业");
                            }
                        }
                    } else {
                        // Same callback rule as above: only position 5 proceeds.
                        StudyPopupHelper.showFinishActivityPop(getContext(), refreshLayout, 2, new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                if (position == 5) {
                                    DoHomeworkCreatePaperInfo doHomeworkCreatePaperInfo = new DoHomeworkCreatePaperInfo(homework.getName(), homework.getId(), homework.getType(),
                                            1, homework.getAnswerType() == null ? 0 : Integer.parseInt(homework.getAnswerType()), new String[]{String.valueOf(homework.getId())}, homework);
                                    if (homework.getType() == 1) {
                                        DoHomeworkSubQuestionActivity.startWithAnswer(getContext(), doHomeworkCreatePaperInfo, "主观作业");
                                    } else {
                                        DoHomeworkObjQuestionActivity.startWithAnswer(getContext(), doHomeworkCreatePaperInfo,"作业");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        // Pull-to-refresh reruns the full chain. showHomeworkTop or showHomeworkListError ends the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //请求数据接口
                refreshHomework();
            }
        });
        // All six entries route to onClick, which dispatches by view id.
        findViewById(R.id.activity_homework_calendar_desc_iv).setOnClickListener(this);
        currentDayTv.setOnClickListener(this);
        todoNumberRl.setOnClickListener(this);
        errorEntranceRl.setOnClickListener(this);
        collectionEntranceRl.setOnClickListener(this);
        noteEntranceRl.setOnClickListener(this);
    }

    /**
     * Both strings put the number right after a three-character prefix, so the colored span starts
     * at 3 and covers the digits. For example, totalWork 12 colors [3, 5) and unfinished 4 colors
     * [3, 4).
     */
    private void showCompletionSummary(int totalWork, int unfinished) {
        String todoNum1 = "当前共" + totalWork + "次作业,";
        String todoNum2 = "还有 " + unfinished + " 次作业未交";
        SpannableStringBuilder spannableString = SpanTextBuilder.create(todoNum1, activity)
                .color(ContextCompat.getColor(activity, R.color.color_ff933d))
                .start(3)
                .end(3 + String.valueOf(totalWork).length())
                .build();
        SpannableStringBuilder spannableString1 = SpanTextBuilder.create(todoNum2, activity)
                .color(ContextCompat.getColor(activity, R.color.color_2F6AFF))
                .start(3)
                .end(3 + String.valueOf(unfinished).length())
                .build();
        todoNumberTv.setText(spannableString);
        todoNumberTv2.setText(spannableString1);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Binds the still-empty homeworkList so the empty view shows until the first week response
        // arrives.
        adapter.setNewData(homeworkList);
        initCalendar();
    }

    /**
     * Runs on every resume, so coming back from an answering screen reloads the summary, the week
     * and the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHomework();
    }

    private void showCalendarGuide() {
        if (guideViewLl == null) {
            return;
        }
        guideViewLl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PageExtra.readHomeworkCalendarGuideShow()) {//日历引导
                    if (calendarGuide != null) {
                        return;
                    }
                    boolean isButton = todoNumberRl.getVisibility() == View.GONE;
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(guideViewLl)
                            .setAlpha(150)
                            .setAutoDismiss(false)
                            .setHighTargetCorner(12)
                            .setHighTargetPadding(1);
                    HomeworkGuideComponent homeworkGuideComponent = new HomeworkGuideComponent();
                    GuideButtonComponent guideButtonComponent = new GuideButtonComponent(HomeworkFragment.this, isButton);
                    builder.addComponent(guideButtonComponent);
                    builder.addComponent(homeworkGuideComponent);
                    calendarGuide = builder.createGuide();
                    calendarGuide.show(getActivity());
                } else {//今日待办引导
                    if (!PageExtra.readHomeworkTodoGuideShow()) {
                        if (todoNumberRl.getVisibility() == View.VISIBLE) {
                            showTodoGuide();
                        }
                    }
                }
            }
        }, 300);

    }

    @Override
    public void onPrevious() {
        if (calendarGuide != null) {
            calendarGuide.clear();
            PageExtra.setHomeworkCalendarGuideShow(true);
        }
        if (!PageExtra.readHomeworkTodoGuideShow()) {
            if (todoNumberRl.getVisibility() == View.VISIBLE) {
                showTodoGuide();
            }
        }

    }

    private void showTodoGuide() {
        if (todoNumberRl == null) {
            return;
        }
        if (todoNumberRl.getVisibility() == View.GONE) {
            return;
        }
        if (todoGuide != null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(todoNumberRl)
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(1);
        HomeworkGuideComponent todoGuideComponent = new HomeworkGuideComponent();
        GuideButtonComponent guideButtonComponent = new GuideButtonComponent(this);
        builder.addComponent(guideButtonComponent);
        builder.addComponent(todoGuideComponent);
        todoGuide = builder.createGuide();
        todoGuide.show(getActivity());
    }

    /**
     * Closes whichever guides were built and marks each as seen, which ends the guide sequence.
     */
    @Override
    public void onNext() {
        if (calendarGuide != null) {
            calendarGuide.clear();
            PageExtra.setHomeworkCalendarGuideShow(true);
        }
        if (todoGuide != null) {
            todoGuide.clear();
            PageExtra.setHomeworkTodoGuideShow(true);
        }
    }

    /**
     * 获取上半部分数据
     */
    private void refreshHomework() {
        // A logged-out user gets a full-page prompt whose button starts login; the login event
        // then reloads through onLoginAndLogout.
        if (PageExtra.isLogin()) {
            ((HomeworkListPresenter) presenter).loadHomeworkTop();
        } else {
            showErrorViewWithImage(R.mipmap.bg_empty_noclass, "登录后查看作业", "登录", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The month listener labels the new year and month with today's day from getCurDay, not the
     * selected day. A week change requests that week's homework. Selecting a day formats it
     * zero-padded to match result start dates: month 3 and day 7 give "03" and "07".
     */
    private void initCalendar() {
        //设置日历日期 日期格式 年月日
        chooseDateTv.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        // A fresh empty map, so setSchemeDate at the end starts the calendar with no marks.
        schemeDates = new HashMap<>();
        //设置月份
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                chooseDateTv.setText(year + "年" + month + "月" + calendarView.getCurDay() + "日");
            }
        });
        //设置周
        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<Calendar> list) {
                requestWeekHomework();
            }
        });
        //设置选中的日期
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Stays empty when calendar is null, and no result date equals an empty string, so
                // the list is then cleared.
                String selectDate = "";
                if (calendar != null) {
                    chooseDateTv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
                    int month = calendar.getMonth();
                    int day = calendar.getDay();
                    String monthStr = String.valueOf(month);
                    String dayStr = String.valueOf(day);
                    if (month < 10) {
                        monthStr = "0" + monthStr;
                    }
                    if (day < 10) {
                        dayStr = "0" + dayStr;
                    }
                    selectDate = calendar.getYear() + "-" + monthStr + "-" + dayStr;
                }
                showHomeworksForDate(selectDate);
                // The month grid reports no week change, so the selected day's week is asked for here.
                requestWeekHomework();
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
        calendarView.setSchemeDate(schemeDates);
    }

    /**
     * Every click is reported to the analytics helper after dispatch, including unmatched ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_homework_calendar_desc_iv:
                StudyPopupHelper.showHomeworkTipsPop(getContext(), refreshLayout, "作业服务提示", "作业服务有效期结束后，将不再展示！");
                break;
            case R.id.tv_current_day:
                // Scrolls back to today and refetches, which ends with a request for the week now
                // in view.
                calendarView.scrollToCurrent();
                refreshHomework();
                break;
            case R.id.fragment_homework_todo_number_rl:
                StudyOperationActivity.start(getContext());
                break;
            case R.id.fragment_homework_error_entrance_rl:
                HomeworkErrorBookActivity.start(getContext());
                break;
            case R.id.fragment_homework_collection_entrance_rl:
                HomeworkCollectActivity.start(getContext());
                break;
            case R.id.fragment_homework_note_entrance_rl:
                HomeworkNoteActivity.start(getContext());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Scans results for the first entry whose startDate equals selectDate and shows that entry's
     * list, making it homeworkList so positions match the click handlers. When nothing matches,
     * the adapter gets null and shows the empty view. With no results yet, nothing changes.
     */
    private void showHomeworksForDate(String selectDate) {
        if (results == null || results.size() <= 0) {
            return;
        }
        for (int i = 0; i < results.size(); i++) {
            HomeworkListInfo.Result result = results.get(i);
            if (result != null) {
                String startDate = result.getStartDate();
                if (startDate.equals(selectDate)) {
                    homeworkList = result.getZuoyeList();
                    adapter.setNewData(homeworkList);
                    return;
                }
            }
        }
        adapter.setNewData(null);
    }

    /**
     * The last week response accepted by showHomeworkList; it is assigned nowhere else.
     */
    private List<HomeworkListInfo.Result> results;

    /**
     * Rebuilds every day mark from results. Each non-null homework adds one scheme: one color and
     * label pair when paperScoreID is set, the other pair when it is null. Then today's date is
     * added if missing, the map is applied to the calendar, and the selected day's list is
     * refreshed.
     */
    public void updateCalendarSchemes() {

        schemeDates.clear();
        for (int i = 0; i < results.size(); i++) {
            HomeworkListInfo.Result result = results.get(i);
            if (result != null) {
                String dateStr = result.getStartDate();
                if (!TextUtils.isEmpty(dateStr)) {
                    List<HomeworkListInfo.Homework> homeworks = result.getZuoyeList();
                    // Expects year-month-day. Each part is parsed as a number, so "03" becomes 3,
                    // which makes the key match the calendar's own entries.
                    String[] dates = dateStr.split("-");
                    Calendar calendar = new Calendar();
                    calendar.setYear(Integer.parseInt(dates[0]));
                    calendar.setMonth(Integer.parseInt(dates[1]));
                    calendar.setDay(Integer.parseInt(dates[2]));
                    List<Calendar.Scheme> schemes = new ArrayList<>();
                    for (int n = 0; n < homeworks.size(); n++) {
                        HomeworkListInfo.Homework homework = homeworks.get(n);
                        if (homework != null) {
                            if (homework.getPaperScoreID() != null) {
                                schemes.add(new Calendar.Scheme(0xFF12D173, "出"));
                            } else {
                                schemes.add(new Calendar.Scheme(0xFFA0A0A0, "未"));
                            }
                        }
                    }
                    calendar.setSchemes(schemes);
                    // Keyed by the Calendar's string form, the same key this method checks for
                    // today below.
                    schemeDates.put(calendar.toString(), calendar);
                }
            }
        }

        //处理初次，以及选中日期的作业显示问题
        Calendar calendar = new Calendar();
        calendar.setDay(calendarView.getCurDay());
        calendar.setMonth(calendarView.getCurMonth());
        calendar.setYear(calendarView.getCurYear());
        // An existing entry for today, with its schemes, is left as is; otherwise an entry with no
        // schemes is added.
        if (!schemeDates.containsKey(calendar.toString())) {
            schemeDates.put(calendar.toString(), calendar);
        }
        if (schemeDates != null && calendarView != null) {
            calendarView.setSchemeDate(schemeDates);
        }
        //更新数据源
        refreshSelectedDayHomework();
    }


    /**
     * 刷新选中日期的作业数据
     */
    private void refreshSelectedDayHomework() {
        // Formats the selected day exactly as onCalendarSelect does, so both paths look up the
        // same startDate string.
        if (calendarView != null) {
            int month = calendarView.getSelectedCalendar().getMonth();
            int day = calendarView.getSelectedCalendar().getDay();
            String monthStr = String.valueOf(month);
            String dayStr = String.valueOf(day);
            if (month < 10) {
                monthStr = "0" + monthStr;
            }
            if (day < 10) {
                dayStr = "0" + dayStr;
            }
            String selectDate = calendarView.getSelectedCalendar().getYear() + "-" + monthStr + "-" + dayStr;
            showHomeworksForDate(selectDate);
        }
    }

    /**
     * Posted through refreshLayout so views are touched on the UI thread. The error state is
     * hidden and the refresh ended first. Data fills only when result is non-null and
     * getIsAuthority is true; otherwise a no-homework page replaces the content.
     */
    @Override
    public void showHomeworkTop(HomeworkTopInfo.Result result) {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    hideErrorState();
                    refreshLayout.finishRefresh();
                    if (result != null && result.getIsAuthority()) {
                        objectProgressNumTv.setText(result.getObjective() + "%");
                        subjectProgressNumTv.setText(result.getSubjective() + "%");
                        commitRatioTv.setText(result.getAll() + "%");
                        errorEntranceCountTv.setText(result.getUserQuestionError() + "");
                        collectionEntranceCountTv.setText(result.getUserQuestionCollect() + "");
                        noteEntranceCountTv.setText(result.getUserQuestionNotes() + "");

                        // Percent to degrees: 50 becomes 180, animated with duration argument
                        // 3000.
                        objectProgress.setProgress((float) (result.getObjective() * 3.6), 3000);
                        subjectProgress.setProgress((float) (result.getSubjective() * 3.6), 3000);
                        commitRatioProgress.setProgress((float) (result.getAll() * 3.6), 3000);

                        if (result.getUnsubmit() != null && result.getUnsubmit() > 0) {
                            showCompletionSummary(result.getTotalNum(), result.getUnsubmit());
                            todoNumberRl.setVisibility(View.VISIBLE);
                        } else {
                            todoNumberRl.setVisibility(View.GONE);
                        }
                        // Chains the week request, so the list and calendar marks are fetched only
                        // after a successful summary.
                        requestWeekHomework();

                        // The guide is considered only on phones, not on tablets.
                        if (!CommonUtil.isTablet(getAppContext())) {
                            showCalendarGuide();
                        }
                    } else {
                        showErrorView("您没有作业", "", false, null);
                    }
                }
            });
        }
    }


    /**
     * Shows the message and stops the refresh spinner; the list and calendar keep their previous
     * data.
     */
    @Override
    public void showHomeworkListError(String msg) {
        showMessage(msg);
        refreshLayout.finishRefresh();
    }

    /**
     * Does nothing when logged out, so week changes then send no request.
     */
    private void requestWeekHomework() {
        if (PageExtra.isLogin()) {
            ((HomeworkListPresenter) presenter).loadHomeworkList(buildRequestDateStr());
        }
    }

    /**
     * Joins the calendar's current week as comma-separated zero-padded dates, and substring drops
     * the trailing comma. A seven-day week gives seven dates with six commas.
     */
    private String buildRequestDateStr() {
        StringBuilder builder = new StringBuilder();
        List<Calendar> calendars = calendarView.getCurrentWeekCalendars();
        for (int i = 0; i < calendars.size(); i++) {
            Calendar calendar = calendars.get(i);
            int month = calendar.getMonth();
            int day = calendar.getDay();
            String monthStr = String.valueOf(month);
            String dayStr = String.valueOf(day);
            if (month < 10) {
                monthStr = "0" + month;
            }
            if (day < 10) {
                dayStr = "0" + day;
            }
            String formatDate = calendar.getYear() + "-" + monthStr + "-" + dayStr;
            builder.append(formatDate);
            builder.append(",");
        }
        String requestDates = builder.substring(0, builder.length() - 1);
        Log.e("TAG", "getRequestDateStr: " + requestDates);
        return requestDates;
    }

    @Override
    public void showHomeworkList(HomeworkListInfo homeworkListInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (homeworkListInfo != null) {
                    // Answers come back in any order: a late one for a week asked for before the
                    // selected day's is dropped, so it cannot replace the selected week's results.
                    List<HomeworkListInfo.Result> answer = homeworkListInfo.getResult();
                    if (answer != null && !answer.isEmpty() && answer.get(0) != null
                            && !buildRequestDateStr().contains(answer.get(0).getStartDate())) {
                        return;
                    }
                    // A null result list clears the adapter without touching results or the marks.
                    if (answer == null) {
                        adapter.setNewData(null);
                        return;
                    }
                    // Only an accepted response replaces results and redraws the marks and the
                    // selected day's list.
                    results = answer;
                    updateCalendarSchemes();
                } else {
                    adapter.setNewData(null);
                }
            }
        });
    }

    /**
     * Receives the bus event with this tag. Login hides the prompt and restarts the summary chain;
     * logout shows the same login prompt as refreshHomework.
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        if (event.isLogin()) {
            hideErrorState();
            ((HomeworkListPresenter) presenter).loadHomeworkTop();
        } else {
            showErrorViewWithImage(R.mipmap.bg_empty_noclass, "登录后查看作业", "登录", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
