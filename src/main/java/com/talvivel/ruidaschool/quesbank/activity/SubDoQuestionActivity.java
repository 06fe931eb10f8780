/*
 * Runs a subjective-question paper: it receives a paper request by Intent, asks the presenter to
 * load the paper, flattens its questions into one list, and pages through them in a ViewPager2
 * while the title bar keeps the timer and per-question actions. The activity holds the shared
 * state that every handler reads: the question list, the current position, and the answer mode (0
 * while answering, 1 once analysis is shown). Results come back through the PaperSaveView
 * callbacks. showPaper must run before the list-based actions work, since until then the list is
 * null. EventBus subscribers let the answer sheet, report page and popups jump pages, restart the
 * paper, submit it or pause the timer.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.google.gson.Gson;
import com.talvivel.ruidaschool.QuesAnswer.activity.AskQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveQuestionViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.ExamState;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoSingleCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.presenter.PaperPresenter;
import com.talvivel.ruidaschool.quesbank.view.PaperSaveView;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchCallback;
import com.talvivel.ruidaschool.quesbank.widget.FloatButton;
import com.talvivel.ruidaschool.quesbank.widget.QuestionTitleBar;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.SeeAnalysisBean;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主观题做题
 */
public class SubDoQuestionActivity extends BaseMvpActivity implements View.OnClickListener, PaperSaveView, QuesSearchCallback {
    /**
     * 公用标题栏
     */
    private QuestionTitleBar titleBar;

    /**
     * 全局悬浮按钮
     */
    private FloatButton floatButton;
    private ViewPager2 viewPager;
    private NightRelativeLayout rootView;
    private SubjectiveQuestionViewPagerAdapter pagerAdapter;

    /**
     * 题目数据包含子集
     */
    private ArrayList<QuestionInfo> questionList;
    /**
     * Loaded paper, set in showPaper. saveProgress and the exit dialog check it for null before
     * use.
     */
    private PaperInfo paperInfo;
    /**
     * Request read from the "info" extra. onDoAgain may swap it, and the instanceof checks on its
     * subtype choose the timer, submit and exit behaviour throughout the class.
     */
    private BaseCreatePaperInfo createPaperInfo;

