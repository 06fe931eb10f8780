/*
 * Shows the score report after a homework is finished. `start` packs a HomeworkInfo, the paper
 * name and an objective flag into the intent, and `handleIntent` unpacks them. `initViews` builds
 * the title bar, the score ring and either the objective or the subjective layout; `initData`
 * fills the answer-card list and then calls `refreshStats` for the counters. The ring's sweep and
 * `AnswerReportPresenter.playAnswerSound` are started once while the views are built. The
 * resulting VideoView is kept so the title-bar speaker button can pause or resume it and
 * `onDestroy` can release it. Leaving through an analysis button posts a boolean on the
 * "question_answer_report_check_analysis" EventBus tag before finishing: true for all analysis,
 * false for wrong-answer analysis.
 */
package com.talvivel.ruidaschool.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.view.QuesLoadingView;
import com.talvivel.ruidaschool.quesbank.widget.AnswerReportProgressBar;
import com.talvivel.ruidaschool.quesbank.widget.NightModeTitleBar;
import com.talvivel.ruidaschool.study.adapter.HomeworkAnswerSheetOuterRecyclerAdapter;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.presenter.AnswerReportPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * description ：做题结束后进入的答题报告
 */
public class HomeworkAnswerReportActivity extends BaseMvpActivity<AnswerReportPresenter> implements View.OnClickListener, QuesLoadingView {

    //做题后的答题卡新数据
    private HomeworkInfo homeworkInfo;
    //收集的题目
    private ArrayList<HomeworkQuestionInfo> questionList;

    //标题
    private String paperName;

    //单选答题报告
    private NightModeTitleBar titleBar;
    private NightRelativeLayout rootView;
    private NightTextView paperNameTv;
    private NightTextView questionCountTv, difficultyTv, useTimeTv, scoreTv, allScoreTv;
    private NightTextView rightCountTv, errorCountTv, noAnswerCountTv;

    /**
     * Chooses between two layouts, read from the intent and false when absent. The objective
     * layout shows right, wrong and unanswered counts and shows 0 for a missing score. The
     * subjective layout shows the tips text and shows "…" for a missing score.
     */
    private boolean isObjective;

    /**
     * Assigned only in showScoreProgress, which runs only when a HomeworkInfo arrived, so it can
     * be null; the speaker toggle and onDestroy both check for that.
     */
    private VideoView videoView;

    /**
     * Created in initViews; initData uses it without a null check, so initData must run after
     * initViews.
     */
    private HomeworkAnswerSheetOuterRecyclerAdapter answerSheetAdapter;

    @Override
    protected AnswerReportPresenter createPresenter() {
        return new AnswerReportPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new NightModeTitleBar(this);
        return titleBar;
    }

