/*
 * Shows a paper's subjective questions in a ViewPager2, one page per question after the paper is
 * flattened. handleIntent reads the launch extras and initViews wires the title bar. initData asks
 * the presenter for the submit state and either restores a locally cached paper (sourceType 7) or
 * loads questions, and the presenter answers through showPaperInfo, which builds the adapter.
 * Title-bar taps go through onClick, the answer sheet reports back through onActivityResult and an
 * EventBus jump event, and showParseType picks whether currentPosition indexes questionList or
 * wrongQuestionList.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.QuesAnswer.activity.AskQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.widget.QuestionTitleBar;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionSubjectiveViewPagerAdapter;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.helper.QuestionPopupHelper;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionBankPresenter;
import com.talvivel.ruidaschool.questionbank.view.PaperInfoView;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 文件描述：主观题做题页面
 */
public class DoQuestionSubjectiveActivity extends BaseMvpActivity implements View.OnClickListener, PaperInfoView {

    private QuestionTitleBar questionView;
    private ViewPager2 viewPager;
    private RelativeLayout quizLayout, rootView;
    private QuestionSubjectiveViewPagerAdapter viewPagerAdapter;

    /**
     * sourceType drives most branches below: 7 restores from localCacheBean, 10 never shows the
     * ask-question entry, and it is switched to 9 once the paper is submitted.
     */
    private int sourceType, dataSource, paperType;//paperType：套卷类型
    /**
     * questionList stays null until showPaperInfo runs, which is why the click handlers check it
     * first; wrongQuestionList starts empty and is only filled by refreshQuestions in wrong-answer
     * mode.
     */
    private ArrayList<QuestionInfo> questionList, wrongQuestionList = new ArrayList<>();
    /**
     * currentPosition is an index into whichever list showParseType selects, so changing
     * showParseType without rebuilding the adapter leaves it pointing into the other list.
     */
    private int currentPosition, showParseType;//题目展示类型（0：全部题目；1：错题解析）
    private String[] params;
    private QuestionLocalCacheBean localCacheBean;
    private PaperInfo paperInfo;
    private String paperName;
    private int submitState = 0;//0：待答题；1：已交卷
    private MutableLiveData<Integer> pageLiveData;
    private SubjectiveViewModel viewModel;

    @Override
    protected Presenter createPresenter() {
        return createSubjectivePresenter();
    }

    protected QuestionBankPresenter createSubjectivePresenter() {
        return new QuestionBankPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras fall back to sourceType 1, dataSource 1 and paperType 0; localCacheBean
        // is only read when sourceType is 7.
        if (intent != null) {
            sourceType = intent.getIntExtra("sourceType", 1);
            dataSource = intent.getIntExtra("dataSource", 1);
            params = intent.getStringArrayExtra("params");
            paperName = intent.getStringExtra("paperName");
            paperType = intent.getIntExtra("paperType", 0);
            localCacheBean = (QuestionLocalCacheBean) intent.getSerializableExtra("questionLocalCacheBean");
        }
    }

    @Override
    public StatusView createTitleView() {
        questionView = new QuestionTitleBar(this);
        return questionView;
    }

