/*
 * Runs one objective homework paper as a swipeable question pager, from loading the paper through
 * timing, submitting, reviewing answers and saving progress. The paper descriptor comes from the
 * launch intent and goes to the presenter, which calls back into showHomework with the loaded
 * homework. That callback flattens the questions into questionList, fills the pager and starts the
 * title bar's timer. Title-bar clicks, pager callbacks and EventBus subscribers all act on the
 * question at currentPosition. The shared mode and isSubmitted flags switch the screen into a
 * read-only review state after submitting, and saveProgress writes a cache when the user leaves or
 * memory runs low.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.adapter.DoHomeworkObjQuestionViewPagerAdapter;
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
import com.talvivel.ruidaschool.study.presenter.HomeworkPresenter;
import com.talvivel.ruidaschool.study.views.HomeworkSubmitView;
import com.talvivel.ruidaschool.study.widget.HomeworkQuestionTitleBar;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 做作业 客观题目 题目界面
 */
public class DoHomeworkObjQuestionActivity extends BaseMvpActivity implements
        View.OnClickListener, QuesSearchCallback, HomeworkSubmitView {

    private RelativeLayout rootView;

    private ViewPager2 viewPager;

    /**
     * Current-index LiveData taken from the ObjectiveViewModel in initViews and handed to the text
     * size popup.
     */
    private MutableLiveData<Integer> liveData;

    private BaseCreatePaperInfo paperInfo;

    private String answerName;

    private HomeworkInfo homeworkInfo;

    private ArrayList<HomeworkQuestionInfo> questionList;

    private HomeworkQuestionTitleBar bottomBar;

    private DoHomeworkObjQuestionViewPagerAdapter adapter;

    /**
     * Index into questionList of the page the pager last selected; every title-bar action and
     * timer tick uses it.
     */
    private int currentPosition;

    private boolean isRecheck;

    /**
     * Set only when the activity is launched through startWithAnswer; when non-null, the
     * check-answer button is hidden and each selected question gets analysis type 1.
     */
    private String userAnswer = null;        //用户答案

    private boolean isSubmitted = false;        //是否交卷

    private boolean isLastPage = false;

    private boolean isDragging = false;

    /**
     * Paper mode from the presenter, also set to 1 after a successful submit; in mode 1 no timer
     * runs, back simply finishes and the last-page drag no longer opens the answer sheet.
     */
    private int mode = 0;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The three starters share the extra key "info" for the paper; handleIntent reads it together
     * with the optional "answer" and "answerName" extras.
     */
    public static void start(Context context, BaseCreatePaperInfo paperInfo) {
        Intent intent = new Intent(context, DoHomeworkObjQuestionActivity.class);
        intent.putExtra("info", paperInfo);
        context.startActivity(intent);
    }

    public static void startWithAnswer(Context context, BaseCreatePaperInfo paperInfo, String rightAnswer) {
        Intent intent = new Intent(context, DoHomeworkObjQuestionActivity.class);
        intent.putExtra("info", paperInfo);
        intent.putExtra("answer", rightAnswer);
        context.startActivity(intent);
    }

    public static void startWithAnswerName(Context context, BaseCreatePaperInfo paperInfo, String answerName) {
        Intent intent = new Intent(context, DoHomeworkObjQuestionActivity.class);
        intent.putExtra("info", paperInfo);
        intent.putExtra("answerName", answerName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Actions that read the current question first check that questionList is loaded and long
        // enough, because clicks can arrive before showHomework has run.
        switch (view.getId()) {
            case R.id.do_question_title_bar_left_iv:
                handleBack();
                break;
            case R.id.do_question_title_bar_right_more_iv:
                if (null != questionList && questionList.size() > currentPosition) {
                    HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
                    HomeworkUtils.showTextSizePopup(this, rootView, true, liveData, questionInfo);
                }
                break;
            case R.id.do_question_title_bar_time_tv:
                if (null == questionList) {
                    break;
                }
                bottomBar.showAnswerSheet(questionList);
                break;
            case R.id.do_question_title_bar_check_answer_tv:
                if (null != questionList && questionList.size() > currentPosition) {
                    HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
                    // Analysis type 1 marks the question as showing its answer; the bar and any
                    // EventBus subscribers then render the analysis.
                    questionInfo.setAnalysisType(1);
                    bottomBar.updateCheckAnswerVisibility(questionInfo);
                    postSingleAnalysis(questionInfo);
                }
                break;
            case R.id.do_question_title_bar_scantron_tv:
                ((HomeworkPresenter) presenter).openAnswerPage(this, isSubmitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), mode);
                break;
            case R.id.do_question_title_bar_mark_tv:
                if (null != questionList && questionList.size() > currentPosition) {
                    HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
                    //标记
                    questionInfo.setIsMark(Math.abs(questionInfo.getIsMark() - 1));
                    bottomBar.updateMark(questionInfo);
                }
                break;
            case R.id.do_question_title_bar_notes_tv:
                if (null != questionList && questionList.size() > currentPosition) {
                    HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
                    //笔记
                    StudyPopupHelper.showAddNotesPop(this, rootView, questionInfo, "1");
                }
                break;
            case R.id.do_question_title_bar_collect_tv:
                if (null != questionList && questionList.size() > currentPosition) {
                    HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
                    ((HomeworkPresenter) presenter).collectQuestion(questionInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the question back at its own index in questionList and broadcasts it on the
     * single-analysis EventBus tag so the displayed page can show its analysis.
     */
    public void postSingleAnalysis(HomeworkQuestionInfo questionInfo) {
        int position = questionList.indexOf(questionInfo);
        questionList.set(position, questionInfo);
        EventBus.getDefault().post(questionInfo, "single_question_see_analysis_homework");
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
        ToastUtil.showToast(getContext(), message);
    }

    protected HomeworkPresenter newPresenter() {
        return new HomeworkPresenter();
    }

    @Override
    public StatusView createTitleView() {
        // The title bar made here is kept as bottomBar; initViews, the timer and every status
        // update go through this one instance.
        bottomBar = new HomeworkQuestionTitleBar(this);
        return bottomBar;
    }

    @Override
    public LoadingView createLoadingView() {
        loadingView = new com.talvivel.ruidaschool.quesbank.widget.LoadingView(this);
        return loadingView;
    }

    @Override
    public int getLayoutId() {
        // On phones the screen is locked to portrait, while tablets keep their default
        // orientation.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_do_homework_obj_question_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (null != intent) {
            // paperInfo must be set here before initViews runs, since mode, isRecheck and the
            // paper creation in initData all read it.
            paperInfo = (BaseCreatePaperInfo) intent.getSerializableExtra("info");
            userAnswer = intent.getStringExtra("answer");
            answerName = intent.getStringExtra("answerName");
        }
    }

    @Override
    protected void initViews() {
        // mode and isRecheck come from the presenter's reading of the paper type; isRecheck is
        // passed to the title each time a page is bound.
        mode = ((HomeworkPresenter) presenter).getPaperMode(paperInfo);
        isRecheck = ((HomeworkPresenter) presenter).isLocalOrDoHomework(paperInfo);
        bottomBar.updateTextVisibility(isSubmitted, mode);
        rootView = (RelativeLayout) findViewById(R.id.do_homework_obj_question_rootView);
        viewPager = (ViewPager2) findViewById(R.id.do_homework_obj_question_viewPager);
        adapter = new DoHomeworkObjQuestionViewPagerAdapter(this);
        liveData = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ObjectiveViewModel.class).getCurrentIndex();
        if (QuestionPageExtra.getNightMode()) {
            nightModeSwitching(true);
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_0A0A0A));
        }
        // Launching with a known answer hides the check-answer button from the start; otherwise it
        // is shown.
        if (userAnswer != null) {
            bottomBar.getCheckAnswerText().setVisibility(View.GONE);
        } else {
            bottomBar.getCheckAnswerText().setVisibility(View.VISIBLE);
        }
        bottomBar.getRightMoreIcon().setOnClickListener(this);
        bottomBar.getTimeText().setOnClickListener(this);
        bottomBar.getLeftIcon().setOnClickListener(this);
        bottomBar.getCheckAnswerText().setOnClickListener(this);
        bottomBar.getScantronText().setOnClickListener(this);
        bottomBar.getMarkText().setOnClickListener(this);
        bottomBar.getNotesText().setOnClickListener(this);
        bottomBar.getCollectText().setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The callback is registered before the paper loads, so its methods check questionList
        // because pages can be reported while the list is still null.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // currentPosition is stored before anything else so clicks and timer ticks on the
                // new page act on the right question.
                currentPosition = position;
                super.onPageSelected(position);
                if (questionList != null && questionList.size() > position) {
                    HomeworkQuestionInfo questionInfo = questionList.get(position);
                    int total = questionList.size();
                    //滑动的时候修改标题
                    bottomBar.bindTitle(questionInfo, String.valueOf(position + 1), String.valueOf(total), isRecheck, paperInfo.getPaperName());
                    //切换的时候改变标记的状态
                    bottomBar.updateMark(questionInfo);
                    //切换的时候改变收藏的状态
                    bottomBar.updateCollect(questionInfo);
                    //查看答案
                    if (userAnswer != null) {
                        questionInfo.setAnalysisType(1);
                    }
                    // With an answerName extra the check-answer button stays hidden on every page;
                    // otherwise its visibility follows the question's own state.
                    if (answerName != null) {
                        bottomBar.getCheckAnswerText().setVisibility(View.GONE);
                    } else {
                        bottomBar.updateCheckAnswerVisibility(questionInfo);
                    }
                    // Remembered for onPageScrolled, which needs to know the user is on the last
                    // page.
                    isLastPage = position == questionList.size() - 1;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // After submitting (mode 1) swiping past the end does nothing.
                if (mode == 1) {
                    return;
                }
                //自动跳转到答题卡
                if (isLastPage && isDragging && positionOffsetPixels == 0) {
                    ((HomeworkPresenter) presenter).openAnswerPage(DoHomeworkObjQuestionActivity.this, isSubmitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), mode);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //ViewPager2.SCROLL_STATE_DRAGGING 正在拖动
                isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            }
        });
        // The presenter loads the paper and answers through showHomework; with no paper nothing
        // loads.
        if (paperInfo != null) {
            ((HomeworkPresenter) presenter).createPaper(paperInfo);
        }
    }

    @Override
    public void showHomework(HomeworkInfo homeworkInfo) {
        this.homeworkInfo = homeworkInfo;
        // Question groups are flattened into one list so a pager position maps directly to one
        // question.
        questionList = HomeworkUtils.flattenQuestions(homeworkInfo.getQuestionTypeList());
        viewPager.setAdapter(adapter);
        adapter.setAdapterData(questionList, mode);
        loadingView.hideView();
        // Check papers open the answer sheet right after loading instead of leaving the user on
        // the first question.
        if (paperInfo instanceof CheckHomeworkCreatePaperInfo) {
            ((HomeworkPresenter) presenter).openAnswerPage(this, isSubmitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), mode);
        }
        if (mode == 1) {
            return;
        }
        HomeworkCommonInfo commonInfo = homeworkInfo.getHomeworkCommonInfo();
        // A set duration in minutes becomes a countdown in seconds, e.g. 30 minutes gives 30 * 60
        // = 1800 seconds.
        if (commonInfo != null && commonInfo.getDuration() != 0) {
            int duration = commonInfo.getDuration() * 60;
            bottomBar.startCountDown(duration);
        } else {
            //没有设置时长时的计时上限（秒）
            final int limitTime = 21600;
            // With no duration the bar counts up from 0 and is capped at 21600 seconds (6 hours).
            bottomBar.startTimerWithLimit(limitTime, 0);
        }
        // Registered last, after the timer is started, as the bar's question listener; onTimerTick
        // and onTimeUp below are this activity's callbacks for timer events.
        bottomBar.setQuestionListener(this);
    }

    @Override
    public void showSubmitFailure(String message) {
        showToast(message);
        bottomBar.getMarkText().setVisibility(View.GONE);
    }

    /**
     * On a successful collect request this flips the current question's collect flag, so a second
     * successful call undoes the first, and the bar is refreshed.
     */
    @Override
    public void setSubmitEnabled(boolean isSuccess) {
        if (isSuccess) {
            HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
            if (questionInfo.isCollect()) {
                questionInfo.setCollect(false);
            } else {
                questionInfo.setCollect(true);
            }
            bottomBar.updateCollect(questionInfo);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("TAG", "onTrimMemory: 没内存了 开始回收了 级别是 = " + level);
        // Only these four trim levels save progress and call logout; lighter levels do nothing.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_BACKGROUND ||
                level == TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_COMPLETE) {
            saveProgress();
            QuestionUtils.logout(getContext());
        }
    }

    @Subscriber(tag = "submit_homework")
    public void onSavePaper(boolean event) {
        //获取作用时长,提交作业,时间就释放了所以先暂停
        bottomBar.pauseTimer();
        int duration = bottomBar.getTimerDuration();
        HomeworkCommonInfo info = homeworkInfo.getHomeworkCommonInfo();
        // For a countdown the bar holds time remaining, so time spent is total minus remaining:
        // with 30 minutes and 600 seconds left, 1800 - 600 = 1200 seconds.
        if (null != info && info.getDuration() != 0) {
            int length = bottomBar.getTimerRemaining();
            int remainTime = info.getDuration() * 60;
            duration = remainTime - length;
        }
        // This local userAnswer shadows the field and holds the JSON submit payload built from
        // every question, the paper and the spent duration.
        String userAnswer = JsonHelper.getInstance().getGson().toJson(((HomeworkPresenter) presenter).buildSubmitInfo(questionList, paperInfo, duration));
        Log.e("submit", "onSavePaper: userAnswer=" + userAnswer);
        //提交答案
        ((HomeworkPresenter) presenter).submitHomework(userAnswer);
    }

    /**
     * After a successful submit a local paper's cache is deleted, and the screen switches to mode
     * 1 so back finishes and no auto-jump happens.
     */
    @Override
    public void showSubmitResult(SubmitHomeworkInfo submitHomeworkInfo) {
        //删除本地缓存 重刷
        if (this.paperInfo instanceof LocalHomeworkCreatePaperInfo) {
            ((HomeworkPresenter) presenter).deleteHomeworkCacheSilently(((LocalHomeworkCreatePaperInfo) this.paperInfo).getCacheBean());
        }
        isSubmitted = true;
        mode = 1;
        //判断是否是练习 进行是否跳转到报告
        if (homeworkInfo.getHomeworkCommonInfo() != null && homeworkInfo.getHomeworkCommonInfo().isShowAnalysis()) {
            bottomBar.updateTextVisibility(isSubmitted, mode);
            if (submitHomeworkInfo.getResult() != null) {
                homeworkInfo.getHomeworkCommonInfo().setUserScore(submitHomeworkInfo.getResult().getUserScore());
                homeworkInfo.getHomeworkCommonInfo().setSpendTime(submitHomeworkInfo.getResult().getSpendTime());
            }
            HomeworkAnswerReportActivity.start(this, homeworkInfo, paperInfo.getPaperName(), true);
            refreshQuestions(true);
            EventBus.getDefault().post(1, "question_see_analysis");
        } else {
            showMessage("交卷成功");
            finish();
        }
    }


    @Override
    public void showHomeworkError(String error) {
        // Resumes the timer that onSavePaper paused, so a failed submit does not freeze the clock.
        showMessage(error);
        bottomBar.resumeTimer();
    }

    @Override
    public void showSubmitSuccess() {
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    @Subscriber(tag = "homework_objective_auto_page_down")
    public void onObjectiveAutoPageDown(boolean event) {
        //判断是否允许当前设置的自动翻页
        if (!QuestionPageExtra.getSingleAutoPageUp()) {
            return;
        }
        //自动翻页
        if (currentPosition == questionList.size() - 1) {
            isLastPage = true;
            ((HomeworkPresenter) presenter).openAnswerPage(this, isSubmitted, paperInfo, homeworkInfo, paperInfo.getPaperName(), mode);
        } else {
            int nextIndex = currentPosition + 1;
            viewPager.setCurrentItem(nextIndex);
        }
    }

    @Subscriber(tag = "question_answer_report_check_analysis")
    public void onCheckAnalysis(boolean isCheckAnalysis) {
        // true reloads the full list and false keeps only the wrong answers; see refreshQuestions.
        refreshQuestions(isCheckAnalysis);
    }

    /**
     * 允许答题中心跳转回做题界面
     */
    @Subscriber(tag = "answer_card_jump_do_question_position")
    public void onJumpQuestionPosition(AnswerCardJumpPosition jumpPosition) {
        if (jumpPosition != null) {
            int position = jumpPosition.getGroupQuestionPosition();
            // A negative position is clamped to 0 so setCurrentItem gets a valid index.
            if (position < 0) {
                position = 0;
            }
            // Model type 1 reloads the full question list before the jump, so the position indexes
            // the complete paper rather than a filtered one.
            if (jumpPosition.getQuestionModelType() == 1) {
                refreshQuestions(true);
            }
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * true rebuilds the full list from homeworkInfo. false keeps only wrong answers, filtering the
     * current list in place. Afterwards the pager, title and mark are reset to item 0 when any
     * item remains.
     */
    public void refreshQuestions(boolean isCheckAnalysis) {
        if (isCheckAnalysis) {
            questionList.clear();
            //获取数据
            questionList = HomeworkUtils.flattenQuestions(homeworkInfo.getQuestionTypeList());
        } else {
            //创建一个集合用来存放错题的信息
            ArrayList<HomeworkQuestionInfo> newList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                // A question is kept only when it was answered and the answer differs: with answer
                // "A", user answer "B" is kept, while "" (unanswered) and "A" are dropped.
                if (!TextUtils.isEmpty(questionList.get(i).getUserAnswer()) && !TextUtils.equals(questionList.get(i).getUserAnswer(),
                        questionList.get(i).getAnswer())) {
                    newList.add(questionList.get(i));
                }
            }
            // The current list object is reused, so the filtered items replace its contents in
            // place.
            questionList.clear();
            questionList.addAll(newList);
        }
        // After submitting every remaining question is set to show its analysis.
        if (mode == 1) {
            for (int i = 0; i < questionList.size(); i++) {
                //设置查看答案的标记
                questionList.get(i).setAnalysisType(1);
            }
        }
        // The pager is reset to item 0 without animation, since the old position may not exist in
        // the new list.
        adapter.setAdapterData(questionList, mode);
        adapter.notifyDataSetChanged();
        //重新滚动到第0项
        viewPager.setCurrentItem(0, false);
        // An empty result, such as no wrong answers, leaves the title and mark untouched.
        if (questionList.isEmpty()) {
            return;
        }
        //设置标题
        bottomBar.bindTitle(questionList.get(0), String.valueOf(1), String.valueOf(questionList.size()), isRecheck, paperInfo.getPaperName());
        //设置标记
        bottomBar.updateMark(questionList.get(0));
    }

    @Subscriber(tag = "day_and_night_mode_switching")
    public void nightModeSwitching(boolean isCheckNight) {
        if (isCheckNight) {
            // Dark status bar for night mode and white for day; the second argument differs
            // between the two colors.
            setStatusBarColor(R.color.color_141414, false);
        } else {
            setStatusBarColor(R.color.color_ffffff, true);
        }
    }

    @Override
    public void onTimerTick() {                               //增加做题计时
        // Each tick adds one to the spend time of the question on screen, so per-question time
        // follows which page was showing.
        if (null != questionList && questionList.size() > currentPosition) {
            HomeworkQuestionInfo questionInfo = questionList.get(currentPosition);
            int spendTime = questionInfo.getSpendTime();
            spendTime++;
            questionInfo.setSpendTime(spendTime);
        }
    }

    @Override
    public void onTimeUp() {                               //交卷
        // When the countdown ends the paper is submitted the same way as a manual submit.
        onSavePaper(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to handleBack so unsaved answers can trigger the exit popup;
        // other keys return false here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped so it cannot keep ticking after the screen is gone; the shared
        // homework type source and night-mode listeners are also reset.
        if (bottomBar != null) {
            bottomBar.stopTimer();
        }

        HomeworkHolder.getInstance().getParameter().setTypeSource("");
        NightModeManager.getInstance().clearListeners();
    }

    public void handleBack() {
        // Three cases: after submit it just closes; answer-type-1 do-homework papers and local
        // papers offer a popup that can save progress; other papers close at once for notes and
        // check papers, or confirm before leaving.
        if (mode == 1) {
            finish();
        } else if ((paperInfo instanceof DoHomeworkCreatePaperInfo && paperInfo.getAnswerType() == 1)
                || paperInfo instanceof LocalHomeworkCreatePaperInfo) {
            // When nothing has been answered there is nothing to lose, so the popup is skipped.
            if (HomeworkUtils.isAllUnanswered(questionList)) {
                finish();
            } else {
                StudyPopupHelper.showExitPop(this, rootView, paperInfo, new PositionCallback() {
                    @Override
                    public void selectPosition(int position) {
                        // Popup position 4 deletes a local paper's cache or closes other papers;
                        // position 5 saves progress behind a loading dialog once the homework is
                        // loaded, and otherwise closes.
                        if (position == 4) {
                            if (paperInfo instanceof LocalHomeworkCreatePaperInfo) {
                                ((HomeworkPresenter) presenter).deleteHomeworkCache(((LocalHomeworkCreatePaperInfo) paperInfo).getCacheBean());
                            } else {
                                finish();
                            }
                        } else if (position == 5) {
                            if (homeworkInfo != null && questionList != null) {
                                CommonUtil.showLoadingDialog(DoHomeworkObjQuestionActivity.this);
                                saveProgress();
                            } else {
                                finish();
                            }
                        }
                    }
                });
            }
        } else {
            if (paperInfo instanceof HomeworkNoteCreatePaperInfo || paperInfo instanceof CheckHomeworkCreatePaperInfo) {
                finish();
                return;
            }
            if (HomeworkUtils.isAllUnanswered(questionList)) {
                finish();
            } else {
                StudyPopupHelper.showExitPop(this, rootView, paperInfo, new PositionCallback() {
                    @Override
                    public void selectPosition(int position) {
                        // Only popup position 4 closes here; any other choice keeps the user on
                        // the paper.
                        if (position == 4) {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Each guard returns quietly, because this also runs from onTrimMemory, where the screen may
     * not be fully set up.
     */
    private void saveProgress() {
        if (presenter == null) {
            return;
        }
        if (paperInfo == null) {
            return;
        }
        if (homeworkInfo == null) {
            return;
        }
        if (bottomBar == null) {
            return;
        }

        // Current answers are written into the homework's common info before either cache call.
        HomeworkUtils.storeQuestionInfo(homeworkInfo.getHomeworkCommonInfo(), questionList);
        //离线缓存
        if (paperInfo instanceof LocalHomeworkCreatePaperInfo) {
            // A local paper updates its existing cache entry with the elapsed timer duration.
            LocalHomeworkCreatePaperInfo localInfo = (LocalHomeworkCreatePaperInfo) paperInfo;
            ((HomeworkPresenter) presenter).updateHomeworkCache(localInfo.getCacheBean(), bottomBar.getTimerDuration());
        } else if (paperInfo instanceof DoHomeworkCreatePaperInfo) {
            // Only do-homework papers save a new cache; other papers store nothing here. This
            // local variable shadows the field, so the loaded homework is reached through
            // this.homeworkInfo.
            DoHomeworkCreatePaperInfo homeworkInfo = (DoHomeworkCreatePaperInfo) paperInfo;
            ((HomeworkPresenter) presenter).saveHomeworkCache(
                    homeworkInfo.getHomework().getStartTime(),
                    paperInfo.getPaperName(),
                    this.homeworkInfo.getTotalPoints(),
                    bottomBar.getTimerDuration(),
                    homeworkInfo.getHomework().getId(),
                    this.homeworkInfo.getHomeworkCommonInfo()
            );
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAskPower(AskQuestionPowerBean.ResultBean askPower) {

    }
}