    @Override
    public int getLayoutId() {
        // Phones are locked to portrait here, before the layout id is returned; tablets keep free
        // rotation.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_homework_answer_report_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        // The keys match those written by start; a missing isObjective extra defaults to false,
        // which selects the subjective layout.
        homeworkInfo = (HomeworkInfo) intent.getSerializableExtra("paperInfo");
        paperName = intent.getStringExtra("paperName");
        isObjective = intent.getBooleanExtra("isObjective", false);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("答题报告");
        titleBar.getLeftIv().setVisibility(View.INVISIBLE);
        titleBar.getRightIv().setVisibility(View.VISIBLE);
        titleBar.getRightIv().setImageResource(R.drawable.question_answer_report_music_selector);
        NightImageView imageView = titleBar.getRightIv();
        // Separate day and night bitmaps are handed to the NightImageView so the speaker icon can
        // follow the theme.
        Bitmap dayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.question_answer_report_music_selector);
        Bitmap nightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.question_answer_report_night_music_selector);
        BitmapDrawable nightThemeDrawable = new BitmapDrawable(getResources(), nightBitmap);
        BitmapDrawable dayThemDrawable = new BitmapDrawable(getResources(), dayBitmap);
        imageView.setDayDrawable(dayThemDrawable);
        imageView.setNightDrawable(nightThemeDrawable);
        titleBar.getRightIv().setOnClickListener(this);
        titleBar.getCloseIv().setOnClickListener(this);
        // A selected speaker icon means the report sound is switched off; the stored preference
        // sets the initial state, and onClick flips icon and preference together.
        if (QuestionPageExtra.getAnswerReportCloseMusic()) {
            titleBar.getRightIv().setSelected(true);
        } else {
            titleBar.getRightIv().setSelected(false);
        }
        rootView = findViewById(R.id.answer_report_rootView);
        paperNameTv = findViewById(R.id.objective_answer_report_answer_paper_name_tv);
        NightTextView subjectiveReportTipsTv = findViewById(R.id.subjective_answer_report_tips_tv);
        questionCountTv = findViewById(R.id.answer_report_question_count_tv);
        difficultyTv = findViewById(R.id.answer_report_question_difficulty_tv);
        useTimeTv = findViewById(R.id.answer_report_question_use_time_tv);
        scoreTv = findViewById(R.id.answer_report_score_tv);
        allScoreTv = findViewById(R.id.answer_report_all_score_tv);
        LinearLayout answerCountLayout = findViewById(R.id.objective_answer_report_answer_count_layout);
        rightCountTv = findViewById(R.id.objective_answer_report_right_count_tv);
        errorCountTv = findViewById(R.id.objective_answer_report_error_count_tv);
        noAnswerCountTv = findViewById(R.id.objective_answer_report_no_answer_count_tv);
        NightTextView allParseTv = findViewById(R.id.answer_report_all_parse_tv);
        NightTextView doAgainTv = findViewById(R.id.objective_answer_report_do_again_tv);
        NightTextView errorQuestionParseTv = findViewById(R.id.answer_report_error_question_parse_tv);
        NightTextView seeAnalysisTv = findViewById(R.id.objective_answer_report_already_see_analysis_tv);

        //主观题答题报告的 底部的两个按钮
        NightTextView subjectiveAgainTv = findViewById(R.id.subjective_answer_report_do_again_tv);
        LinearLayout objectiveBottomLayout = findViewById(R.id.objective_answer_report_bottom_layout);
        LinearLayout subjectiveBottomLayout = findViewById(R.id.subjective_answer_report_bottom_layout);


        AnswerReportProgressBar progressBar = findViewById(R.id.objective_answer_report_progress_bar);
        progressBar.setPaddingAndCap(CommonUtil.dp2px(getContext(), 16), false);
        progressBar.setColors(R.color.color_00ffffff, R.color.color_2F6AFF, 32);
        if (homeworkInfo != null) {
            // getUserScore returns an Integer, so the null test must come before the -1
            // comparison, which unboxes it; -1 marks a paper without a score.
            if (homeworkInfo.getHomeworkCommonInfo().getUserScore() != null && homeworkInfo.getHomeworkCommonInfo().getUserScore() != -1) {
                // Worked example: if the division of score by total points yields 0.75,
                // scorePercent is 75, sweepAngle is 27000 and progress is 270.0, the arc in
                // degrees animated with duration argument 3000. The sound call gets the 0–100
                // percentage, not the angle.
                float scorePercent = CommonUtil.divideToFloat(String.valueOf(homeworkInfo.getHomeworkCommonInfo().getUserScore()), homeworkInfo.getTotalPoints(), 2, BigDecimal.ROUND_HALF_UP) * 100;
                float sweepAngle = scorePercent * 360.0f;
                float progress = CommonUtil.divideToFloat(String.valueOf(sweepAngle), "100", 1, BigDecimal.ROUND_HALF_UP);
                progressBar.animateProgress(progress, 3000);
                showScoreProgress(scorePercent, isObjective);
            } else {
                // Without a score the ring is not animated, but the sound is still requested with
                // a percentage of 0.
                showScoreProgress(0, isObjective);
            }
        }


        RecyclerView recyclerView = findViewById(R.id.question_answer_report_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(HomeworkAnswerReportActivity.this));
        answerSheetAdapter = new HomeworkAnswerSheetOuterRecyclerAdapter();
        recyclerView.setAdapter(answerSheetAdapter);

        // Objective papers show the objective bottom buttons and the right/wrong/unanswered row;
        // subjective papers show the tips text and their own redo button instead.
        if (isObjective) {
            subjectiveBottomLayout.setVisibility(View.GONE);
            subjectiveReportTipsTv.setVisibility(View.GONE);
            objectiveBottomLayout.setVisibility(View.VISIBLE);
            answerCountLayout.setVisibility(View.VISIBLE);
        } else {
            subjectiveBottomLayout.setVisibility(View.VISIBLE);
            subjectiveReportTipsTv.setVisibility(View.VISIBLE);
            objectiveBottomLayout.setVisibility(View.GONE);
            answerCountLayout.setVisibility(View.GONE);
        }
        if (QuestionPageExtra.getNightMode()) {
            setStatusBarColor(R.color.color_141414, false);
        }
        paperNameTv.setText(paperName);
        doAgainTv.setOnClickListener(this);
        subjectiveAgainTv.setOnClickListener(this);
        allParseTv.setOnClickListener(this);
        errorQuestionParseTv.setOnClickListener(this);
        seeAnalysisTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (homeworkInfo != null) {
            //将传过来的数据集合设置进去适配器
            answerSheetAdapter.setAnswerCardNotifyData(homeworkInfo.getQuestionTypeList(), 1, isObjective);
            //将传递过来的数据集合解析生成题目对象的集合
            questionList = HomeworkUtils.flattenQuestions(homeworkInfo.getQuestionTypeList());
            // refreshStats reads questionList, so it must follow flattenQuestions; the adapter
            // gets mode 1 here, where the answer sheet passes 0.
            refreshStats();
        }
    }

    /**
     * Fills the counters from homeworkInfo and questionList. It returns early without homeworkInfo
     * or its common info. For subjective papers it stops after the score, leaving the answer-count
     * row, which that layout hides, untouched.
     */
    public void refreshStats() {
        if(homeworkInfo == null){
            return;
        }
        if(homeworkInfo.getHomeworkCommonInfo()==null){
            return;
        }
        //判断后台传来的数据是否为0
        if (homeworkInfo.getHomeworkCommonInfo().getDifficulty() != 0) {
            // A difficulty of 0 is displayed as "0.1" instead of "0".
            difficultyTv.setText(String.valueOf(homeworkInfo.getHomeworkCommonInfo().getDifficulty()));
        } else difficultyTv.setText("0.1");

        // Counts the top-level entries returned by flattenQuestions; a null list shows 0.
        questionCountTv.setText(StringBuilderUtil.getBuilder().appendInt(questionList == null ? 0 : questionList.size()).build());
        allScoreTv.setText(StringBuilderUtil.getBuilder().appendStr("满分").appendStr(homeworkInfo == null ? "0" : homeworkInfo.getTotalPoints()).appendStr("分").build());
        // A null or negative spend time leaves the time view's existing text unchanged.
        if (homeworkInfo.getHomeworkCommonInfo().getSpendTime() != null && homeworkInfo.getHomeworkCommonInfo().getSpendTime() >= 0) {
            String time = CommonUtil.formatHoursMinutesSeconds(homeworkInfo.getHomeworkCommonInfo().getSpendTime());
            useTimeTv.setText(time);
        }
        Integer userScore = homeworkInfo.getHomeworkCommonInfo().getUserScore();
        // Uses the same null-then-minus-one order as in initViews. Dividing by "1" at scale 0 with
        // HALF_UP yields a whole number for display.
        if (userScore != null && userScore != -1) {
            int sco = CommonUtil.divideToInt(String.valueOf(userScore), "1", 0, BigDecimal.ROUND_HALF_UP);
            scoreTv.setText(String.valueOf(sco));
        } else {
            //客观题没有分数就展示0分, 主观题没有分数就展示"…"
            scoreTv.setText(isObjective ? "0" : "…");
        }
        // The right, wrong and unanswered counts exist only in the objective layout.
        if (!isObjective)
            return;
        // Each count is a fresh presenter call over the whole list; the unanswered figure below
        // calls both again.
        rightCountTv.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr("答对")
                        .appendStr(" ")
                        .appendInt(presenter.countCorrectAnswers(questionList))
                        .build());
        errorCountTv.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr("答错")
                        .appendStr(" ")
                        .appendInt(presenter.countWrongAnswers(questionList))
                        .build());
        //获取全部题目的size-答对的size-答错的size = 未答的size
        int errorSize = 0;
        if (questionList != null) {
            // Unanswered is derived rather than counted: with 20 questions, 12 right and 5 wrong,
            // 3 are shown. A null list shows 0.
            errorSize = questionList.size() - presenter.countCorrectAnswers(questionList) - presenter.countWrongAnswers(questionList);
        }
        noAnswerCountTv.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr("未答")
                        .appendStr(" ")
                        .appendInt(errorSize)
                        .build());
    }

    /**
     * @param progress ：播放音效和视觉
     */
    public void showScoreProgress(float progress, boolean isObjective) {
        // Replaces videoView with a new player on each call. The shown code calls this once, from
        // initViews, so onDestroy has exactly one player to release. The progress argument is the
        // 0–100 percentage.
        videoView = new VideoView(this);
        presenter.playAnswerSound(videoView, progress, isObjective);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through: confirming all analysis was read and the close icon both just finish.
            case R.id.objective_answer_report_already_see_analysis_tv://客观题已阅读所有解析
            case R.id.night_mode_bar_close_iv://左侧关闭按钮的
                finish();
                break;
            case R.id.answer_report_all_parse_tv://全部解析
                // Posting true here and false in the wrong-answer case lets the subscriber on this
                // tag tell the two buttons apart.
                EventBus.getDefault().post(true, "question_answer_report_check_analysis");
                finish();
                break;
            case R.id.answer_report_error_question_parse_tv://错题解析
                // Each early return tracks the click itself, because returning skips the tracking
                // call after the switch.
                if (questionList == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                boolean isExitQuestion = false;
                // A question with children is judged only by its children. A wrong answer is a
                // non-empty user answer that differs from the correct one, so unanswered questions
                // never count. For example, children answered "A" against "A" and "B" against "C"
                // set the flag on the second child. The inner break ends only the child loop, but
                // the flag stays true.
                for (int i = 0; i < questionList.size(); i++) {
                    HomeworkQuestionInfo infoBean = questionList.get(i);
                    //如果father里面的子题不为空
                    if (infoBean.getChildQuestionList() != null && infoBean.getChildQuestionList().size() != 0) {
                        ArrayList<HomeworkQuestionInfo> childList = infoBean.getChildQuestionList();
                        for (int j = 0; j < childList.size(); j++) {
                            HomeworkQuestionInfo smallInfoBean = childList.get(j);
                            if (!TextUtils.isEmpty(smallInfoBean.getUserAnswer()) && !TextUtils.equals(smallInfoBean.getUserAnswer(), smallInfoBean.getAnswer())) {
                                isExitQuestion = true;
                                break;
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(infoBean.getUserAnswer()) && !TextUtils.equals(infoBean.getUserAnswer(), infoBean.getAnswer())) {
                            isExitQuestion = true;
                            break;
                        }
                    }
                }
                // No wrong answer anywhere: show a toast and stay on the report.
                if (!isExitQuestion) {
                    ToastUtil.showToast(this, "当前没有错题");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventBus.getDefault().post(false, "question_answer_report_check_analysis");
                finish();
                break;
            case R.id.night_mode_right_iv://右侧音响
                // Selected means muted. Unmuting stores false and resumes the player; muting
                // stores true and pauses it.
                if (titleBar.getRightIv().isSelected()) {
                    titleBar.getRightIv().setSelected(false);
                    QuestionPageExtra.setAnswerReportCloseMusic(false);
                    if (videoView != null)
                        videoView.start();

                } else {
                    titleBar.getRightIv().setSelected(true);
                    QuestionPageExtra.setAnswerReportCloseMusic(true);
                    if (videoView != null)
                        videoView.pause();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 跳转到此页面
     *
     * @param paperName ：试卷的标题名称
     */
    public static void start(Activity activity, HomeworkInfo homeworkBean, String paperName, boolean isObjective) {
        // Keys must match handleIntent; the HomeworkInfo travels as a Serializable extra.
        Intent intent = new Intent(activity, HomeworkAnswerReportActivity.class);
        intent.putExtra("paperInfo", homeworkBean);
        intent.putExtra("paperName", paperName);
        intent.putExtra("isObjective", isObjective);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pause, release and clear the report sound player when the screen goes away.
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
        if (titleBar != null) {
            titleBar.refreshTheme();
        }

    }

    @Override
    public void onMusicStarted() {

    }

    @Override
    public void onMusicPaused() {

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
    public Context getContext() {
        return this;
    }
}