    @Override
    protected void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.do_question_subjective_rootView);
        questionView.applyMode(sourceType);
        viewPager = (ViewPager2) findViewById(R.id.do_question_subjective_viewPager);
        quizLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_quiz_View);
        // NewInstanceFactory builds the view model with its no-argument constructor, and it is
        // scoped to this activity so the pager's pages can share it.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SubjectiveViewModel.class);
        pageLiveData = viewModel.getCurrentIndex();
        questionView.getScantronTv().setOnClickListener(this);
        questionView.getMarkTv().setOnClickListener(this);
        questionView.getNotesTv().setOnClickListener(this);
        questionView.getCollectTv().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        /**
         * 获取题目提交状态
         * 0：待答题；1：已交卷
         */
        submitState = ((QuestionBankPresenter) presenter).applyQuestionType(sourceType);
        /**
         * 根据来源类型，恢复本地做题进度或加载题目
         */
        if (sourceType == 7) {
            // A restored paper takes its type and name from the cache, replacing whatever the
            // intent supplied.
            paperType = localCacheBean.getPaperType();
            paperName = localCacheBean.getPaperName();
            ((QuestionBankPresenter) presenter).restoreLocalPaper(localCacheBean, rootView);
        } else {
            ((QuestionBankPresenter) presenter).loadQuestionsByType(dataSource, params);
        }
        //已交卷且来源类型不为10时显示提问入口
        if (sourceType != 10 && submitState == 1) {
            quizLayout.setVisibility(View.VISIBLE);
        }
        // The page callback stores currentPosition before anything else, so mark, note, collect
        // and the other handlers act on the page now on screen.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                super.onPageSelected(position);
                if (questionList != null && questionList.size() > position) {
                    QuestionInfo questionInfo;
                    int size = 0;
                    if (showParseType == 0) {
                        questionInfo = questionList.get(position);
                        size = questionList.size();
                    } else {
                        questionInfo = wrongQuestionList.get(position);
                        size = wrongQuestionList.size();
                    }
                    // Page numbers shown are 1-based: position 0 in a list of 12 shows "1" of
                    // "12".
                    questionView.bindQuestionInfo(questionInfo, String.valueOf(position + 1), String.valueOf(size));
                    questionView.setMarkSelected(questionInfo);
                }
            }
        });
        questionView.getMoreIv().setOnClickListener(this);
        questionView.getTimeTv().setOnClickListener(this);
        questionView.getBackIv().setOnClickListener(this);
        quizLayout.setOnClickListener(this);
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
    public void showLoadingState() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoadingState() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }


    /**
     * Only sourceType is passed, so params, paperName and the cache bean stay null and dataSource
     * falls back to 1 in handleIntent.
     */
    public static void start(Context context, int sourceType) {
        Intent intent = new Intent(context, DoQuestionSubjectiveActivity.class);
        intent.putExtra("sourceType", sourceType);
        context.startActivity(intent);
    }

    @Override
    public void showPaperInfo(PaperInfo paperInfo) {
        if (sourceType == 8) {
        }
        this.paperInfo = paperInfo;
        // The paper's question-type groups are flattened into a single list, and each element
        // becomes one pager page.
        questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        viewPagerAdapter = new QuestionSubjectiveViewPagerAdapter(this);
        viewPagerAdapter.setData(questionList, sourceType, questionView.getTitleBarHeight());
        viewPager.setAdapter(viewPagerAdapter);
        // Every page stays attached instead of being recycled. ViewPager2 rejects a limit of 0, so
        // the limit is only set when there are questions.
        if (!questionList.isEmpty()) {
            viewPager.setOffscreenPageLimit(questionList.size());
        }
        loadingView.hideView();
        if (sourceType != 3 &&
                sourceType != 6 &&
                sourceType != 2 &&
                sourceType != 10 &&
                sourceType == 7) {
            localCacheBean.getUsedDoQuestionTime();
        }
    }

    @Override
    public void showError(String message) {
        //交卷后切换为解析模式并打开答题卡
        if (paperInfo != null) {
            submitState = 1;
            showParseType = 0;//交卷之后默认展示全部题目
            sourceType = 9;
            questionView.applyMode(sourceType);
            quizLayout.setVisibility(View.VISIBLE);
            refreshQuestions();
            QuestionAnswerSheetActivity.launch(this, paperInfo, 10120, submitState, paperName);
            overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
        }
    }

    @Override
    public void setLoading(boolean isDowning) {
        // When the flag is true, the current question's collect state is flipped and the title bar
        // redrawn. getCurrentQuestion never returns null, so an empty list flips a throwaway
        // object.
        if (isDowning) {
            QuestionInfo questionInfo = getCurrentQuestion();
            if (questionInfo.isCollect()) {
                questionInfo.setCollect(false);
            } else {
                questionInfo.setCollect(true);
            }
            questionView.setCollected(questionInfo);
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses the dialog shown before cachePaperLocally in the back-button flow and closes
        // the screen.
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    @Override
    public void showPowerResult(AskQuestionPowerBean.ResultBean result) {
        if (questionList != null && questionList.size() > currentPosition) {
            QuestionInfo questionInfo;
            if (showParseType == 0) {
                questionInfo = questionList.get(currentPosition);
            } else {
                questionInfo = wrongQuestionList.get(currentPosition);
            }
            // Opens the ask page for the question on screen, passing its ID and the describe and
            // topic values from the result.
            AskQuestionActivity.start(this, "1", "", String.valueOf(questionInfo.getQuestionID()), result.getDescribe(), "", result.isIsTopic(), "", 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_question_title_bar_left_iv:
                // Special source types and papers with nothing answered close at once. Otherwise a
                // popup asks what to do: choice 5 scores the answers, shows a loading dialog and
                // caches the paper locally, and any other choice closes without saving.
                if (QuestionNavigator.isSpecialQuestionType(sourceType)) {
                    finish();
                } else if (QuestionUtils.isAllUnanswered(questionList)) {
                    finish();
                } else {
                    QuestionPopupHelper.showFinishTipsPopup(this, rootView, dataSource, new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            if (position == 5) {
                                if (paperInfo == null || questionList == null) {
                                    finish();
                                    return;
                                }
                                CommonUtil.showLoadingDialog(DoQuestionSubjectiveActivity.this);
                                QuestionNavigator.markAnswerResults(paperInfo.getCommonInfo(), questionList, questionView.getTimerValue(), paperName);
                                ((QuestionBankPresenter) presenter).cachePaperLocally(dataSource, sourceType, paperName, questionList.size(), paperInfo.getTotalPoints(), questionView.getTimerState(), paperType);
                            } else {
                                finish();
                                return;
                            }
                        }
                    });
                }
                break;
            case R.id.do_question_title_bar_mark_tv:
                if (questionList == null || questionList.size() <= currentPosition) {
                    break;
                }
                QuestionInfo questionInfo;
                if (showParseType == 0) {
                    questionInfo = questionList.get(currentPosition);
                } else {
                    questionInfo = wrongQuestionList.get(currentPosition);
                }
                // Toggles the mark flag between 0 and 1: abs(0 - 1) = 1 and abs(1 - 1) = 0.
                int isMark = Math.abs(questionInfo.isMark() - 1);
                questionInfo.setMark(isMark);
                questionView.setMarkSelected(questionInfo);
                break;
            case R.id.do_question_title_bar_scantron_tv:
                if (paperInfo == null) {
                    break;
                }
                //防止点击过快
                if (!ClickThrottle.isIntervalElapsed()) {
                    break;
                }
                // The request code tells onActivityResult what the sheet is for: 10110 before
                // submission leads to submitting, and 10120 afterwards picks the parse view.
                int requestCode = submitState == 0 ? 10110 : 10120;
                QuestionAnswerSheetActivity.launch(this, paperInfo, requestCode, submitState, paperName);
                overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
                break;
            case R.id.do_question_title_bar_time_tv://交卷
                if (questionList == null) {
                    break;
                }
                // Submission is started from the timer text; the title bar shows the confirm
                // dialog for the whole list.
                questionView.showSubmitDialog(questionList);
                break;
            case R.id.do_question_title_bar_notes_tv://笔记
                if (questionList == null || questionList.size() <= currentPosition) {
                    break;
                }
                QuestionInfo noteQuestion;
                if (showParseType == 0) {
                    noteQuestion = questionList.get(currentPosition);
                } else {
                    noteQuestion = wrongQuestionList.get(currentPosition);
                }
                QuestionPopupHelper.showAddNotePopup(this, rootView, noteQuestion, "2");
                break;
            case R.id.do_question_title_bar_collect_tv:
                if (questionList == null || questionList.size() <= currentPosition) {
                    break;
                }
                QuestionInfo favoriteQuestion;
                if (showParseType == 0) {
                    favoriteQuestion = questionList.get(currentPosition);
                } else {
                    favoriteQuestion = wrongQuestionList.get(currentPosition);
                }
                ((QuestionBankPresenter) presenter).addFavorite(favoriteQuestion);
                break;
            case R.id.do_question_title_bar_right_more_iv:
                if (questionList == null || questionList.size() <= currentPosition) {
                    break;
                }
                QuestionInfo currentQuestion;
                if (showParseType == 0) {
                    currentQuestion = questionList.get(currentPosition);
                } else {
                    currentQuestion = wrongQuestionList.get(currentPosition);
                }
                break;
            case R.id.do_question_subjective_quiz_View:
                // The selected flag is a two-tap gesture. The first tap slides the entry sideways
                // and hands it to the presenter's delayed slide-out; a second tap while it is
                // still selected clears the flag and asks the presenter for ask-question
                // permission.
                if (!quizLayout.isSelected()) {
                    CommonAnimationFactory.getTranslationX(this, quizLayout).start();
                    quizLayout.setSelected(true);
                    ((QuestionBankPresenter) presenter).slideOutAfterDelay(rootView, quizLayout);
                } else {
                    quizLayout.setSelected(false);
                    ((QuestionBankPresenter) presenter).askQuestion("1");
                }
                break;
        }
        // Every click, handled or not, is reported to the analytics tracker after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 答题卡跳转到指定题目位置
     *
     * @param position 跳转位置
     */
    @Subscriber(tag = "answer_card_jump_do_question_position")
    public void onJumpQuestionPosition(AnswerCardJumpPosition position) {
        // Answer-sheet positions refer to the full list, so the view is switched back to all
        // questions and rebuilt before jumping.
        showParseType = 0;
        refreshQuestions();
        if (position != null) {
            int currentItem = position.getGroupQuestionPosition();
            // A negative group position is clamped to 0 so setCurrentItem gets a valid index. The
            // jump happens without animation, and the full jump data is then posted to the view
            // model.
            if (currentItem < 0) {
                currentItem = 0;
            }
            viewPager.setCurrentItem(currentItem, false);
            viewModel.getJumpPosition().postValue(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only RESULT_OK reaches this switch. 10110 scores the answers with the current timer
        // value and submits the paper.
        switch (requestCode) {
            case 10110:
                QuestionNavigator.markAnswerResults(paperInfo.getCommonInfo(), questionList, questionView.getTimerValue(), paperName);
                ((QuestionBankPresenter) presenter).submitPaper(dataSource);
                break;
            case 10120:
                // If the sheet returns no data, the current showParseType and sourceType are kept
                // and only the pages are rebuilt.
                if (data != null) {
                    showParseType = data.getIntExtra("showParseType", 0);
                    sourceType = data.getIntExtra("sourceType", 9);
                }
                refreshQuestions();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the pager for the current mode, creating a new adapter each time so the pages are
     * recreated from scratch. After submission, every question is first given analysis type 1.
     */
    public void refreshQuestions() {
        if (submitState == 1) {
            for (int i = 0; i < questionList.size(); i++) {
                QuestionInfo questionInfo = questionList.get(i);
                questionInfo.setAnalysisType(1);
            }
        }
        if (showParseType == 0) {
            viewPagerAdapter = null;
            viewPagerAdapter = new QuestionSubjectiveViewPagerAdapter(this);
            viewPagerAdapter.setData(questionList, sourceType, questionView.getTitleBarHeight());
            viewPager.setAdapter(viewPagerAdapter);
        } else if (showParseType == 1) {
            // A question counts as wrong only when the user gave a non-empty answer that differs
            // from the correct one; blank answers are skipped. For a question with children, the
            // parent is added once if any child is wrong. For example, if two children have
            // answers "A" and "C" against "B" and "C", the parent is listed once.
            wrongQuestionList.clear();
            for (int i = 0; i < questionList.size(); i++) {
                QuestionInfo questionInfo = questionList.get(i);

                if (questionInfo.getChildQuestionList() != null && questionInfo.getChildQuestionList().size() != 0) {
                    ArrayList<QuestionInfo> childQuestionList = questionInfo.getChildQuestionList();
                    for (int j = 0; j < childQuestionList.size(); j++) {
                        QuestionInfo childQuestion = childQuestionList.get(j);
                        if (childQuestion.getUserAnswer() == null ||
                                TextUtils.isEmpty(childQuestion.getUserAnswer()) ||
                                TextUtils.equals(childQuestion.getUserAnswer(), childQuestion.getAnswer())) {
                            continue;
                        }

                        if (!wrongQuestionList.contains(questionInfo)) {
                            wrongQuestionList.add(questionInfo);
                        }

                    }
                } else {
                    if (questionInfo.getUserAnswer() == null ||
                            TextUtils.isEmpty(questionInfo.getUserAnswer()) ||
                            TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                        continue;
                    }
                    wrongQuestionList.add(questionInfo);
                }
            }
            viewPagerAdapter = null;
            viewPagerAdapter = new QuestionSubjectiveViewPagerAdapter(this);
            viewPagerAdapter.setData(wrongQuestionList, sourceType, questionView.getTitleBarHeight());
            viewPager.setAdapter(viewPagerAdapter);
        }

    }

    /**
     * 返回当前的题目
     */
    public QuestionInfo getCurrentQuestion() {

        // Falls back to a new empty QuestionInfo when there is no list or the index is out of
        // range, so callers never get null.
        QuestionInfo questionInfo = new QuestionInfo();
        if (questionList != null && questionList.size() > currentPosition) {
            if (showParseType == 0) {
                questionInfo = questionList.get(currentPosition);
            } else {
                questionInfo = wrongQuestionList.get(currentPosition);
            }
        }
        return questionInfo;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_do_question_subjective_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so none of the activity's default key handling runs
        // for any key.
        return false;
    }

}
