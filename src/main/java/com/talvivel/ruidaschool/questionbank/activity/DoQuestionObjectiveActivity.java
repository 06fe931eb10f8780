/*
 * Runs a paged quiz over objective questions shown in a ViewPager2, with a title bar for timer,
 * marks, notes, favourites and the answer sheet. Intent extras choose the source, and initData
 * asks the PaperPresenter to open a local cache or load by type. The presenter later calls
 * showPaperInfo, which flattens the paper into the questions list and builds the adapter. The
 * fields currentPosition and showParseType pick the current question: index into questions when
 * showParseType is 0, otherwise into wrongQuestions. Answer-sheet results and event-bus messages
 * switch into review or move between pages through reloadQuestions and setCurrentItem.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.app.Activity;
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
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.helper.QuestionPopupHelper;
import com.talvivel.ruidaschool.questionbank.presenter.PaperPresenter;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.questionbank.view.QuestionPowerView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionObjectiveViewPagerAdapter;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 客观题
 */
public class DoQuestionObjectiveActivity extends BaseMvpActivity implements View.OnClickListener, QuestionPowerView {

    private ViewPager2 viewPager;
    private QuestionTitleBar objectiveView;
    private RelativeLayout quizLayout;
    private RelativeLayout rootView;
    private QuestionObjectiveViewPagerAdapter pagerAdapter;
    /**
     * Mode code from the intent, default 1. In this class 7 reopens a local cache, 9 is the review
     * mode set after an error, and 10 keeps the quiz layout hidden.
     */
    private int sourceType;
    /**
     * Passed to the presenter for loading and saving, and to the finish popup.
     */
    private int dataSource;
    /**
     * Null until showPaperInfo runs, which is why most handlers check it for null before indexing.
     */
    private ArrayList<QuestionInfo> questions;
    /**
     * Rebuilt by reloadQuestions when showParseType is 1, and used instead of questions whenever
     * showParseType is not 0.
     */
    private ArrayList<QuestionInfo> wrongQuestions = new ArrayList<>(); //错题列表
    private PaperInfo paperInfo;
    private String[] params;
    private String paperName;

    /**
     * Updated in onPageSelected and used as an index into whichever list showParseType selects.
     */
    private int currentPosition;
    /**
     * Set from the presenter's setQuestionType. 0 picks request code 10110 for the answer sheet,
     * and 1 shows the quiz layout and forces every question into analysis type 1 on reload.
     */
    private int quizMode = 0;
    /**
     * 0 pages through all questions, 1 pages through the wrong ones only.
     */
    private int showParseType;
    private MutableLiveData<Integer> pageLiveData;
    private int paperType;

    /**
     * Comes only from the intent and is dereferenced without a check when sourceType is 7, so that
     * mode needs the extra.
     */
    private QuestionLocalCacheBean localCache;

    /**
     * Every handler casts presenter to PaperPresenter, so an override of createObjectivePresenter
     * must return one.
     */
    @Override
    protected Presenter createPresenter() {
        return createObjectivePresenter();
    }

    protected PaperPresenter createObjectivePresenter() {
        return new PaperPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent the fields keep their Java defaults (0 and null), not the extra
        // defaults below.
        if (intent != null) {
            sourceType = intent.getIntExtra("sourceType", 1);
            dataSource = intent.getIntExtra("dataSource", 1);
            params = intent.getStringArrayExtra("params");
            paperName = intent.getStringExtra("paperName");
            paperType = intent.getIntExtra("paperType", 0);
            localCache = (QuestionLocalCacheBean) intent.getSerializableExtra("questionLocalCacheBean");
        }
    }


    @Override
    public StatusView createTitleView() {
        // objectiveView is created here, and initViews and initData call it without a null check,
        // so they rely on this having run first.
        objectiveView = new QuestionTitleBar(this);
        return objectiveView;
    }

    @Override
    protected void initViews() {
        objectiveView.applyMode(sourceType);

        viewPager = findViewById(R.id.do_question_objective_viewPager);
        rootView = findViewById(R.id.do_question_objective_rootView);
        quizLayout = findViewById(R.id.do_question_objective_quiz_View);

        // NewInstanceFactory builds the view model with its no-argument constructor, scoped to
        // this activity's store.
        ObjectiveViewModel viewModel = new ViewModelProvider(
                this,
                new ViewModelProvider.NewInstanceFactory()
        ).get(ObjectiveViewModel.class);

        pageLiveData = viewModel.getCurrentIndex();
    }

