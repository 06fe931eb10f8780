/*
 * Runs one objective-question paper session: the create-paper info from the intent goes to
 * PaperPresenter2, and the paper it returns through showPaper is flattened into questionList and
 * paged by a ViewPager2. The title bar holds the per-question buttons and the timer, and each tick
 * and the time-up event come back here through its callback. The presenter calls the view methods
 * in the second half of the class. EventBus subscribers let the answer-report screen reset the
 * session, load the next set, filter the list or trigger a save. questionList, currentPosition,
 * fromType (0 while answering, 1 while showing analysis) and paperInfo are shared by all these
 * paths and are null or default until showPaper has run. Mock exams also keep a paper JSON and the
 * remaining countdown in QuestionPageExtra, keyed by the paper ID as a string.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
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
import com.talvivel.ruidaschool.quesbank.keyboard.ExamState;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.view.PaperAnswerView;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchCallback;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveQuestionViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.PaperPresenter2;
import com.talvivel.ruidaschool.quesbank.mode.entity.AIPaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubmitPaperData;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.quesbank.widget.FloatButton;
import com.talvivel.ruidaschool.quesbank.widget.QuestionTitleBar;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName ObjectDoQuestionActivity
 * @Description 做题页
 */
public class ObjectDoQuestionActivity extends BaseMvpActivity implements View.OnClickListener, QuesSearchCallback, PaperAnswerView {
    /**
     * Built in createTitleView, not found by id, so it exists before initViews reads it; it hosts
     * the timer and the mark, collect, notes, answer-card and submit controls.
     */
    private QuestionTitleBar titleBar;
    private FrameLayout rootView;
    private ViewPager2 viewPager;
    /**
     * Read from the "info" extra; onDoAgain and onNext may swap a RecordCreatePaperInfo for a new
     * DoObjCreatePaperInfo, and its save-paper flag is toggled as the session moves between
     * answering and reviewing.
     */
    private BaseCreatePaperInfo createInfo;
    private String[] createParams;
    /**
     * Starts as the create info's name and is overwritten by the server paper name in showPaper.
     */
    private String paperName;
    private ObjectiveQuestionViewPagerAdapter pagerAdapter;
    /**
     * Flat list of all questions, paged one per screen; refreshQuestionList may narrow it to
     * wrongly answered questions, so indices are only valid against the current contents.
     */
    private ArrayList<QuestionInfo> questionList;
    /**
     * Kept in step by onPageSelected and used by every per-question click, tick and callback as
     * the index into questionList.
     */
    private int currentPosition;
    private PaperInfo paperInfo;
    /**
     * 0 means answering with the timer running; 1 means reviewing with analysis shown, which
     * disables the swipe-to-answer-card and the timer start in showPaper.
     */
    private int fromType = 0;
    private int timerState;
    /**
     * True while the selected page is the last question; together with isDragging it drives the
     * jump to the answer card.
     */
    private boolean isLastPage = false;
    private boolean isTimed; //是否走计时逻辑
    private boolean isDragging = false;
    private FloatButton floatButton; //浮球
    /**
     * LiveData from the activity-scoped ObjectiveViewModel, handed to the text-size popup so it
     * can share the current page index.
     */
    private MutableLiveData<Integer> currentIndex;
    //答案报告接口调用需要多用到个content
    private String content = null;
    /**
     * Mock exam limit. It is taken from the saved remaining time when that is non-zero, else from
     * the create info; showPaper treats values above 60 as seconds and smaller ones as minutes.
     */
    private int countdownTime;

    /**
     * Delegates to createPresenter, so presenter is always a PaperPresenter2 and the casts in this
     * class hold.
     */
    protected Presenter newPresenter() {
        return createPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuestionTitleBar(this);
        return titleBar;
    }

    protected PaperPresenter2 createPresenter() {
        return new PaperPresenter2();
    }


    /**
     * Locks phones to portrait as a side effect of being asked for the layout; tablets keep free
     * rotation.
     */
    @Override
    public int getLayoutId() {
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_objective_do_question_layout;
    }