    private int answerMode = 0; //0:答题 1:看解析
    /**
     * Index of the shown page, updated in onPageSelected. Click handlers, onTimerTick and the
     * collect callback use it to pick a question from questionList.
     */
    private int currentPosition;
    private int countdownMinutes; // 倒计时
    private boolean isLastPage = false; // 判断当前页是不是最后一页
    private boolean isScrolling = false; // 判断是否在滚动
    private String paperName;
    private SubjectiveViewModel viewModel;
    /**
     * Current-index LiveData from the activity-scoped view model, handed to the text-size popup.
     */
    private MutableLiveData<Integer> pageLiveData;
    /**
     * Optional "content" extra, passed unchanged to the answer sheet and the report page.
     */
    private String content = null;
    /**
     * Result of the presenter's canSavePaper for the request, forwarded to the title bar each time
     * a question title is bound.
     */
    private boolean showAnalysis;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, so the presenter field always holds a PaperPresenter unless a
        // subclass overrides newPresenter. The many casts below depend on that.
        return newPresenter();
    }

    /**
     * Starts the activity with only the "info" extra, so content stays null.
     */
    public static void start(Context context, BaseCreatePaperInfo createPaperInfo) {
        Intent intent = new Intent(context, SubDoQuestionActivity.class);
        intent.putExtra("info", createPaperInfo);
        context.startActivity(intent);
    }
    /**
     * Same as the two-argument start, plus the "content" extra that is later forwarded to the
     * answer sheet and report.
     */
    public static void start(Context context, BaseCreatePaperInfo createPaperInfo, String paperContent) {
        Intent intent = new Intent(context, SubDoQuestionActivity.class);
        intent.putExtra("info", createPaperInfo);
        intent.putExtra("content",  paperContent);
        context.startActivity(intent);
    }

    protected PaperPresenter newPresenter() {
        return new PaperPresenter();
    }

    @Override
    public StatusView createTitleView() {
        return titleBar = new QuestionTitleBar(this);
    }

    @Override
    public int getLayoutId() {
        // Phones are locked to portrait before the layout id is returned. Tablets keep whatever
        // orientation the system gives.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_subjective_do_question_layout;
    }

    /**
     * 接收页面传递过来的信息
     *
     * @param intent
     */
    @Override
    protected void handleIntent(Intent intent) {
        // A non-null Intent must carry "info", because getCountdownTime is called on it without a
        // null check. The value read here is used later as minutes, multiplied by 60, for mock
        // papers.
        if (intent != null) {
            createPaperInfo = (BaseCreatePaperInfo) intent.getSerializableExtra("info");
            // Neither start helper sets "paperName". It stays null until showPaper takes
            // it from the paper.
            paperName = intent.getStringExtra("paperName");
            content = intent.getStringExtra("content");
            countdownMinutes = createPaperInfo.getCountdownTime();
        }
    }

    /**
     * 一些view设置以及标题栏公用点击事件
     */
    @Override
    protected void initViews() {
        // Both values are computed once from the request here. answerMode is set again only by
        // showSaveResult and onDoAgain.
        showAnalysis = ((PaperPresenter) presenter).canSavePaper(createPaperInfo);
        answerMode = ((PaperPresenter) presenter).getAnswerSheetType(createPaperInfo); // 获取答案卡类型
        titleBar.applyPaperVisibility(createPaperInfo, answerMode);
        rootView = findViewById(R.id.subjective_do_question_rootView);
        viewPager = findViewById(R.id.subjective_do_question_viewPager);
        floatButton = findViewById(R.id.do_question_objective_quiz_float_bt);
        floatButton.setSafeTop(0);
        // The float button gets the title bar height 200 ms later, run on the button's handler,
        // and not during initViews.
        floatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatButton.setTitleBarHeight(titleBar.getTitleBarHeight());
            }
        }, 200);
        // NewInstanceFactory scopes the view model to this activity. Pages and popups that share
        // this owner see the same index and jump LiveData.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SubjectiveViewModel.class);
        pageLiveData = viewModel.getCurrentIndex();
        titleBar.getScantronTv().setOnClickListener(this);
        titleBar.getMarkTv().setOnClickListener(this);
        titleBar.getNotesTv().setOnClickListener(this);
        titleBar.getCollectTv().setOnClickListener(this);

        if (QuestionPageExtra.getNightMode()) {
            nightModeSwitching(true);
        }
    }

    /**
     * 主逻辑相关放在这里
     */
    @Override
    protected void initData() {
        ((PaperPresenter) presenter).recordPaperSource(createPaperInfo);
        // The ask-question button shows only in analysis mode and never for RelatedCreatePaperInfo
        // requests.
        if (answerMode == 1 && !(createPaperInfo instanceof RelatedCreatePaperInfo)) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (answerMode == 1) {
                    return;
                }
                // On the last page, a drag that reports zero offset pixels is a drag that cannot
                // move past the end, so it opens the answer sheet instead. In analysis mode the
                // early return above skips this.
                if (isLastPage && isScrolling && positionOffsetPixels == 0) {
                    // 在最后一页 用户再次滑动 进入答题卡
                    ((PaperPresenter) presenter).openAnswerSheet(SubDoQuestionActivity.this, createPaperInfo, paperInfo, paperName, answerMode,content);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is stored before the bounds check, so it changes even when the
                // list is not loaded yet. Every later reader checks the list size against it
                // first.
                currentPosition = position;
                super.onPageSelected(position);
                if (questionList != null && questionList.size() > position) {
                    QuestionInfo questionInfo = questionList.get(position);
                    int size = questionList.size();
                    titleBar.bindQuestionInfoCustomTitle(questionInfo, String.valueOf(position + 1), String.valueOf(size), showAnalysis,paperName);
                    titleBar.setMarkSelected(questionInfo);
                    titleBar.setCollected(questionInfo);
                    // The check-answer button is offered only while answering, only when the
                    // global show-analysis setting is on, and never in mock exams. In all other
                    // cases it is hidden.
                    if (answerMode == 0 && QuestionPageExtra.isShowAnalysis() && !(createPaperInfo instanceof MockCreatePaperInfo)) {
                        titleBar.setAnalysisVisible(questionInfo);
                    } else {
                        titleBar.getCheckAnswerTv().setVisibility(View.GONE);
                    }
                    // For example, with 10 questions, isLastPage becomes true only when position 9
                    // is selected.
                    isLastPage = position == questionList.size() - 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Only the DRAGGING state counts. Settling or idle clears the flag, so a
                // programmatic page change never opens the answer sheet.
                isScrolling = state == ViewPager2.SCROLL_STATE_DRAGGING;
            }
        });
        titleBar.getMoreIv().setOnClickListener(this);
        titleBar.getTimeTv().setOnClickListener(this);
        titleBar.getBackIv().setOnClickListener(this);
        titleBar.getCheckAnswerTv().setOnClickListener(this);
        floatButton.setOnClickListener(this);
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
    public void showToast(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * 公用点击事件集合返回，右上角看解析，收藏题目，查看解析等事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // The click tracker is called exactly once per click: the early-return branches call it
        // themselves, and all other paths reach the call after the switch.
        switch (v.getId()) {
            case R.id.do_question_title_bar_right_more_iv: // 日夜间和字体
                // Actions that need a question do nothing until showPaper has loaded the list and
                // currentPosition is inside it.
                if (questionList == null || questionList.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                QuestionInfo infoMore = questionList.get(currentPosition);
                QuestionUtils.showTextSizePopup(this, rootView, true, pageLiveData, infoMore, "2");
                break;

            case R.id.do_question_title_bar_left_iv: // 退出
                exitPage();
                break;

            case R.id.do_question_title_bar_check_answer_tv: // 查看解析
                if (questionList == null || questionList.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                QuestionInfo questionInfo = questionList.get(currentPosition);
                // Setting analysis type 1 on the list element, then posting its index, makes the
                // page for this question show its analysis.
                questionInfo.setAnalysisType(1);
                titleBar.setAnalysisVisible(questionInfo);
                postSeeAnalysis(questionInfo);
                break;

            case R.id.do_question_title_bar_time_tv: // 交卷
                if (questionList == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Mock exams cannot be submitted by tapping the timer. They are submitted through
                // onTimeUp or the save-paper event.
                if (createPaperInfo instanceof MockCreatePaperInfo) {
                    // 模考提前点击交卷不生效
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                titleBar.showSubmitDialog(questionList);
                break;

            case R.id.do_question_title_bar_scantron_tv: // 答题卡
                ((PaperPresenter) presenter).openAnswerSheet(this, createPaperInfo, paperInfo, paperName, answerMode,content);
                break;

            case R.id.do_question_title_bar_notes_tv: // 添加批注
                if (questionList == null || questionList.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                QuestionInfo notesInfo = questionList.get(currentPosition);
                QuestionPopHelper.showAddNotesPop(this, rootView, notesInfo, "2");
                break;

            case R.id.do_question_title_bar_mark_tv: // 标记
                if (questionList == null || questionList.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                QuestionInfo markInfo = questionList.get(currentPosition);
                // Flips the mark between 0 and 1: isMark 0 gives abs(-1) = 1, and 1 gives abs(0) =
                // 0.
                markInfo.setMark(Math.abs(markInfo.isMark() - 1));
                titleBar.setMarkSelected(markInfo);
                break;

            case R.id.do_question_title_bar_collect_tv: // 收藏
                if (questionList == null || questionList.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the presenter call happens here. The local collect flag and icon change in
                // setSubmitEnabled.
                QuestionInfo collectInfo = questionList.get(currentPosition);
                ((PaperPresenter) presenter).addFavorite(collectInfo);
                break;

            case R.id.do_question_objective_quiz_float_bt: // 提问
                ((PaperPresenter) presenter).askQuestion("1");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void postSubjectInfo() {
        // For a mock paper the title bar timer is reset, for others it is resumed. The list is
        // then posted to subscribers of the subject-info tag.
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            titleBar.resetTimer();
        } else {
            titleBar.resumeTimer();
        }
        EventBus.getDefault().post(questionList, "get_subject_question_info");
    }

    private void stopTiming() {
        // The counterpart of postSubjectInfo. A mock paper calls startTimer and other papers call
        // pauseTimer.
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            titleBar.startTimer();
        } else {
            titleBar.pauseTimer();
        }
    }

    /**
     * 做不做题都会走这里的初始化
     *
     * @param paperInfo PaperInfo
     */
    @Override
    public void showPaper(PaperInfo paperInfo) {
        // Called for both answering and analysis mode. It builds the list, the adapter and, only
        // while answering, the title and timer.
        this.paperInfo = paperInfo;
        paperName = paperInfo.getCommonInfo().getPaperName();
        // Nested question types are flattened into one list, so a ViewPager page index equals the
        // list index. The paper must have at least one question: the offscreen limit below is the
        // list size, which ViewPager2 rejects when it is 0, and get(0) is read further down.
        questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        pagerAdapter = new SubjectiveQuestionViewPagerAdapter(this);
        pagerAdapter.setAdapterData(questionList, titleBar.getTitleBarHeight(), answerMode);
        // Setting the offscreen limit to the list size keeps every page alive, so answers typed on
        // one page stay in place while the user swipes.
        viewPager.setAdapter(pagerAdapter);
        // 预加载所有Item
        viewPager.setOffscreenPageLimit(questionList.size());
        loadingView.hideView();
        // 试卷恢复到报告页
        if (createPaperInfo instanceof RecordCreatePaperInfo) {
            // A RecordCreatePaperInfo request goes straight to the report page on top of this one,
            // while the pages here are still built.
            ObjectAnswerReportActivity.start(this, paperInfo, paperName, false, content);
        }
        // 是已经提交有答案状态,不需要设置标题栏
        if (answerMode == 1) {
            return;
        }
        // 已经做过某一试题继续做 拿到做题耗时时间
        int spendTime = 0;
        if (createPaperInfo instanceof ContinueCreatePaperInfo) {
            spendTime = paperInfo.getCommonInfo().getSpendTime(); // 继续做试卷 该字段代表做题耗时时间
        }
        //初始化数据
        titleBar.bindQuestionInfoCustomTitle(questionList.get(0), String.valueOf(1), String.valueOf(questionList.size()), showAnalysis,paperName);
        titleBar.setCallback(this);
        // 开始计时
        if (createPaperInfo instanceof PaperCreatePaperInfo) {
            // Full papers pass 60 * 240 = 14400 as the first argument, in the same slot that takes
            // countdownMinutes * 60 for mock papers. Other non-mock papers pass 60 * 360 = 21600.
            titleBar.startCountdown(60 * 240, spendTime, ((PaperPresenter) presenter).isExamPaper(createPaperInfo));
        } else {
            if (createPaperInfo instanceof MockCreatePaperInfo) {
                QuestionUtils.setTimerRunning(true);
                // Mock exams set the shared timer-running flag, which onDestroy clears. They count
                // down from countdownMinutes * 60, for example 90 minutes gives 5400, and ignore
                // spendTime.
                titleBar.startCountdownAutoSubmit(countdownMinutes * 60, ((PaperPresenter) presenter).isExamPaper(createPaperInfo));
            } else {
                titleBar.startCountdown(60 * 360, spendTime, ((PaperPresenter) presenter).isExamPaper(createPaperInfo));
            }
        }
    }

    /**
     * 提示信息并隐藏标记按钮
     */
    @Override
    public void showError(String markChecked) {
        showToast(markChecked);
        titleBar.getMarkTv().setVisibility(View.GONE);
    }

    /**
     * 收藏当前题目
     */
    @Override
    public void setSubmitEnabled(boolean isCollected) {
        // With true, this toggles the current question's collect flag, records the matching
        // operation text, and refreshes the icon. With false, it does nothing.
        if (isCollected) {
            QuestionInfo questionInfo = questionList.get(currentPosition);
            if (questionInfo.isCollect()) {
                questionInfo.setCollect(false);
                ((PaperPresenter) presenter).trackQuestionOperation(questionInfo.getTitle(), String.valueOf(questionInfo.getQuestionID()), "取消收藏");
            } else {
                questionInfo.setCollect(true);
                ((PaperPresenter) presenter).trackQuestionOperation(questionInfo.getTitle(), String.valueOf(questionInfo.getQuestionID()), "收藏");
            }
            titleBar.setCollected(questionInfo);
        }
    }

    @Subscriber(tag = "answer_card_jump_do_question_position")
    public void onJumpQuestionPosition(AnswerCardJumpPosition position) {
        if (position != null) {
            //答题卡时，跳转
            int page = position.getGroupQuestionPosition() < 0 ? 0 : position.getGroupQuestionPosition();
            // The page is switched without animation before the full jump target is posted, so the
            // page that is then showing can react to the posted value.
            viewPager.setCurrentItem(page, false);
            viewModel.getJumpPosition().postValue(position);
        }
    }

    @Subscriber(tag = "day_and_night_mode_switching")
    public void nightModeSwitching(boolean isNight) {
        // Dark status-bar colour in night mode, white otherwise. initViews also calls this
        // directly when night mode is already on.
        if (isNight) {
            setStatusBarColor(R.color.color_141414, false);
        } else {
            setStatusBarColor(R.color.color_ffffff, true);
        }
    }

    /**
     * 点击交卷保存试卷
     */
    @Subscriber(tag = "question_save_paper")
    public void onSavePaper(boolean flag) {
        // Called with false, it validates and asks for confirmation. Called with true, it uploads
        // at once. Confirming either popup calls it again with true.
        if (!flag) {
            int unansweredCount = QuestionUtils.countUnanswered(questionList);
            // answered = size - unanswered. With 10 questions and 10 unanswered, answered is 0, so
            // a toast is shown and nothing is submitted. With 10 and 3 unanswered, answered is 7,
            // so the incomplete popup is shown.
            if (questionList.size() - unansweredCount == 0) {
                ToastUtil.show(this, getString(R.string.do_question_answer_sheet_to_answer_again_submit));
                return;
            }
            if (questionList.size() - unansweredCount == questionList.size()) {
                QuestionPopHelper.showHandOverPaperPop(this, rootView, getString(R.string.do_question_answer_all_question_is_complete), new PositionCallback() {
                    @Override
                    public void selectPosition(int position) {
                        onSavePaper(true);
                    }
                });
            } else {
                QuestionPopHelper.showHandOverPaperPop(this, rootView, getString(R.string.do_question_answer_all_question_is_no_complete), new PositionCallback() {
                    @Override
                    public void selectPosition(int position) {
                        onSavePaper(true);
                    }
                });
            }
        } else {
            // Runs for confirmation, for onTimeUp and for true events. The timer is resumed before
            // its state is read as the time spent.
            titleBar.resumeTimer();
            int spendTime = titleBar.getTimerState();
            if (createPaperInfo instanceof MockCreatePaperInfo) {
                // Mock papers derive the time spent from the countdown. For example,
                // countdownMinutes 90 with getTimerTotal 3000 gives 5400 - 3000 = 2400.
                spendTime = countdownMinutes * 60 - titleBar.getTimerTotal();
            }
            //上传数据
            Gson gson = JsonHelper.getInstance().getGson();
            // The presenter builds the upload body from the common paper info, every question and
            // the time spent. It is serialised with the shared Gson and sent by savePaper.
            String json = gson.toJson(((PaperPresenter) presenter).buildSubmitData(paperInfo.getCommonInfo(), questionList, spendTime));
            ((PaperPresenter) presenter).savePaper(json);
        }
    }

    @Override
    public void pauseTimer() {
        titleBar.pauseTimer();
    }

    @Override
    public void showSaveResult(SavePaperInfo.ResultBean paperScoreID) {
        // A mock exam is tracked, announced and closed, and the result is posted on its own tag.
        // Other papers stay open and switch to analysis mode.
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            ((PaperPresenter) presenter).trackFinishTest(paperInfo, paperName, countdownMinutes);// 模考交卷
            ToastUtil.show(this, "交卷成功");
            EventBus.getDefault().post(true, "save_paper_success_for_mock_exam");
            finish();
        } else {
            // answerMode must be 1 before refreshAdapter runs, because refreshAdapter marks every
            // question for analysis only in that mode.
            answerMode = 1;
            createPaperInfo.setSavePaper(true);
            titleBar.applyPaperVisibility(createPaperInfo, answerMode);
            floatButton.setVisibility(View.VISIBLE); //显示我要提问按钮
            // The returned score id is stored in the shared session as the record id. onDestroy
            // clears it again.
            QuizSession.getInstance().getDoQuestionParameter().setQuesRecordID(String.valueOf(paperScoreID.getPaperScoreID()));
            ObjectAnswerReportActivity.start(this, paperInfo, paperName, false,content);
            refreshAdapter();
            ((PaperPresenter) presenter).trackSubmitPaper(paperInfo, paperName, titleBar.getTimerState()); //埋点
        }
    }

    @Override
    public void dismissDialogAndFinish() {
        // Dismisses the loading dialog before closing, so it does not stay on screen.
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    @Override
    public void showPowerInfo(AskQuestionPowerBean.ResultBean bean) {
        // Opens the ask-question page for the current question, using the description and topic
        // flag from the permission result. If no valid question is current, nothing happens.
        if (questionList != null && questionList.size() > currentPosition) {
            QuestionInfo questionInfo = questionList.get(currentPosition);
            AskQuestionActivity.start(this, "1", "", String.valueOf(questionInfo.getQuestionID()), bean.getDescribe(), "", bean.isIsTopic(), "", 0);
        }
    }

    public void refreshAdapter() {
        // 这里要把所有题置为已交卷
        if (answerMode == 1) {
            // In analysis mode every question gets analysis type 1, so each rebuilt page opens
            // with its analysis shown.
            for (int i = 0; i < questionList.size(); i++) {
                QuestionInfo questionInfo = questionList.get(i);
                questionInfo.setAnalysisType(1);
            }
        }
        pagerAdapter = null;
        // A new adapter is created and set, not updated in place, so every page is rebuilt with
        // the current answerMode.
        pagerAdapter = new SubjectiveQuestionViewPagerAdapter(this);
        pagerAdapter.setAdapterData(questionList, titleBar.getTitleBarHeight(), answerMode);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 事件再做一次重置
     *
     * @param mode int
     */
    @Subscriber(tag = "question_answer_report_do_again")
    public void onDoAgain(int mode) {
        // The mode comes from the report page. The ask button is hidden again for the new attempt.
        this.answerMode = mode;
        floatButton.setVisibility(View.GONE);
        // A record request becomes a plain single-paper request with the same name. Later
        // instanceof checks then take the non-record branches, and showPaper's jump to the report
        // is not repeated.
        if (createPaperInfo instanceof RecordCreatePaperInfo) {
            createPaperInfo = new DoSingleCreatePaperInfo(paperName, "", null);
        }
        createPaperInfo.setSavePaper(false);
        resetPaper();
    }

    /**
     * 学习报告下一页
     *
     * @param type int
     */
    @Subscriber(tag = "question_answer_report_do_next")
    public void onNext(int type) {
        // Closes this page before posting 66 on the report's next-page tag.
        finish();
        EventBus.getDefault().post(66, "question_answer_report_UI_next");
    }

    /**
     * 答题页通知恢复或暂停计时
     *
     * @param fromAnswerReport int
     */
    @Subscriber(tag = "stop_timing_from_subject_answer_page")
    public void onStopTimingFromSubjectAnswerPage(int fromAnswerReport) {
        // Only 1 resumes timing through postSubjectInfo. Any other value goes to stopTiming.
        if (fromAnswerReport == 1) {
            postSubjectInfo();
        } else {
            stopTiming();
        }
    }

    public void resetPaper() {
        // Requires showPaper to have run, since both the list and paperInfo are used without a
        // null check.
        questionList.clear();
        questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        // The questions are flattened again from the stored paper, and their answers are reset
        // through QuizHelper before the adapter is rebuilt.
        QuizHelper.resetAnswers(paperInfo.getCommonInfo(), questionList, paperName);
        // 已经做过某一试题继续做 拿到做题耗时时间
        int spendTime = 0;
        // The running timer is stopped before a new countdown starts, so two timers never tick at
        // once.
        titleBar.stopTimer();
        titleBar.applyPaperVisibility(createPaperInfo, answerMode);
        if (createPaperInfo instanceof ContinueCreatePaperInfo) {
            spendTime = paperInfo.getCommonInfo().getSpendTime(); // 继续做试卷 该字段代表做题耗时时间
        }
        // 开始计时
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            // The same timer choice as in showPaper, checked in a different order: mock, then full
            // paper, then the rest.
            titleBar.startCountdownAutoSubmit(countdownMinutes * 60, ((PaperPresenter) presenter).isExamPaper(createPaperInfo));
        } else if (createPaperInfo instanceof PaperCreatePaperInfo) {
            titleBar.startCountdown(60 * 240, spendTime, ((PaperPresenter) presenter).isExamPaper(createPaperInfo));
        } else {
            titleBar.startCountdown(60 * 360, spendTime, ((PaperPresenter) presenter).isExamPaper(createPaperInfo));
        }
        pagerAdapter = null;
        pagerAdapter = new SubjectiveQuestionViewPagerAdapter(this);
        pagerAdapter.setAdapterData(questionList, titleBar.getTitleBarHeight(), answerMode);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 通知当前题显示解析
     */
    public void postSeeAnalysis(QuestionInfo questionInfo) {
        // The question must be in the list. indexOf compares with equals, and a miss gives -1,
        // which set would reject.
        int i = questionList.indexOf(questionInfo);
        questionList.set(i, questionInfo);
        SeeAnalysisBean parameterInfo = new SeeAnalysisBean();
        parameterInfo.setAnalysisType(1);
        parameterInfo.setItemPosition(i);
        // Subscribers receive analysis type 1 and the page index, so only that page switches to
        // showing its analysis.
        EventBus.getDefault().post(parameterInfo, "question_see_analysis");
    }

    public QuestionInfo getCurrentQuestion() {
        // Never returns null: before the list is loaded, or with an out-of-range index, callers
        // get an empty QuestionInfo.
        QuestionInfo questionInfo = new QuestionInfo();
        if (questionList != null && questionList.size() > currentPosition) {
            questionInfo = questionList.get(currentPosition);
        }
        return questionInfo;
    }

    @Override
    public void onTimerTick() {
        if (questionList != null && questionList.size() > currentPosition) {
            QuestionInfo markInfo = questionList.get(currentPosition);
            // Each tick adds 1 to the spend time of the question currently shown, so time is
            // charged to whichever page is visible.
            markInfo.setSpendTime(markInfo.getSpendTime() + 1);
        }
    }

    @Override
    public void onTimeUp() {
        // When time runs out, the paper is uploaded directly, skipping the unanswered-count checks
        // and the confirmation popups.
        onSavePaper(true);
    }

    @Subscriber(tag = "add_notes_success")
    public void addNotes(QuestionInfo questionInfo) {
        ((PaperPresenter) presenter).trackQuestionOperation(questionInfo.getTitle(), String.valueOf(questionInfo.getQuestionID()), "添加笔记");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through exitPage, so leaving follows the same save
        // rules as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The title bar may not exist if the activity is destroyed early. The shared singletons
        // below are cleared either way.
        if (titleBar != null) {
            titleBar.stopTimer();
        }
        QuestionUtils.setTimerRunning(false);
        QuizSession.getInstance().getDoQuestionParameter().setTypeSource("");
        QuizSession.getInstance().getDoQuestionParameter().setQuesRecordID("");
        NightModeManager.getInstance().clearListeners();
        ExamState.getInstance().clear();
    }

    public void exitPage() {
        // Papers for which shouldSavePaper is true close at once. The others close at once only if
        // every question is unanswered, and otherwise ask the user first.
        if (QuizHelper.shouldSavePaper(createPaperInfo)) {
            finish();
        } else {
            // 判断做没做题
            if (QuestionUtils.isAllUnanswered(questionList)) {
                finish();
            } else {
                QuestionPopHelper.showExitPop(this, rootView, createPaperInfo,
                        new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                // The branch for position 5 saves progress first. Any other choice
                                // closes without saving.
                                if (position == 5) {
                                    // 保存进度
                                    if (paperInfo == null || questionList == null) {
                                        finish();
                                        return;
                                    }
                                    // This dialog is dismissed by showTempPaper or
                                    // hideLoadingDialog.
                                    CommonUtil.showLoadingDialog(SubDoQuestionActivity.this);
                                    //保存试卷进度并关闭页面
                                    saveProgress();
                                } else {
                                    finish();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void showTempPaper(SaveTempPaperInfo data) {
        // Success callback for saveTempPaper. It removes the loading dialog opened in exitPage,
        // then closes the page.
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    @Override
    public void hideLoadingDialog() {
        CommonUtil.dismissLoadingDialog();
    }

    private void saveProgress() {
        // Each guard returns quietly. Mock papers are never saved part-way, and the saved data
        // needs the presenter, the paper and the list.
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            // 模考不保存进度
            return;
        }
        if (presenter == null) {
            return;
        }
        if (paperInfo == null) {
            return;
        }

        if (questionList == null) {
            return;
        }
        Gson gson = JsonHelper.getInstance().getGson();
        // Builds the same body as a submit, using the title bar's timer state as the time spent,
        // and sends it as a temporary save.
        String json = gson.toJson(((PaperPresenter) presenter).buildSubmitData(paperInfo.getCommonInfo(), questionList, titleBar.getTimerState()));
        ((PaperPresenter) presenter).saveTempPaper(json);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("TAG", "onTrimMemory: 没内存了 开始回收了 级别是 = " + level);
        // Only these four trim levels trigger work. Progress is saved and QuestionUtils.logout is
        // called. Any other level is only logged.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_BACKGROUND
                || level == TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_COMPLETE) {
            saveProgress();
            QuestionUtils.logout(getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, as the view's context, for the presenter and for logout.
        return this;
    }
}
