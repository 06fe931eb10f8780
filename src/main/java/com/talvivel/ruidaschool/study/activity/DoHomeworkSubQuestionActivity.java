/*
 * Displays one homework paper's questions as swipeable pages, times the attempt, and either
 * submits the answers or caches progress. The launch intent carries a serialized paper descriptor
 * and, optionally, an answer string. initData asks the presenter to load the paper, and
 * showHomeworkInfo then flattens the question groups into questionList, builds the pager adapter
 * and starts a countdown or an open timer. Title bar clicks, page callbacks and EventBus
 * subscribers all read and change the shared questionList at currentPosition. pageMode is switched
 * to 1 after a successful submit, and it decides whether timers run, whether back offers to save,
 * and whether dragging past the last page opens the answer-card page.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.SeeAnalysisBean;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.adapter.DoHomeworkSubQuestionViewPagerAdapter;
import com.talvivel.ruidaschool.study.helper.HomeworkHolder;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.CheckHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.DoHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCommonInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.entity.LocalHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.SubmitHomeworkInfo;
import com.talvivel.ruidaschool.study.presenter.HomeworkPresenter2;
import com.talvivel.ruidaschool.study.views.HomeworkDetailView;
import com.talvivel.ruidaschool.study.widget.HomeworkQuestionTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DoHomeworkSubQuestionActivity extends BaseMvpActivity implements View.OnClickListener, QuesSearchCallback, HomeworkDetailView {

    private NightRelativeLayout rootView;
    private HomeworkQuestionTitleBar titleBarView;
    private ViewPager2 viewPager;

    /**
     * The concrete subclass (do-homework, local cache, check or note) selects the branch taken in
     * onBack, saveProgress, showHomeworkInfo and showHomeworkSubmit.
     */
    private BaseCreatePaperInfo paperInfo;
    /**
     * Stays null until showHomeworkInfo runs, so handlers check for null and for currentPosition
     * past its end before indexing.
     */
    private ArrayList<HomeworkQuestionInfo> questionList; // 栏目下所有试题
    private DoHomeworkSubQuestionViewPagerAdapter pagerAdapter;

    /**
     * Becomes true only in showHomeworkSubmit, and is passed to the title bar and to
     * openHomeworkPage.
     */
    private boolean submitted = false;
    /**
     * Comes from the presenter in initViews, and showHomeworkSubmit sets it to 1. In mode 1 no
     * timer starts, back simply finishes, dragging past the end does nothing and refreshPager
     * marks every question for analysis.
     */
    private int pageMode = 0;
    /**
     * Together with dragging, lets onPageScrolled detect a drag against the end of the final page.
     */
    private boolean onLastQuestion = false;
    private boolean dragging = false;
    private SubjectiveViewModel viewModel;
    /**
     * The current-index LiveData of the activity-scoped SubjectiveViewModel, handed to the
     * text-size popup.
     */
    private MutableLiveData<Integer> analysisLiveData;
    private HomeworkInfo homeworkInfo;
    private int currentPosition;  //ViewPager页面索引

    // 启动时传入的答案，非空时进入解析模式
    private String savedAnswer = null;

    @Override
    protected Presenter createPresenter() {
        // createHomeworkPresenter is protected, so a subclass can supply its own
        // HomeworkPresenter2. Every presenter call in this class casts to that type.
        return createHomeworkPresenter();
    }

    public static void start(Context context, BaseCreatePaperInfo paperInfo) {
        Intent intent = new Intent(context, DoHomeworkSubQuestionActivity.class);
        Bundle bundle = new Bundle();
        // The descriptor goes into a nested Bundle under "info", and handleIntent reads it back
        // from that Bundle with the same key.
        bundle.putSerializable("info", paperInfo);
        intent.putExtra("info", bundle);
        context.startActivity(intent);
    }

    // 携带答案启动
    public static void startWithAnswer(Context context, BaseCreatePaperInfo paperInfo, String userAnswer) {
        Intent intent = new Intent(context, DoHomeworkSubQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", paperInfo);
        intent.putExtra("info", bundle);
        // A non-null answer hides the check-answer button in initViews and makes onPageSelected
        // give each shown question analysis type 1.
        intent.putExtra("answer", userAnswer);
        context.startActivity(intent);
    }

    protected HomeworkPresenter2 createHomeworkPresenter() {
        return new HomeworkPresenter2();
    }

    @Override
    public StatusView createTitleView() {
        titleBarView = new HomeworkQuestionTitleBar(this);
        return titleBarView;
    }

    @Override
    public int getLayoutId() {
        // Phones are locked to portrait before the layout is used; tablets keep the default
        // orientation.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_do_homework_sub_question_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("info");
            // Expects the nested Bundle that start and startWithAnswer put under "info".
            paperInfo = (BaseCreatePaperInfo) bundle.getSerializable("info");
            // 答案（可能为null）
            savedAnswer = intent.getStringExtra("answer");
        }
    }

    @Override
    protected void initViews() {
        // pageMode must be known before the title text visibility is set, because that call takes
        // it.
        pageMode = ((HomeworkPresenter2) presenter).getPaperMode(paperInfo);
        titleBarView.updateTextVisibility(submitted, pageMode);
        rootView = findViewById(R.id.do_homework_sub_question_rootView);
        viewPager = findViewById(R.id.do_homework_sub_question_viewPager);
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        // The ViewModel is scoped to this activity. Its current-index LiveData feeds the text-size
        // popup, and its jump-position LiveData receives answer-card jumps.
        viewModel = new ViewModelProvider(DoHomeworkSubQuestionActivity.this, factory).get(SubjectiveViewModel.class);
        analysisLiveData = viewModel.getCurrentIndex();
        titleBarView.getCheckAnswerText().setOnClickListener(this);
        titleBarView.getScantronText().setOnClickListener(this);
        titleBarView.getMarkText().setOnClickListener(this);
        titleBarView.getNotesText().setOnClickListener(this);
        titleBarView.getCollectText().setOnClickListener(this);

        // 传入答案时隐藏查看解析按钮
        if (savedAnswer != null) {
            titleBarView.getCheckAnswerText().setVisibility(View.GONE);
        } else {
            titleBarView.getCheckAnswerText().setVisibility(View.VISIBLE);
        }

        // Applies the night status bar at once if night mode is already on; later switches arrive
        // through the day_and_night_mode_switching subscriber.
        if (QuestionPageExtra.getNightMode()) {
            nightModeSwitching(true);
        }
    }

    @Override
    protected void initData() {
        // The callback is registered before any adapter exists, so the first onPageSelected after
        // setAdapter fills the title bar.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // currentPosition is stored before the guard, so the click handlers follow the
                // visible page even while questionList is not ready.
                currentPosition = position;
                super.onPageSelected(currentPosition);
                if (questionList == null || questionList.size() <= position) return;
                HomeworkQuestionInfo homeworkQuestionInfo = questionList.get(position);
                int count = questionList.size(); // 栏目下所有试题数量
                // The title shows a 1-based position and the total: position 2 of 5 questions
                // gives "3" and "5".
                titleBarView.bindTitle(homeworkQuestionInfo, String.valueOf(position + 1), String.valueOf(count), true, paperInfo.getPaperName());
                titleBarView.updateMark(homeworkQuestionInfo);
                // 传入答案时直接显示解析
                if (savedAnswer != null) {
                    // Changes the question's analysis type before the check-answer visibility
                    // below is decided from it.
                    homeworkQuestionInfo.setAnalysisType(1);
                }
                // The check-answer button is offered only in mode 0 with the global show-analysis
                // switch on; otherwise it is hidden whatever savedAnswer holds.
                if (pageMode == 0 && QuestionPageExtra.isShowAnalysis()) {
                    titleBarView.updateCheckAnswerVisibility(homeworkQuestionInfo);
                } else {
                    titleBarView.getCheckAnswerText().setVisibility(View.GONE);
                }
                titleBarView.updateCollect(homeworkQuestionInfo);
                // With 5 questions this is true only at position 4.
                onLastQuestion = (position == questionList.size() - 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (pageMode != 1) {
                    // On the last page there is nothing further to reveal, so a drag against the
                    // end reports zero offset pixels while dragging is true. That combination
                    // opens the same page as the answer-card button.
                    if (onLastQuestion && dragging && positionOffsetPixels == 0) {
                        ((HomeworkPresenter2) presenter).openHomeworkPage(DoHomeworkSubQuestionActivity.this, submitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), pageMode);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // True only while the user's finger is moving the pager; settling or idle resets
                // it.
                dragging = (state == ViewPager2.SCROLL_STATE_DRAGGING);
            }
        });
        titleBarView.getRightMoreIcon().setOnClickListener(this);
        titleBarView.getTimeText().setOnClickListener(this);
        titleBarView.getLeftIcon().setOnClickListener(this);
        ((HomeworkPresenter2) presenter).loadPaper(paperInfo);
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
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_question_title_bar_left_iv:
                onBack();
                break;
            case R.id.do_question_title_bar_right_more_iv:
                // Each per-question action leaves early while the list is absent or
                // currentPosition is past its end.
                if (questionList == null || questionList.size() <= currentPosition) break;
                HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
                HomeworkUtils.showTextSizePopup(this, rootView, true, analysisLiveData, questionInfo);
                break;
            case R.id.do_question_title_bar_time_tv:
                if (questionList == null) break;
                titleBarView.showAnswerSheet(questionList);
                break;
            case R.id.do_question_title_bar_check_answer_tv: //查看解析
                if (questionList == null || questionList.size() <= currentPosition) break;
                HomeworkQuestionInfo analysisQuestion = questionList.get(currentPosition);
                // Analysis type 1 is set before the button is refreshed, and showAnalysis then
                // broadcasts the question's index.
                analysisQuestion.setAnalysisType(1);
                titleBarView.updateCheckAnswerVisibility(analysisQuestion);
                showAnalysis(analysisQuestion);
                break;
            case R.id.do_question_title_bar_collect_tv: //收藏
                if (questionList == null || questionList.size() <= currentPosition) break;
                ((HomeworkPresenter2) presenter).toggleCollect(questionList.get(currentPosition));
                break;
            case R.id.do_question_title_bar_scantron_tv: //答题卡
                ((HomeworkPresenter2) presenter).openHomeworkPage(this, submitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), pageMode);
                break;
            case R.id.do_question_title_bar_mark_tv: //标记
                if (questionList == null || questionList.size() <= currentPosition) break;
                HomeworkQuestionInfo markQuestion = questionList.get(currentPosition);
                // Toggles between 0 and 1: |0 - 1| = 1 and |1 - 1| = 0.
                markQuestion.setIsMark(Math.abs(markQuestion.getIsMark() - 1));
                titleBarView.updateMark(markQuestion);
                break;
            case R.id.do_question_title_bar_notes_tv:
                if (questionList == null || questionList.size() <= currentPosition) break;
                StudyPopupHelper.showAddNotesPop(this, rootView, questionList.get(currentPosition), "2");
                break;
            default:
                break;
        }
        // Tracking runs for every click, including those whose case broke out early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Finds the question's index in questionList by equality and posts a SeeAnalysisBean with type
     * 1 and that index. The index is the flat list position, which is also the pager position.
     */
    public void showAnalysis(HomeworkQuestionInfo questionInfo) {
        int index = questionList.indexOf(questionInfo);
        questionList.set(index, questionInfo);
        SeeAnalysisBean seeAnalysisBean = new SeeAnalysisBean();
        seeAnalysisBean.setAnalysisType(1);
        seeAnalysisBean.setItemPosition(index);
        EventBus.getDefault().post(seeAnalysisBean, "question_see_analysis_homework");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("TAG", "onTrimMemory: 没内存了 开始回收了 级别是 = " + level);
        // Moderate and heavier pressure levels, plus running-critical, save progress and call
        // QuestionUtils.logout; lighter levels are ignored.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                saveProgress();
                QuestionUtils.logout(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void showHomeworkInfo(HomeworkInfo homeworkInfo) {
        this.homeworkInfo = homeworkInfo;
        // The flattened order defines the pager positions, and onJumpQuestionPosition also uses it
        // for answer-card jumps.
        questionList = HomeworkUtils.flattenQuestions(homeworkInfo.getQuestionTypeList());
        pagerAdapter = new DoHomeworkSubQuestionViewPagerAdapter(this);
        // Pages are set 100 ms later so the title bar has a measured height to pass to the
        // adapter.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("TAG", "getPaperSuccess: getTitleViewHeight = " + titleBarView.getTitleBarHeight());
                pagerAdapter.setAdapterData(questionList, titleBarView.getTitleBarHeight(), pageMode, paperInfo.getPaperScoreID());
                viewPager.setAdapter(pagerAdapter);
                // Keeps every question page alive. An empty list keeps the default limit, since
                // ViewPager2 rejects a limit of 0.
                if (!questionList.isEmpty()) {
                    viewPager.setOffscreenPageLimit(questionList.size()); // 预加载全部项
                }
            }
        }, 100);
        // The loading view is hidden at once, before the delayed pages appear.
        loadingView.hideView();
        // Check papers open the answer-card page straight after loading.
        if (paperInfo instanceof CheckHomeworkCreatePaperInfo) {
            ((HomeworkPresenter2) presenter).openHomeworkPage(this, submitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), pageMode);
        }

        // Mode 1 starts no timer and registers no question listener.
        if (pageMode == 1) return;
        HomeworkCommonInfo homeworkCommonInfo = homeworkInfo.getHomeworkCommonInfo();
        if (homeworkCommonInfo != null) {
            // Duration is in minutes: 45 gives a countdown of 2700 seconds. A zero duration or
            // missing common info starts an open timer capped at 6 * 60 * 60 = 21600 seconds.
            if (homeworkCommonInfo.getDuration() != 0) {
                titleBarView.startCountDown(homeworkCommonInfo.getDuration() * 60);
            } else {
                titleBarView.startTimerWithLimit(6 * 60 * 60, 0);
            }
        } else {
            titleBarView.startTimerWithLimit(6 * 60 * 60, 0);
        }
        titleBarView.setQuestionListener(this);
    }

    @Override
    public void showHomeworkMessage(String message) {
        showToast(message);
        titleBarView.getMarkText().setVisibility(View.GONE);
    }

    @Override
    public void setHomeworkEnabled(boolean enabled) {
        // When enabled is true, the current question's collect flag is flipped and the title bar
        // icon refreshed; false leaves it alone.
        if (enabled) {
            HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
            if (questionInfo.isCollect()) {
                questionInfo.setCollect(false);
            } else {
                questionInfo.setCollect(true);
            }
            titleBarView.updateCollect(questionInfo);
        }
    }

    @Subscriber(tag = "answer_card_jump_do_question_position")
    public void onJumpQuestionPosition(AnswerCardJumpPosition answerCardJumpPosition) {
        if (answerCardJumpPosition != null) {
            int jumpPositionGroup = answerCardJumpPosition.getGroupQuestionPosition(); //答题卡的索引
            // Negative answer-card positions are clamped to page 0. The whole jump object is then
            // posted to the ViewModel's jump-position LiveData.
            jumpPositionGroup = jumpPositionGroup < 0 ? 0 : jumpPositionGroup;
            viewPager.setCurrentItem(jumpPositionGroup, false);
            viewModel.getJumpPosition().postValue(answerCardJumpPosition);
        }
    }

    @Subscriber(tag = "day_and_night_mode_switching")
    public void nightModeSwitching(boolean nightMode) {
        if (nightMode) {
            setStatusBarColor(R.color.color_141414, false);
        } else {
            setStatusBarColor(R.color.color_ffffff, true);
        }
    }

    @Subscriber(tag = "submit_homework")
    public void onSavePaper(boolean isSavePaperPressed) {
        // false means the user asked to submit, so a confirmation comes first. true comes from a
        // confirmed popup or from onTimeUp, and it submits directly.
        if (!isSavePaperPressed) {
            int nullAnswerCount = HomeworkUtils.countUnanswered(questionList);

            // The answered count is size minus unanswered. With 10 questions, 10 unanswered shows
            // a toast and stays, 0 unanswered shows the all-complete popup, and 3 unanswered shows
            // the incomplete popup. An empty list also counts as nothing answered.
            if (questionList.size() - nullAnswerCount == 0) {
                // 全部未作答
                ToastUtil.showToast(this, getString(R.string.do_question_answer_sheet_to_answer_again_submit));
                return;
            } else if (questionList.size() - nullAnswerCount == questionList.size()) {
                StudyPopupHelper.showHandOverPaperPop(this, rootView, getString(R.string.do_question_answer_all_question_is_complete), new PositionCallback() {
                    @Override
                    public void selectPosition(int pos) {
                        onSavePaper(true);
                    }
                });
                return;
            } else {
                StudyPopupHelper.showHandOverPaperPop(this, rootView, getString(R.string.do_question_answer_all_question_is_no_complete), new PositionCallback() {
                    @Override
                    public void selectPosition(int pos) {
                        onSavePaper(true);
                    }
                });
                return;
            }
        }
        // 交卷：转换数据并提交
        titleBarView.pauseTimer();
        int totalDuration = titleBarView.getTimerDuration();
        HomeworkCommonInfo info = homeworkInfo.getHomeworkCommonInfo();
        // With a time limit, spent time is the limit minus what remains: a 30-minute limit with
        // 420 s left gives 1800 - 420 = 1380 s. Without a limit, the elapsed timer value is used.
        if (info != null && info.getDuration() != 0) {
            totalDuration = info.getDuration() * 60 - titleBarView.getTimerRemaining();
            info.setSpendTime(totalDuration);
            HomeworkUtils.storeQuestionInfo(info, questionList);
        }
        String json = JsonHelper.getInstance().getGson().toJson(((HomeworkPresenter2) presenter).buildSubmitInfo(questionList, paperInfo, totalDuration));
        Log.e("submit", "onSavePaper: userAnswer=" + json);
        ((HomeworkPresenter2) presenter).submitHomework(json);
    }

    @Override
    public void showHomeworkSubmit(SubmitHomeworkInfo homeworkResultInfo) {
        // 交卷成功：清除本地缓存，显示报告页或直接结束
        if (paperInfo instanceof LocalHomeworkCreatePaperInfo) {
            ((HomeworkPresenter2) presenter).deleteHomeworkCacheSilently(((LocalHomeworkCreatePaperInfo) paperInfo).getCacheBean());
        }
        // Switches to read-only mode, so back now just finishes and refreshPager marks every
        // question for analysis.
        submitted = true;
        pageMode = 1;
        // Only when the common info allows analysis does the page stay open, open the report and
        // show the analysis. Otherwise it shows a toast and closes.
        if (homeworkInfo.getHomeworkCommonInfo() != null && homeworkInfo.getHomeworkCommonInfo().isShowAnalysis()) {
            titleBarView.updateTextVisibility(submitted, pageMode);
            // Score and spent time from the result overwrite the local values before the report
            // page receives homeworkInfo.
            if (homeworkResultInfo.getResult() != null) {
                homeworkInfo.getHomeworkCommonInfo().setUserScore(homeworkResultInfo.getResult().getUserScore());
                homeworkInfo.getHomeworkCommonInfo().setSpendTime(homeworkResultInfo.getResult().getSpendTime());
            }
            HomeworkAnswerReportActivity.start(this, homeworkInfo, paperInfo.getPaperName(), false);
            refreshPager();
        } else {
            showMessage("交卷成功");
            finish();
        }
    }

    @Override
    public void showHomeworkFailure(String message) {
        showMessage(message);
        // Resuming lets the attempt go on after a failed submit, which paused the timer.
        titleBarView.resumeTimer();
    }

    @Override
    public void showHomeworkDone() {
        // Dismisses the loading dialog, such as the one shown by the save choice in onBack, and
        // then closes.
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    /**
     * Rebuilding the adapter rebinds every page with the current pageMode. In mode 1, each
     * question is first given analysis type 1.
     */
    public void refreshPager() {
        if (pageMode == 1) {
            for (int i = 0; i < questionList.size(); i++) {
                HomeworkQuestionInfo questionInfo = questionList.get(i);
                questionInfo.setAnalysisType(1);
            }
        }
        pagerAdapter = null;
        pagerAdapter = new DoHomeworkSubQuestionViewPagerAdapter(this);
        pagerAdapter.setAdapterData(questionList, titleBarView.getTitleBarHeight(), pageMode, paperInfo.getPaperScoreID());
        viewPager.setAdapter(pagerAdapter);
    }

    private void sendQuestionInfo() {
        // The timer stays paused while the list is posted to the subject answer page.
        titleBarView.pauseTimer();
        EventBus.getDefault().post(questionList, "get_subject_question_info");
    }

    private void resumeTiming() {
        titleBarView.resumeTimer();
    }

    @Subscriber(tag = "stop_timing_from_subject_answer_page")
    public void onStopTimingFromSubjectAnswerPage(int stopType) {
        // 1 pauses timing and posts the list; any other value resumes timing.
        if (stopType == 1) {
            sendQuestionInfo();
        } else {
            resumeTiming();
        }
    }

    public HomeworkQuestionInfo getCurrentQuestion() {
        // Returns a blank HomeworkQuestionInfo rather than null when no question sits at
        // currentPosition.
        HomeworkQuestionInfo questionInfo = new HomeworkQuestionInfo();
        if (questionList != null && questionList.size() > currentPosition) {
            questionInfo = questionList.get(currentPosition);
        }
        return questionInfo;
    }

    @Override
    public void onTimerTick() {
        //累加当前试题用时
        if (questionList != null && questionList.size() > currentPosition) {
            // Each tick adds one to the spend time of the question on screen only.
            HomeworkQuestionInfo questionInfoPreview = questionList.get(currentPosition);
            questionInfoPreview.setSpendTime(questionInfoPreview.getSpendTime() + 1);
        }
    }

    @Override
    public void onTimeUp() {
        // Time-up submits without any confirmation, taking the same path as a confirmed popup.
        onSavePaper(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBack so the exit prompts apply. Other keys return false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleBarView != null) {
            // Stops the timer, then resets the holder's type source and record id and clears the
            // night-mode listeners.
            titleBarView.stopTimer();
        }
        HomeworkHolder.getInstance().getParameter().setTypeSource("");
        HomeworkHolder.getInstance().getParameter().setQuesRecordID("");
        NightModeManager.getInstance().clearListeners();
    }

    public void onBack() {
        // Read-only mode has nothing to save or confirm.
        if (pageMode == 1) {
            finish();
            return;
        }

        // Do-homework papers with answer type 1 and locally cached papers can be saved; if nothing
        // is answered they close without asking.
        if ((paperInfo instanceof DoHomeworkCreatePaperInfo && paperInfo.getAnswerType() == 1)
                || paperInfo instanceof LocalHomeworkCreatePaperInfo) {

            if (HomeworkUtils.isAllUnanswered(questionList)) {
                finish();
                return;
            }

            StudyPopupHelper.showExitPop(this, rootView, paperInfo, new PositionCallback() {
                @Override
                public void selectPosition(int pos) {
                    // Choice 4 exits. Local papers ask the presenter to delete their cache and do
                    // not call finish here, while others finish. Choice 5 saves progress behind a
                    // loading dialog and also leaves the activity open.
                    if (pos == 4) {
                        if (paperInfo instanceof LocalHomeworkCreatePaperInfo) {
                            ((HomeworkPresenter2) presenter).deleteHomeworkCache(((LocalHomeworkCreatePaperInfo) paperInfo).getCacheBean());
                        } else {
                            finish();
                        }
                    } else if (pos == 5) {
                        // A paper that never loaded has nothing to save.
                        if (homeworkInfo == null || questionList == null) {
                            finish();
                            return;
                        }
                        CommonUtil.showLoadingDialog(DoHomeworkSubQuestionActivity.this);
                        saveProgress();
                    }
                }
            });
            return;
        }

        // Note and check papers close without a prompt.
        if (paperInfo instanceof HomeworkNoteCreatePaperInfo
                || paperInfo instanceof CheckHomeworkCreatePaperInfo) {
            finish();
            return;
        }

        // 其他类型
        if (HomeworkUtils.isAllUnanswered(questionList)) {
            finish();
            return;
        }

        StudyPopupHelper.showExitPop(this, rootView, paperInfo, new PositionCallback() {
            @Override
            public void selectPosition(int pos) {
                if (pos == 4) {
                    finish();
                }
            }
        });
    }

    /**
     * 保存作答进度（按类型分支）
     */
    private void saveProgress() {
        // Does nothing until the paper has loaded, so onTrimMemory before loading saves nothing.
        if (presenter == null || paperInfo == null || homeworkInfo == null || titleBarView == null) {
            return;
        }
        // Question state is copied into the common info before either cache call reads it.
        HomeworkUtils.storeQuestionInfo(homeworkInfo.getHomeworkCommonInfo(), questionList);

        // Local cache papers update their cache; do-homework papers save a new one.
        if (paperInfo instanceof LocalHomeworkCreatePaperInfo) {
            ((HomeworkPresenter2) presenter).updateHomeworkCache(((LocalHomeworkCreatePaperInfo) paperInfo).getCacheBean(), titleBarView.getTimerDuration());
        } else if (paperInfo instanceof DoHomeworkCreatePaperInfo) {
            ((HomeworkPresenter2) presenter).saveHomeworkCache(
                    ((DoHomeworkCreatePaperInfo) paperInfo).getHomework().getStartTime(),
                    ((DoHomeworkCreatePaperInfo) paperInfo).getHomework().getName(),
                    homeworkInfo.getTotalPoints(),
                    titleBarView.getRemainingTime(),
                    ((DoHomeworkCreatePaperInfo) paperInfo).getHomework().getId()
                            .intValue(),
                    homeworkInfo.getHomeworkCommonInfo());
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself; onTrimMemory passes it to QuestionUtils.logout.
        return this;
    }
}