    /**
     * The create info travels as a Serializable extra under "info", matching the key handleIntent
     * reads.
     */
    public static void start(Context context, BaseCreatePaperInfo createPaperInfo) {
        Intent intent = new Intent(context, ObjectDoQuestionActivity.class);
        intent.putExtra("info", createPaperInfo);
        context.startActivity(intent);
    }

    /**
     * content is passed on unchanged to the answer-card page and the answer report.
     */
    public static void start(Context context, BaseCreatePaperInfo createPaperInfo, String content) {
        Intent intent = new Intent(context, ObjectDoQuestionActivity.class);
        intent.putExtra("info", createPaperInfo);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * If the "info" extra is missing, createInfo stays null and createParams and paperName stay
     * unset.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            createInfo = (BaseCreatePaperInfo) intent.getSerializableExtra("info");
            content = intent.getStringExtra("content");
            if (createInfo == null) {
                return;
            }
            createParams = createInfo.getCreatePaperParams();
            paperName = createInfo.getPaperName();
        }
    }

    /**
     * Runs only when restoring from a saved state; it reads the same "info" extra but not
     * "content", so content is not restored on this path.
     */
    @Override
    protected void handleSavedIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            createInfo = (BaseCreatePaperInfo) intent.getSerializableExtra("info");
            if (createInfo == null) {
                return;
            }
            createParams = createInfo.getCreatePaperParams();
            paperName = createInfo.getPaperName();
        }
    }

    /**
     * isTimed and fromType are derived from createInfo by the presenter, so createInfo must
     * already have been set from the intent.
     */
    @Override
    protected void initViews() {
        isTimed = ((PaperPresenter2) presenter).isPaperOrMockInfo(createInfo);
        fromType = ((PaperPresenter2) presenter).getCreatePaperSource(createInfo);
        titleBar.applyPaperVisibility(createInfo, fromType);
        rootView = findViewById(R.id.objective_do_question_rootView);
        viewPager = findViewById(R.id.objective_do_question_viewPager);
        floatButton = findViewById(R.id.do_question_objective_quiz_float_bt);
        floatButton.setSafeTop(0);
        // The title bar height is read 200 ms later instead of right away, giving the title bar
        // time to be laid out before the float button uses its height.
        floatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatButton.setTitleBarHeight(titleBar.getTitleBarHeight());
            }
        },200L);
        pagerAdapter = new ObjectiveQuestionViewPagerAdapter(this);
        // NewInstanceFactory creates the view model without arguments, and scoping it to this
        // activity keeps one instance per screen.
        ObjectiveViewModel objectiveHomeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ObjectiveViewModel.class);
        currentIndex = objectiveHomeViewModel.getCurrentIndex();
        // Applies the stored night mode at start-up; later switches arrive through the
        // day_and_night_mode_switching event.
        if (QuestionPageExtra.getNightMode()){
            nightModeSwitching(true);
            rootView.setBackgroundColor(ContextCompat.getColor(this,R.color.color_0A0A0A));
        }
    }

    /**
     * createPaper is answered later through showPaper or showError; everything below only wires up
     * listeners and does not wait for the paper.
     */
    @Override
    protected void initData() {
        ((PaperPresenter2) presenter).createPaper(createInfo);
        // Only in review mode is the ask-a-question float button shown, and even then not for
        // related (comprehensive) practice.
        if (fromType == 1) {  //查看解析
            if (createInfo instanceof RelatedCreatePaperInfo) {
                //综合练习查看解析，没有浮球
            } else {
                //试卷做题查看解析显示浮球
                floatButton.setVisibility(View.VISIBLE);
            }
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Stored before the bounds check so click handlers always see the page the user is
                // on, even while the list is still null.
                currentPosition = position;
                super.onPageSelected(position);
                if (questionList != null && questionList.size() > position) {
                    QuestionInfo questionInfo = questionList.get(position);
                    int size = questionList.size();
                    titleBar.bindQuestionInfoCustomTitle(questionInfo, String.valueOf(position + 1), String.valueOf(size), isTimed ? true : false, paperName);
                    titleBar.setMarkSelected(questionInfo);
                    titleBar.setCollected(questionInfo);
                    // The per-question analysis button appears only while answering, with analysis
                    // enabled in settings, and never in a mock exam.
                    if (fromType == 0 && QuestionPageExtra.isShowAnalysis()&&!(createInfo instanceof MockCreatePaperInfo)) {
                        titleBar.setAnalysisVisible(questionInfo);
                    } else {
                        titleBar.getCheckAnswerTv().setVisibility(View.GONE);
                    }
                    isLastPage = position == questionList.size() - 1;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (fromType == 1) {
                    return;
                }
                // positionOffsetPixels of 0 while dragging on the last page means the pager cannot
                // move any further. For example, with 20 questions a drag on page 19 opens the
                // answer card instead of scrolling.
                if (isLastPage && isDragging && positionOffsetPixels == 0) {
                    //到最后一页再滑 即跳转到答题卡  先只有拖动才能触发自动跳转
                    ((PaperPresenter2) presenter).openAnswerPage(ObjectDoQuestionActivity.this, createInfo, paperInfo, paperName, fromType, content);
                    return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // ViewPager2 reports 1 for SCROLL_STATE_DRAGGING, so this flag is true only during
                // a finger drag, not during a programmatic or settling scroll.
                isDragging = state == 1 ? true : false;
            }
        });

        // Every title bar control and the float button share onClick, which dispatches on the view
        // id.
        titleBar.getMoreIv().setOnClickListener(this);
        titleBar.getTimeTv().setOnClickListener(this);
        titleBar.getBackIv().setOnClickListener(this);
        titleBar.getScantronTv().setOnClickListener(this);
        titleBar.getMarkTv().setOnClickListener(this);
        titleBar.getNotesTv().setOnClickListener(this);
        titleBar.getCollectTv().setOnClickListener(this);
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
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * Receives the built paper. For mock exams, or when analysis is turned off, the first load
     * caches the paper JSON under its ID. A later load that finds both the cache and the
     * containsQuestionMock flag replaces the server copy with the cached one, so earlier answers
     * come back.
     */
    @Override
    public void showPaper(PaperInfo paperInfo) {
        //判断是否是模考考试
        if (createInfo instanceof MockCreatePaperInfo || !QuestionPageExtra.isShowAnalysis()) {
            //判断模考考试是否有缓存数据
            if (QuestionPageExtra.getObjectiveMock(paperInfo.getCommonInfo().getPaperID()+"") == null) {
                //缓存模考考试
                String json = new JsonHelper().getGson().toJson(paperInfo);
                QuestionPageExtra.setObjectiveMock(paperInfo.getCommonInfo().getPaperID()+"", json);
            } else if (QuestionPageExtra.getObjectiveMock(paperInfo.getCommonInfo().getPaperID()+"") != null && QuestionPageExtra.containsQuestionMock(paperInfo.getCommonInfo().getPaperID()+"")) {
                //判断模考考试是否有缓存,如果有则下载缓存数据
                paperInfo = new Gson().fromJson(QuestionPageExtra.getObjectiveMock(paperInfo.getCommonInfo().getPaperID()+""), PaperInfo.class);
                String json = new JsonHelper().getGson().toJson(paperInfo);
                System.out.println(json);
            }
        }

        // A saved remaining countdown is used only if present and non-zero; otherwise the create
        // info supplies the limit.
        if (QuestionPageExtra.containsQuestionCountDownTime(paperInfo.getCommonInfo().getPaperID()+"")) {
            if (QuestionPageExtra.getObjectiveCountDownTime(paperInfo.getCommonInfo().getPaperID()+"") != 0) {
                countdownTime = QuestionPageExtra.getObjectiveCountDownTime(paperInfo.getCommonInfo().getPaperID()+"");
            } else {
                countdownTime = createInfo.getCountdownTime();
            }
        } else {
            countdownTime = createInfo.getCountdownTime();
        }
        paperInfo.setUserScore(String.valueOf(paperInfo.getCommonInfo().getUserScore()));
        paperName = paperInfo.getCommonInfo().getPaperName();

        // Records open the report straight away, but the method still goes on to fill the pager
        // behind it so "do again" can reuse the data.
        if (createInfo instanceof RecordCreatePaperInfo) {
            //做题记录直接跳转答题卡页面
            ObjectAnswerReportActivity.start(this, paperInfo, paperName, true, content);
        }

        // Only a continued paper resumes its elapsed time; every other source starts from 0.
        int spendTime = 0;
        if (createInfo instanceof ContinueCreatePaperInfo) {
            //继续答题
            spendTime = paperInfo.getCommonInfo().getSpendTime();
        }
        this.paperInfo = paperInfo;
        questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        // The adapter is attached before its data is set, and setAdapterData receives fromType so
        // pages render either answer or analysis layouts.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setAdapterData(questionList, fromType, paperInfo);
        loadingView.hideView();
        //加载成功后才启动
        if (fromType == 1) {
            //执行查看解析逻辑
            return;
        }
        titleBar.setCallback(this);
        if (createInfo instanceof AIPaperCreatePaperInfo || createInfo instanceof PaperCreatePaperInfo) {
            // Assembled papers (AI and manual) get a 10800 limit and other papers 18000, both
            // resuming from spendTime.
            titleBar.startCountdown(10800, spendTime, ((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
        } else if (createInfo instanceof MockCreatePaperInfo) {
            // For example, countdownTime 45 is read as minutes and becomes 2700, while 90 is taken
            // as already in seconds and passed as 90. restartPaper, by contrast, always multiplies
            // by 60.
            if (countdownTime > 60) {
                titleBar.startCountdownAutoSubmit(countdownTime,((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
            } else {
                titleBar.startCountdownAutoSubmit(countdownTime * 60,((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
            }
        } else {
            titleBar.startCountdown(18000, spendTime, ((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
        }
        Log.e("TAG", "getPaperSuccess: " + "组卷成功" + " + " + "设置viewpager成功");
    }

    /**
     * Hides the mark button too, since there is no question to mark when loading failed.
     */
    @Override
    public void showError(String errorInfo) {
        showErrorView(errorInfo, "", false, null);
        titleBar.getMarkTv().setVisibility(View.GONE);
    }

    /**
     * Levels 15, 40, 60 and 80 are TRIM_MEMORY_RUNNING_CRITICAL, BACKGROUND, MODERATE and
     * COMPLETE. At these levels progress is saved as a temporary paper before QuestionUtils.logout
     * runs.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("TAG", "onTrimMemory: " + "没内存了 开始回收了 级别是 = " + level);
        if (level == 15 || level == 40 || level == 60 || level == 80) {
            autoSaveTemp();
            QuestionUtils.logout(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_question_title_bar_left_iv:
                handleBack();
                break;
            case R.id.do_question_title_bar_scantron_tv:
                //打开答题卡
                ((PaperPresenter2) presenter).openAnswerPage(this, createInfo, paperInfo, paperName, fromType, content);
                break;
            case R.id.do_question_title_bar_mark_tv:
                //打卡
                if (questionList != null && questionList.size() > currentPosition) {
                    QuestionInfo questionInfo = questionList.get(currentPosition);
                    // Flips the 0/1 mark flag: abs(1-1) gives 0 and abs(0-1) gives 1.
                    questionInfo.setMark(Math.abs(questionInfo.isMark() - 1));
                    titleBar.setMarkSelected(questionInfo);
                }
                break;
            case R.id.do_question_title_bar_notes_tv:
                //添加笔记
                if (questionList != null && questionList.size() > currentPosition) {
                    QuestionInfo questionInfo = questionList.get(currentPosition);
                    QuestionPopHelper.showAddNotesPop(ObjectDoQuestionActivity.this, rootView, questionInfo, "1");
                }
                break;
            case R.id.do_question_title_bar_right_more_iv:
                //设置
                if (questionList != null && questionList.size() > currentPosition) {
                    QuestionInfo questionInfo = questionList.get(currentPosition);
                    QuestionUtils.showTextSizePopup(this, rootView, true, currentIndex, questionInfo, "1");
                }
                break;
            case R.id.do_question_title_bar_check_answer_tv:
                //查看解析
                if (questionList != null && questionList.size() > currentPosition) {
                    QuestionInfo questionInfo = questionList.get(currentPosition);
                    // Sets the analysis type before refreshing the title bar and posting the
                    // event, so both see the question already in analysis state.
                    questionInfo.setAnalysisType(1);
                    titleBar.setAnalysisVisible(questionInfo);
                    showAnalysisQuestion(questionInfo);
                }
                break;
            case R.id.do_question_title_bar_collect_tv:
                //收藏
                if (questionList != null && questionList.size() > currentPosition) {
                    QuestionInfo questionInfo = questionList.get(currentPosition);
                    ((PaperPresenter2) presenter).collectQuestion(questionInfo);
                }
                break;
            case R.id.do_question_title_bar_time_tv:
                //交卷
                if (questionList == null) {
                    return;
                }
                if (createInfo instanceof MockCreatePaperInfo) {
                    return;
                }
                titleBar.showSubmitDialog(questionList);
                break;
            case R.id.do_question_objective_quiz_float_bt:
                //问答接口权限拉取
                ((PaperPresenter2) presenter).requestAskQuestionPower("1");
                break;
            default:
                break;
        }
    }

    //单题自动翻页
    @Subscriber(tag = "objective_auto_page_down")
    public void onObjectiveAutoPageDown(boolean autoPage) {
        if (!QuestionPageExtra.getSingleAutoPageUp()) {
            return;
        }
        if (currentPosition == questionList.size() - 1) {
            isLastPage = true;
            ((PaperPresenter2) presenter).openAnswerPage(ObjectDoQuestionActivity.this, createInfo, paperInfo, paperName, fromType, content);
            return;
        }
        if (!(createInfo instanceof MockCreatePaperInfo) && QuestionPageExtra.isShowAnalysis() ) {
            return;
        }
        viewPager.setCurrentItem(currentPosition + 1, false);
    }

    /**
     * 点击答题卡题目条目跳转
     *
     * @param event
     */
    @Subscriber(tag = "answer_card_jump_do_question_position")
    public void onJumpQuestionPosition(AnswerCardJumpPosition event) {
        if (event != null) {
            int position = event.getGroupQuestionPosition();
            if (position < 0) {
                position = 0;
            }
            if (event.getQuestionModelType() == 1) {
                refreshQuestionList(true);
            }
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 模考缓存
     */
    String mockJson;

    @Subscriber(tag = "objective_mock")
    public void onQuestionMock(PaperInfo value) {
        // Keeps the latest posted paper as JSON; nothing shown here reads it back.
        mockJson = new Gson().toJson(value);
    }

    /**
     * 夜间模式
     * true 夜间模式
     * false 日间模式
     */
    @Subscriber(tag = "day_and_night_mode_switching")
    public void nightModeSwitching(boolean nightModel) {
        if (nightModel) {
            setStatusBarColor(R.color.color_141414, false);
        } else {
            setStatusBarColor(R.color.color_ffffff, true);
        }
    }

    /**
     * 查看解析
     */
    @Subscriber(tag = "question_answer_report_check_analysis")
    public void onCheckAnalysis(boolean isCheckAnalysis) {
        refreshQuestionList(isCheckAnalysis);
    }

    /**
     * 再做一次
     */
    @Subscriber(tag = "question_answer_report_do_again")
    public void onDoAgain(int fromType) {
        this.fromType = fromType;
        floatButton.setVisibility(View.GONE);
        //判断是否是做题记录,如果来自做题记录的答题结果再做一次,此时createInfo是RecordCreatePaperInfo要转换为DoObjCreatePaperInfo
        if (createInfo instanceof RecordCreatePaperInfo) {
            createInfo = new DoObjCreatePaperInfo(paperInfo.getCommonInfo().getPaperName(), null);
        }
        createInfo.setSavePaper(false);
        restartPaper();
    }

    /**
     * 下一套继续做
     */
    @Subscriber(tag = "question_answer_report_do_next")
    public void onNext(int fromType) {
        this.fromType = fromType;
        floatButton.setVisibility(View.GONE);
        //判断是否是做题记录,如果来自做题记录的答题结果下一套继续做,此时createInfo是RecordCreatePaperInfo要转换为DoObjCreatePaperInfo
        if (createInfo instanceof RecordCreatePaperInfo) {
            createInfo = new DoObjCreatePaperInfo(paperInfo.getCommonInfo().getPaperName(), null);
        }
        createInfo.setSavePaper(false);
        ((PaperPresenter2) presenter).createPaper(createInfo);
    }

    /**
     * 保存试卷
     */
    @Subscriber(tag = "question_save_paper")
    public void onSavePaper(boolean markId) {
        int timerState = titleBar.getTimerState();
        if (createInfo instanceof MockCreatePaperInfo) {
            timerState = countdownTime * 60 - titleBar.getTimerTotal();
        }
        SubmitPaperData savePaperInfo = ((PaperPresenter2) presenter).buildSubmitData(questionList, paperInfo.getCommonInfo(), timerState);
        String data = JsonHelper.getInstance().getGson().toJson(savePaperInfo);
        // The timer keeps running until showSaveResult calls stopTimer. A save that never
        // reports success therefore leaves it running.
        titleBar.resumeTimer();
        ((PaperPresenter2) presenter).savePaper(data);
    }

    /**
     * 通知当前题目显示解析
     */
    public void showAnalysisQuestion(QuestionInfo info) {
        int indexOf = questionList.indexOf(info);
        questionList.set(indexOf, info);
        EventBus.getDefault().post(info, "single_question_see_analysis");
    }

    /**
     * 再做、再来一套，重新将对应列表的数据对做题记录进行清空操作，将做题页状态恢复至未做题状态
     */
    public void restartPaper() {
        questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        QuizHelper.resetAnswers(paperInfo.getCommonInfo(), questionList, paperName);
        titleBar.applyPaperVisibility(createInfo, fromType);
        titleBar.stopTimer();
        if (createInfo instanceof MockCreatePaperInfo) {
            titleBar.startCountdownAutoSubmit(countdownTime * 60,((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
        } else if (createInfo instanceof AIPaperCreatePaperInfo || createInfo instanceof PaperCreatePaperInfo) {
            //AI组卷和组卷都走10800
            titleBar.startCountdown(10800, 0, ((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
        } else {
            titleBar.startCountdown(18000, 0, ((PaperPresenter2) presenter).isPaperBasedInfo(createInfo));
        }
        pagerAdapter = new ObjectiveQuestionViewPagerAdapter(this);
        pagerAdapter.setAdapterData(questionList, fromType, paperInfo);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        //刷新上方信息
        titleBar.bindQuestionInfoCustomTitle(questionList.get(0), String.valueOf(1), String.valueOf(questionList.size()), isTimed ? true : false, paperName);
        titleBar.setMarkSelected(questionList.get(0));
        EventBus.getDefault().post(0, "clear_question_options");
    }

    /**
     * 交卷后，只展示做错的题目。或展示全部题目。
     *
     * @param isShowAll true 展示全部题目，false 只展示做错题目。
     */
    public void refreshQuestionList(boolean isShowAll) {
        if (isShowAll) {
            //未答的题目也展示
            questionList.clear();
            questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        } else {
            //只展示错题
            ArrayList<QuestionInfo> mQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                //如果用户答案不为空,并且答案与用户答案不相同
                if (!TextUtils.isEmpty(questionList.get(i).getUserAnswer()) && !TextUtils.equals(questionList.get(i).getUserAnswer(), questionList.get(i).getAnswer())) {
                    mQuestionList.add(questionList.get(i));
                }
            }
            questionList.clear();
            questionList.addAll(mQuestionList);
        }
        // In review mode every remaining question is switched to the analysis layout before the
        // adapter is refreshed.
        if (fromType == 1) {
            //刷新所有题目，显示解析布局
            for (int i = 0; i < questionList.size(); i++) {
                questionList.get(i).setAnalysisType(1);
            }
        }
        // The pager always returns to the first item, and the title bar is updated only when the
        // list is not empty, since a filter can leave no wrong questions.
        pagerAdapter.setAdapterData(questionList, fromType, paperInfo);
        pagerAdapter.updateNotify();
        viewPager.setCurrentItem(0, false);
        if (!questionList.isEmpty()) {
            titleBar.bindQuestionInfoCustomTitle(questionList.get(0), String.valueOf(1), String.valueOf(questionList.size()), isTimed ? true : false, paperName);
            titleBar.setMarkSelected(questionList.get(0));
        }
    }

    /**
     * When enabled is true, flips the collected state of the question at currentPosition and
     * records "收藏" or "取消收藏" to match; false does nothing.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            //列表中是否有试题，有的话直接更新收藏状态
            QuestionInfo questionInfo = questionList.get(currentPosition);
            if (questionInfo.isCollect()) {
                //取消收藏
                questionInfo.setCollect(false);
                ((PaperPresenter2) presenter).trackQuestionOperation(questionInfo.getTitle(), String.valueOf(questionInfo.getQuestionID()), "取消收藏");
            } else {
                //去收藏
                questionInfo.setCollect(true);
                ((PaperPresenter2) presenter).trackQuestionOperation(questionInfo.getTitle(), String.valueOf(questionInfo.getQuestionID()), "收藏");
            }
            titleBar.setCollected(questionInfo);
        }
    }

    /**
     * Mock exams are not paused: their countdown is restarted from the time left. Other papers
     * pause their timer.
     */
    @Override
    public void pauseTiming() {
        if (createInfo instanceof MockCreatePaperInfo) {
            titleBar.startCountdownAutoSubmit(titleBar.getTimerTotal(),true);
        } else {
            titleBar.pauseTimer();
        }
    }

    /**
     * Stops the timer first. A mock exam clears its cached paper and countdown, posts the success
     * event and closes after 200 ms. Any other paper takes the server score, switches to review
     * mode (fromType 1, saved flag on), opens the report, restores the full list and tells the
     * pages to show analysis.
     */
    @Override
    public void showSaveResult(SavePaperInfo.ResultBean resultBean) {
        titleBar.stopTimer();
        if (createInfo instanceof MockCreatePaperInfo) {
            ((PaperPresenter2) presenter).trackFinishTest(paperInfo, paperName, countdownTime);
            //删除缓存数据
            QuestionPageExtra.deleteObjectiveMock(paperInfo.getCommonInfo().getPaperID()+"");
            //删除缓存倒计时
            QuestionPageExtra.deleteObjectiveCountDownTime(paperInfo.getCommonInfo().getPaperID()+"");
            ToastUtil.showToast(this, "交卷成功");
            EventBus.getDefault().post(true, "save_paper_success_for_mock_exam");
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
            return;
        }
        paperInfo.setUserScore(String.valueOf(resultBean.getUserScore()));
        paperInfo.getCommonInfo().setUserScore(resultBean.getUserScore());

        //已提交过卷后，状态为已提交。那么再做则是 -> 1.再做  2.做题解析
        fromType = 1;
        createInfo.setSavePaper(true);
        titleBar.applyPaperVisibility(createInfo, fromType);//刷新交卷按钮状态
        floatButton.setVisibility(View.VISIBLE);
        ObjectAnswerReportActivity.start(ObjectDoQuestionActivity.this, paperInfo, paperName, true, content);

        refreshQuestionList(true);

        //通知显示解析
        EventBus.getDefault().post(1, "question_see_analysis");
        ((PaperPresenter2) presenter).trackSubmitPaper(paperInfo, paperName, titleBar.getTimerState());
    }

    /**
     * Used when the screen has to close with a loading dialog still open.
     */
    @Override
    public void dismissLoadingAndFinish() {
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    /**
     * Opens the ask-question screen for the question on screen, passing on the description and
     * topic flag from the permission result.
     */
    @Override
    public void showPowerInfo(AskQuestionPowerBean.ResultBean data) {
        if (questionList != null && questionList.size() > currentPosition) {
            AskQuestionActivity.start(ObjectDoQuestionActivity.this, "1", "", String.valueOf(questionList.get(currentPosition).getQuestionID()),
                    data.getDescribe(), "",
                    data.isIsTopic(), "", 0);
        }
    }

    /**
     * Adds one unit per tick to the question being viewed, so time is charged to whichever page is
     * showing when the tick arrives.
     */
    @Override
    public void onTimerTick() {
        if (questionList != null && questionList.size() > currentPosition) {
            //时间增加(用于计时上传)
            QuestionInfo questionInfo = questionList.get(currentPosition);
            questionInfo.setSpendTime(questionInfo.getSpendTime() + 1);
        }
    }

    /**
     * Time running out goes through the same save path as a save event.
     */
    @Override
    public void onTimeUp() {
        onSavePaper(true);
    }

    @Subscriber(tag = "add_notes_success")
    public void addNotes(QuestionInfo info){
        ((PaperPresenter2) presenter).trackQuestionOperation(info.getTitle(), String.valueOf(info.getQuestionID()), "添加笔记");
    }
    // 键盘监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    /**
     * Stops the timer and resets the shared singletons (quiz parameters, night-mode listeners,
     * exam state) so the next screen starts without this session's data.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleBar != null) {
            titleBar.stopTimer();
        }
        QuizSession.getInstance().getDoQuestionParameter().setTypeSource("");
        NightModeManager.getInstance().clearListeners();
        ExamState.getInstance().clear();
    }

    /**
     * Checks in order: when QuizHelper.shouldSavePaper holds, the screen just closes; if nothing
     * was answered, the mock cache is dropped and it closes; otherwise the exit popup decides.
     */
    public void handleBack() {
        if (QuizHelper.shouldSavePaper(createInfo)) {
            finish();
            return;
        }
        if (QuestionUtils.isAllUnanswered(questionList)) {
            QuestionPageExtra.deleteObjectiveMock(paperInfo.getCommonInfo().getPaperID()+"");
            finish();
            return;
        }
        QuestionPopHelper.showExitPop(ObjectDoQuestionActivity.this, rootView, createInfo, new PositionCallback() {
            @Override
            public void selectPosition(int position) {
                // In a mock exam only option 4 closes the screen, after storing the time left
                // under the paper ID so showPaper can resume it. Other options keep the exam open.
                if (createInfo instanceof MockCreatePaperInfo) {
                    if (position == 4) {
                        QuestionPageExtra.setObjectiveCountDownTime(paperInfo.getCommonInfo().getPaperID()+"",titleBar.getTimerTotal());
                        finish();
                    }
                    return;
                }
                // Option 5 saves progress to the server. The screen closes in showTempPaper,
                // not here.
                if (position == 5) {
                    // Without a loaded paper there is nothing to save, so option 5 then just
                    // closes the screen.
                    if (paperInfo == null || questionList == null) {
                        finish();
                        return;
                    }
                    CommonUtil.showLoadingDialog(ObjectDoQuestionActivity.this);
                    autoSaveTemp();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Saves progress as a temporary paper using the elapsed timer state. It is skipped for mock
     * exams and whenever the presenter, paper or list is missing. The reply comes back through
     * showTempPaper, or showEmpty.
     */
    private void autoSaveTemp() {
        if (createInfo instanceof MockCreatePaperInfo) {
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

        SubmitPaperData savePaperInfo = ((PaperPresenter2) presenter).buildSubmitData(
                questionList,
                paperInfo.getCommonInfo(),
                titleBar.getTimerState());

        String data = JsonHelper.getInstance()
                .getGson()
                .toJson(savePaperInfo);

        ((PaperPresenter2) presenter).saveTempPaper(data);
    }

    /**
     * Completes option 5 of the exit popup: the temporary save is done, so the loading dialog goes
     * and the screen closes.
     */
    @Override
    public void showTempPaper(SaveTempPaperInfo info) {
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    /**
     * Only dismisses the loading dialog; the screen stays open.
     */
    @Override
    public void showEmpty() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