    @Override
    protected void initData() {
        quizMode = ((PaperPresenter) presenter).setQuestionType(sourceType);
        // For a local cache, the paper type and name stored in the cache replace the intent
        // values.
        if (sourceType == 7) {
            paperType = localCache.getPaperType();
            paperName = localCache.getPaperName();
            ((PaperPresenter) presenter).openLocalCache(localCache);
        } else {
            ((PaperPresenter) presenter).loadQuestionsByType(dataSource, params);
        }
        // The quiz entry shows only when quizMode is 1 and sourceType is not 10.
        if (quizMode == 1) {
            if (sourceType != 10) {
                quizLayout.setVisibility(View.VISIBLE);
            }
        }
        // Keeps currentPosition in sync and refreshes the title bar with a 1-based index. For
        // example, position 2 in a list of 20 shows "3" of "20".
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                super.onPageSelected(position);
                if (questions != null && questions.size() > position) {
                    QuestionInfo info;
                    int size;
                    if (showParseType == 0) {
                        info = questions.get(position);
                        size = questions.size();
                    } else {
                        info = wrongQuestions.get(position);
                        size = wrongQuestions.size();
                    }
                    objectiveView.bindQuestionInfo(info, String.valueOf(position + 1), String.valueOf(size));
                    objectiveView.setMarkSelected(info);
                }
            }
        });
        // All title-bar controls and the quiz layout route to onClick below.
        objectiveView.getMoreIv().setOnClickListener(this);
        objectiveView.getTimeTv().setOnClickListener(this);
        objectiveView.getBackIv().setOnClickListener(this);
        objectiveView.getScantronTv().setOnClickListener(this);
        objectiveView.getMarkTv().setOnClickListener(this);
        objectiveView.getNotesTv().setOnClickListener(this);
        objectiveView.getCollectTv().setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        // Each early return calls trackViewOnClick itself, because returning skips the call at the
        // end of the method.
        switch (view.getId()) {
            case R.id.do_question_objective_quiz_View:
                // The first tap slides the layout in and has the presenter hide the tip after a
                // delay. The second tap asks the presenter for question rights, and the answer
                // arrives in showPowerResult.
                if (!quizLayout.isSelected()) {
                    CommonAnimationFactory.getTranslationX(this, quizLayout).start();
                    quizLayout.setSelected(true);
                    ((PaperPresenter) presenter).hideTipWithDelay(rootView, quizLayout);
                } else {
                    quizLayout.setSelected(false);
                    ((PaperPresenter) presenter).askQuestion("1");
                }
                break;
            case R.id.do_question_title_bar_left_iv:
                // In analysis modes, or when nothing has been answered, leaving needs no
                // confirmation.
                if (QuestionNavigator.shouldShowAnalysis(sourceType)) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (QuestionUtils.isAllUnanswered(questions)) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                QuestionPopupHelper.showFinishTipsPopup(this,
                        rootView, dataSource,
                        new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                // Popup choice 5 saves before leaving. Any other choice just
                                // finishes.
                                if (position == 5) {
                                    // Without a loaded paper there is nothing to mark or save.
                                    if (paperInfo == null || questions == null) {
                                        finish();
                                        return;
                                    }
                                    // This dialog is dismissed by hideProgress, which also
                                    // finishes the screen.
                                    CommonUtil.showLoadingDialog(DoQuestionObjectiveActivity.this);
                                    QuestionNavigator.markAnswerResults(paperInfo.getCommonInfo(),
                                            questions, objectiveView.getTimerValue(), paperName);
                                    ((PaperPresenter) presenter).saveLocalPaper(dataSource, sourceType, paperName,
                                            questions.size(), paperInfo.getTotalPoints(),
                                            objectiveView.getTimerState(), paperType);
                                } else finish();
                            }
                        });
                break;
            case R.id.do_question_title_bar_right_more_iv:
                if (questions == null || questions.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                QuestionInfo info;
                if (showParseType == 0) {
                    info = questions.get(currentPosition);
                } else {
                    info = wrongQuestions.get(currentPosition);
                }
                break;
            case R.id.do_question_title_bar_time_tv:
                // The submit dialog needs the question list.
                if (questions == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                objectiveView.showSubmitDialog(questions);
                break;
            case R.id.do_question_title_bar_mark_tv:
                if (questions == null || questions.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                QuestionInfo markQuestion;
                if (showParseType == 0) {
                    markQuestion = questions.get(currentPosition);
                } else {
                    markQuestion = wrongQuestions.get(currentPosition);
                }
                // Toggles the mark flag between 0 and 1: abs(0 - 1) = 1 and abs(1 - 1) = 0.
                markQuestion.setMark(Math.abs(markQuestion.isMark() - 1));
                objectiveView.setMarkSelected(markQuestion);
                break;
            case R.id.do_question_title_bar_notes_tv:
                if (questions == null || questions.size() <= currentPosition) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                QuestionInfo noteQuestion;
                if (showParseType == 0) {
                    noteQuestion = questions.get(currentPosition);
                } else {
                    noteQuestion = wrongQuestions.get(currentPosition);
                }
                QuestionPopupHelper.showAddNotePopup(this, rootView, noteQuestion, "1");
                break;
            case R.id.do_question_title_bar_collect_tv:
                // The presenter's result comes back through setLoading, which flips the collect
                // flag only on success.
                if (questions != null && questions.size() > currentPosition) {
                    QuestionInfo questionBean;
                    if (showParseType == 0) {
                        questionBean = questions.get(currentPosition);
                    } else {
                        questionBean = wrongQuestions.get(currentPosition);
                    }
                    ((PaperPresenter) presenter).addCollection(questionBean);
                }
                break;
            case R.id.do_question_title_bar_scantron_tv:
                if (paperInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Skips launches that come too soon after a previous click, so the sheet is not
                // opened twice.
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                int requestCode;
                // 10110 is used while answering (quizMode 0) and 10120 otherwise. onActivityResult
                // branches on these same codes.
                if (quizMode == 0) {
                    requestCode = 10110;
                } else {
                    requestCode = 10120;
                }
                QuestionAnswerSheetActivity.launch(this,
                        paperInfo, requestCode,
                        quizMode, paperName);
                //默认是左右切换动画，换成上下动画
                overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 开启自动翻页时跳到下一题
     */
    @Subscriber(tag = "objective_auto_page_down")
    public void onObjectiveAutoPageDown(boolean isAutoPageDown) {
        // The boolean argument is ignored, and only the QuestionPageExtra flag decides. ViewPager2
        // clamps the index, so on the last page this stays put.
        if (QuestionPageExtra.getSingleAutoPageUp()) {
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }


    /**
     * 从答题卡跳转到指定题目
     */
    @Subscriber(tag = "answer_card_jump_do_question_position")
    public void onJumpQuestionPosition(AnswerCardJumpPosition jumpPosition) {
        // Goes back to the full list first. reloadQuestions moves to page 0, then the jump below
        // overrides that.
        showParseType = 0;
        reloadQuestions();

        if (jumpPosition != null) {
            int position = jumpPosition.getGroupQuestionPosition();
            // Negative group positions are clamped to the first question. Passing false jumps
            // without a smooth scroll.
            if (position < 0) {
                position = 0;
            }
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void showPaperInfo(PaperInfo paperInfo) {
        if (sourceType == 8) {

        }
        this.paperInfo = paperInfo;
        // A fresh adapter is built on every call, so a repeated load replaces the pages rather
        // than appending to them.
        questions = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        pagerAdapter = new QuestionObjectiveViewPagerAdapter(this);
        pagerAdapter.setData(questions, sourceType);
        viewPager.setAdapter(pagerAdapter);
        loadingView.hideView();

        if (sourceType == 7) {
            localCache.getUsedDoQuestionTime();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // An error is only acted on once a paper is loaded. It then switches to review: quizMode 1
        // and sourceType 9, the quiz entry shown, all questions set to analysis, and the answer
        // sheet opened with code 10120.
        if (paperInfo != null) {
            quizMode = 1;
            showParseType = 0;
            sourceType = 9;
            objectiveView.applyMode(9);
            quizLayout.setVisibility(View.VISIBLE);
            reloadQuestions();
            QuestionAnswerSheetActivity.launch(this,
                    paperInfo, 10120,
                    quizMode, paperName);
            //默认是左右切换动画，换成上下动画
            overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
        }
    }

    @Override
    public void setLoading(boolean isSuccess) {
        // On failure the collect flag stays as it was. On success it is flipped on the current
        // question and the title bar is redrawn. This reads questions or wrongQuestions without a
        // null check.
        if (isSuccess) {
            QuestionInfo info;
            if (showParseType == 0) {
                info = questions.get(currentPosition);
            } else {
                info = wrongQuestions.get(currentPosition);
            }
            if (info.isCollect()) {
                info.setCollect(false);
            } else {
                info.setCollect(true);
            }
            objectiveView.setCollected(info);
        }
    }

    @Override
    public void hideProgress() {
        // Ends the save path started from the finish popup.
        CommonUtil.dismissLoadingDialog();
        finish();
    }

    @Override
    public void showPowerResult(AskQuestionPowerBean.ResultBean powerResult) {
        QuestionInfo info;
        // The ask screen is opened for the current question's ID, with the description and topic
        // flag taken from the rights result.
        if (questions != null && questions.size() > currentPosition) {
            if (showParseType == 0) {
                info = questions.get(currentPosition);
            } else {
                info = wrongQuestions.get(currentPosition);
            }
            AskQuestionActivity.start(this,
                    "1", "",
                    String.valueOf(info.getQuestionID()),
                    powerResult.getDescribe(),
                    "", powerResult.isIsTopic(),
                    "", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped here so it does not keep running after the screen is gone.
        if (objectiveView != null) {
            objectiveView.stopTimer();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before the super call, so super.onActivityResult only runs for OK
        // results.
        if (resultCode != Activity.RESULT_OK) { //如果不是OK，直接返回
            return;
        }
        switch (requestCode) {
            // After answering, results are marked with the elapsed timer value and saved under the
            // current dataSource.
            case 10110:
                //更新数据
                QuestionNavigator.markAnswerResults(paperInfo.getCommonInfo(),
                        questions, objectiveView.getTimerValue(), paperName);
                //保存客观题数据
                ((PaperPresenter) presenter).savePaperByType(dataSource);
                break;
            case 10120:
                // Without returned data the current showParseType and sourceType stay. With data,
                // missing extras default to 0 and 9.
                if (data != null) {
                    showParseType = data.getIntExtra("showParseType", 0);
                    sourceType = data.getIntExtra("sourceType", 9);
                }
                reloadQuestions();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重载所有数据
     */
    public void reloadQuestions() {
        //切换模式后，必须把答案都解析出来
        if (quizMode == 1) {
            // In quiz mode every question is switched to analysis type 1 before the adapter
            // rebinds, so answers show on every page.
            for (int i = 0; i < questions.size(); i++) {
                questions.get(i).setAnalysisType(1);
            }
        }
        // Values of showParseType other than 0 and 1 leave the pages untouched.
        if (showParseType == 0) {
            pagerAdapter.setData(questions, sourceType);
            pagerAdapter.refresh();
            int position = 0;
            //viewpager默认切换到第一页
            viewPager.setCurrentItem(position, false);
            //修改顶部数据content以及收藏等对应的状态
            objectiveView.bindQuestionInfo(questions.get(position), String.valueOf(1), String.valueOf(questions.size()));
            objectiveView.setMarkSelected(questions.get(position));
        } else if (showParseType == 1) {
            // A question counts as wrong only if it has a non-empty user answer that is not
            // exactly equal to the correct answer string. For example, "A" against "AB" is wrong,
            // and an unanswered question is skipped.
            wrongQuestions.clear();
            //如果该题的用户选择的答案不为空（用户做过的题），且用户选择的答案和正确答案不相同，则是错误的题
            for (int i = 0; i < questions.size(); i++) {
                if (!TextUtils.isEmpty(questions.get(i).getUserAnswer())) {
                    if (!TextUtils.equals(questions.get(i).getUserAnswer(), questions.get(i).getAnswer())) {
                        wrongQuestions.add(questions.get(i));
                    }
                }
            }

            pagerAdapter.setData(wrongQuestions, sourceType);
            pagerAdapter.refresh();
            int position = 0;
            //viewpager默认切换到第一页
            viewPager.setCurrentItem(position, false);
            //修改顶部数据content以及收藏等对应的状态
            if (!wrongQuestions.isEmpty()) {
                objectiveView.bindQuestionInfo(wrongQuestions.get(position), String.valueOf(1), String.valueOf(wrongQuestions.size()));
                objectiveView.setMarkSelected(wrongQuestions.get(position));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_do_question_objective_layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the Activity's default
        // onKeyDown handling never runs.
        return false;
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for the presenter's view interface.
        return this;
    }
}
