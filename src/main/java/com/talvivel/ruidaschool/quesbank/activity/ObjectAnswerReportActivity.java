/*
 * Shows the report for a finished paper: its name, question count, difficulty, time used, score
 * with an animated ring and audio, an answer sheet and, for objective papers, counts of right,
 * wrong and unanswered questions. Callers open it through start, which passes the PaperInfo, name,
 * objective flag and optional content as extras. handleIntent stores these; initViews then
 * dereferences paperInfo, so it relies on that order. initData feeds the answer sheet, flattens
 * the questions into questionList and calls fillStatistics. The buttons post event bus tags and
 * finish the screen, and the audio player created in showScoreProgress is released in onDestroy.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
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
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.adapter.AnswerReportMasteryRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.AnswerSheetOuterRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.presenter.AnswerReportPresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesLoadingView;
import com.talvivel.ruidaschool.quesbank.widget.AnswerReportProgressBar;
import com.talvivel.ruidaschool.quesbank.widget.NightModeTitleBar;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionAnswerSheetRecyclerViewAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 答题报告
 */
public class ObjectAnswerReportActivity extends BaseMvpActivity implements View.OnClickListener, QuesLoadingView {
    /**
     * 标题
     */
    private NightModeTitleBar titleBar;
    /**
     * 音效
     */
    private VideoView player;
    /**
     * 整体布局
     */
    private NightRelativeLayout rootLayout;
    /**
     * Questions flattened from paperInfo's type list in initData; null when no paper was passed.
     * fillStatistics, the wrong-question check and the share action read it.
     */
    private ArrayList<QuestionInfo> questionList;
    /**
     * 试卷名称
     */
    private NightTextView paperNameTv;
    /**
     * 题目数
     */
    private NightTextView questionCountTv;
    /**
     * 难度
     */
    private NightTextView difficultyTv;
    /**
     * 用时
     */
    private NightTextView useTimeTv;
    /**
     * 得分
     */
    private NightTextView scoreTv;
    /**
     * 满分
     */
    private NightTextView fullScoreTv;
    /**
     * 正确个数
     */
    private NightTextView rightCountTv;
    /**
     * 错误个数
     */
    private NightTextView errorCountTv;
    /**
     * 未答个数
     */
    private NightTextView noAnswerCountTv;
    /**
     * 试卷信息
     */
    private PaperInfo paperInfo;
    /**
     * Shown in the header and passed to the share action.
     */
    private String paperName;
    /**
     * 客观题/主观题
     */
    private boolean isObjective;
    /**
     * 答题卡
     */
    private AnswerSheetOuterRecyclerAdapter answerSheetAdapter;
    /**
     * 知识点
     */
    private RecyclerView.Adapter reportAdapter;
    /**
     * 知识点：分组折叠
     */
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * 问题列表
     */
    private QuestionAnswerSheetRecyclerViewAdapter questionAdapter;
    /**
     * Only whether it is null matters here: any non-null value hides both "next paper" buttons.
     */
    private String content = null;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected AnswerReportPresenter newPresenter() {
        return new AnswerReportPresenter();
    }

    @Override
    public StatusView createTitleView() {
        // The bar is kept in titleBar, so initViews, which reads it, depends on this running
        // first.
        titleBar = new NightModeTitleBar(this);
        return titleBar;
    }

    @Override
    public int getLayoutId() {
        // Phones are locked to portrait as a side effect of supplying the layout, while tablets
        // keep their current orientation.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_object_answer_report_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The keys match the ones written by start. initViews calls paperInfo.getCommonInfo()
        // without a null check, so the screen needs a paper extra.
        if (intent != null) {
            paperInfo = (PaperInfo) intent.getSerializableExtra("paperInfo");
            paperName = intent.getStringExtra("paperName");
            isObjective = intent.getBooleanExtra("isObjective", false);
            content = intent.getStringExtra("content");
        }
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("答题报告");
        titleBar.getLeftIv().setVisibility(View.VISIBLE);
        titleBar.getRightIv().setVisibility(View.VISIBLE);
        titleBar.getLeftIv().setOnClickListener(this);
        titleBar.getRightIv().setOnClickListener(this);
        titleBar.getCloseIv().setOnClickListener(this);
        // The left icon's selected state is taken from the stored audio preference; onClick flips
        // both the icon and the preference together.
        if (QuestionPageExtra.getAnswerReportCloseMusic()) {
            titleBar.getLeftIv().setSelected(true);
        } else {
            titleBar.getLeftIv().setSelected(false);
        }
        rootLayout = (NightRelativeLayout) findViewById(R.id.answer_report_rootView);
        paperNameTv = (NightTextView) findViewById(R.id.objective_answer_report_answer_paper_name_tv);
        NightTextView subjectiveTips = (NightTextView) findViewById(R.id.subjective_answer_report_tips_tv);
        questionCountTv = (NightTextView) findViewById(R.id.answer_report_question_count_tv);
        difficultyTv = (NightTextView) findViewById(R.id.answer_report_question_difficulty_tv);
        useTimeTv = (NightTextView) findViewById(R.id.answer_report_question_use_time_tv);
        scoreTv = (NightTextView) findViewById(R.id.answer_report_score_tv);
        fullScoreTv = (NightTextView) findViewById(R.id.answer_report_all_score_tv);
        LinearLayout answerCountLayout = (LinearLayout) findViewById(R.id.objective_answer_report_answer_count_layout);
        rightCountTv = (NightTextView) findViewById(R.id.objective_answer_report_right_count_tv);
        errorCountTv = (NightTextView) findViewById(R.id.objective_answer_report_error_count_tv);
        noAnswerCountTv = (NightTextView) findViewById(R.id.objective_answer_report_no_answer_count_tv);

        NightTextView objectiveLookAllParseTv = (NightTextView) findViewById(R.id.answer_report_all_parse_tv);
        NightTextView objectiveDoAgainTv = (NightTextView) findViewById(R.id.objective_answer_report_do_again_tv);
        NightTextView objectiveDoNextTv = (NightTextView) findViewById(R.id.objective_answer_report_do_next_tv);
        //查看错题解析
        NightTextView objectiveLookErrorQuestionTv = (NightTextView) findViewById(R.id.answer_report_error_question_parse_tv);
        NightTextView objectiveAlreadySeeAnalysis = (NightTextView) findViewById(R.id.objective_answer_report_already_see_analysis_tv);

        NightTextView subjectiveDoAgainTv = (NightTextView) findViewById(R.id.subjective_answer_report_do_again_tv);
        NightTextView subjectiveDoNextTv = (NightTextView) findViewById(R.id.subjective_answer_report_do_next_tv);
        LinearLayout objectiveBottomLayout = (LinearLayout) findViewById(R.id.objective_answer_report_bottom_layout);
        LinearLayout subjectiveBottomLayout = (LinearLayout) findViewById(R.id.subjective_answer_report_bottom_layout);
        AnswerReportProgressBar progressBar = (AnswerReportProgressBar) findViewById(R.id.objective_answer_report_progress_bar);
        progressBar.setPaddingAndCap(CommonUtil.dp2px(getContext(), 16), false);
        progressBar.setColors(R.color.color_00ffffff, R.color.color_2F6AFF, 32);
        // A user score of -1 means no score. Otherwise the score is turned into a percentage and
        // then into degrees; for example, 45 of 60 total points gives 75, and 360 * 75 / 100 gives
        // 270 degrees, animated over 3000 ms.
        if (paperInfo.getCommonInfo().getUserScore() != -1) {
            float multiply = CommonUtil.divideToFloat(String.valueOf(paperInfo.getCommonInfo().getUserScore()), paperInfo.getTotalPoints(), 2, 4) * 100;
            // 转化百分比为对应角度
            float divide = CommonUtil.divideToFloat(String.valueOf(360 * multiply), "100", 1, 4);
            progressBar.animateProgress(divide, 3000);
            //展示分数进度
            showScoreProgress(multiply, isObjective);
        } else {
            //展示分数进度
            showScoreProgress(0, isObjective);
        }
        // The answer sheet list is built for both kinds of paper; its data comes later, in
        // initData.
        RecyclerView answerSheetRecyclerView = (RecyclerView) findViewById(R.id.question_answer_report_recyclerView);
        answerSheetRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        answerSheetAdapter = new AnswerSheetOuterRecyclerAdapter();
        answerSheetRecyclerView.setAdapter(answerSheetAdapter);
        LinearLayout pointLayout = (LinearLayout) findViewById(R.id.question_answer_report_point_layout);
        // In the objective branch, the knowledge-point section is hidden, yet its list is still
        // wired to an expandable adapter, and the mastery list is set up without data.
        if (isObjective) {
            pointLayout.setVisibility(View.GONE);
            RecyclerView pointRecyclerView = (RecyclerView) findViewById(R.id.question_answer_report_point_recyclerView);
            // A null argument means no previously saved expanded or collapsed state is restored.
            expandableManager = new RecyclerViewExpandableItemManager(null);
            // Turning off vertical scrolling means this inner list never scrolls by itself.
            pointRecyclerView.setLayoutManager(new DLLinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // adapter
            questionAdapter = new QuestionAnswerSheetRecyclerViewAdapter();
            ((SimpleItemAnimator) pointRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The RecyclerView must get the wrapped adapter, not questionAdapter itself, and the
            // manager is attached only after that adapter is set.
            reportAdapter = expandableManager.createWrappedAdapter(questionAdapter);
            pointRecyclerView.setAdapter(reportAdapter);
            // attach to recyclerView
            expandableManager.attachRecyclerView(pointRecyclerView);
            //掌握程度
            RecyclerView masteryRecyclerView = (RecyclerView) findViewById(R.id.question_answer_report_mastery_recyclerView);
            masteryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            AnswerReportMasteryRecyclerAdapter masteryAdapter = new AnswerReportMasteryRecyclerAdapter();
            masteryRecyclerView.setAdapter(masteryAdapter);
            subjectiveBottomLayout.setVisibility(View.GONE);
            subjectiveTips.setVisibility(View.GONE);
            objectiveBottomLayout.setVisibility(View.VISIBLE);
            answerCountLayout.setVisibility(View.VISIBLE);
        } else {
            // Subjective papers show their own tips and buttons and hide the right, wrong and
            // unanswered counts, which fillStatistics also skips.
            subjectiveBottomLayout.setVisibility(View.VISIBLE);
            subjectiveTips.setVisibility(View.VISIBLE);
            objectiveBottomLayout.setVisibility(View.GONE);
            answerCountLayout.setVisibility(View.GONE);
        }
        if (QuestionPageExtra.getNightMode()) {
            setStatusBarColor(R.color.color_141414, false);
        }
        paperNameTv.setText(paperName);
        // Only the "next paper" buttons depend on content; the "do again" buttons always stay
        // visible.
        if (content != null) {
            subjectiveDoNextTv.setVisibility(View.GONE);
            objectiveDoNextTv.setVisibility(View.GONE);
        } else {
            subjectiveDoNextTv.setVisibility(View.VISIBLE);
            objectiveDoNextTv.setVisibility(View.VISIBLE);
        }
        // Every button and title icon goes to onClick, which switches on the view ID.
        objectiveDoAgainTv.setOnClickListener(this);
        objectiveDoNextTv.setOnClickListener(this);
        subjectiveDoAgainTv.setOnClickListener(this);
        subjectiveDoNextTv.setOnClickListener(this);
        objectiveLookAllParseTv.setOnClickListener(this);
        objectiveLookErrorQuestionTv.setOnClickListener(this);
        objectiveAlreadySeeAnalysis.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The answer sheet gets the question type list with a fixed argument of 1 and the
        // objective flag. fillStatistics is still called when paperInfo is null, and its first
        // line reads paperInfo.
        if (paperInfo != null) {
            answerSheetAdapter.setAnswerCardNotifyData(paperInfo.getQuestionTypeInfoList(),
                    1, isObjective);
            questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        }
        fillStatistics();
    }

    /**
     * 填充统计个数
     */
    public void fillStatistics() {
        // Difficulty text is set only when questionList exists; 1, 2 and 3 map to easy, medium and
        // hard, and any other value leaves the text empty.
        CommonInfo commonInfo = paperInfo.getCommonInfo();
        if (questionList != null) {
            int difficulty = commonInfo.getDifficulty();
            String difficultyText = "";
            switch (difficulty) {
                case 1:
                    difficultyText = "容易";
                    break;
                case 2:
                    difficultyText = "中等";
                    break;
                case 3:
                    difficultyText = "困难";
                    break;
            }
            difficultyTv.setText(difficultyText);
        }
        // A missing list shows a count of 0. The full-score line is the label followed by the
        // total points and the unit, for example "满分100分".
        questionCountTv.setText(StringBuilderUtil.getBuilder().appendInt(questionList == null ? 0 : questionList.size()).build());
        fullScoreTv.setText(StringBuilderUtil
                .getBuilder()
                .appendStr("满分")
                .appendStr(paperInfo == null ? "0" : paperInfo.getTotalPoints())
                .appendStr("分")
                .build());
        String duration = CommonUtil.formatHoursMinutesSeconds(commonInfo.getSpendTime());
        useTimeTv.setText(duration);
        // With no score, objective papers show 0 and subjective papers show an ellipsis; otherwise
        // dividing by "1" turns the score into a whole number for display.
        if (commonInfo.getUserScore() == -1) {
            if (isObjective) {
                scoreTv.setText("0");
            } else {
                scoreTv.setText("…");
            }
        } else {
            int score = CommonUtil.divideToInt(String.valueOf(commonInfo.getUserScore()), "1", 0, 4);
            scoreTv.setText(String.valueOf(score));
        }
        // Subjective papers stop here, so the three count views keep their layout text.
        if (!isObjective) {
            return;
        }
        // Each label is two characters plus two spaces, so start index 4 colours only the number;
        // for example, "答对  12" colours characters 4 to 6.
        String rightStr = StringBuilderUtil.getBuilder().appendStr("答对").appendStr("  ").appendInt(((AnswerReportPresenter) presenter).countCorrectAnswers(questionList)).build();
        SpannableStringBuilder rightSpannable = SpanTextBuilder.create(rightStr, getContext()).setColor(ContextCompat.getColor(getContext(), R.color.color_306AFF)).setStart(4).setEnd(rightStr.length()).build();
        rightCountTv.setText(rightSpannable);
        String errorStr = StringBuilderUtil.getBuilder().appendStr("答错").appendStr("  ").appendInt(((AnswerReportPresenter) presenter).countWrongAnswers(questionList)).build();
        SpannableStringBuilder errorSpannable = SpanTextBuilder.create(errorStr, getContext()).setColor(ContextCompat.getColor(getContext(), R.color.color_FF4547)).setStart(4).setEnd(errorStr.length()).build();
        errorCountTv.setText(errorSpannable);
        // Only the unanswered count guards against a null list; the right and wrong counts above
        // pass questionList to the presenter as it is.
        int unanswered = questionList == null ? 0 : ((AnswerReportPresenter) presenter).countUnanswered(questionList);
        String noAnsStr = StringBuilderUtil.getBuilder().appendStr("未答").appendStr("  ").appendInt(unanswered).build();
        SpannableStringBuilder noAnsSpannable = SpanTextBuilder.create(noAnsStr, getContext()).setColor(ContextCompat.getColor(getContext(), R.color.color_a0a0a0)).setStart(4).setEnd(noAnsStr.length()).build();
        noAnswerCountTv.setText(noAnsSpannable);
    }

    /**
     * 展示分数过度
     */
    public void showScoreProgress(float score, boolean isObjective) {
        //音频
        player = new VideoView(this);
        ((AnswerReportPresenter) presenter).playReportAudio(player, score, isObjective);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //查看全部解析
            case R.id.answer_report_all_parse_tv:
                // Posts true for the full-analysis button, while the wrong-question button posts
                // false on the same tag.
                EventBus.getDefault().post(true, "question_answer_report_check_analysis");
                finish();
                break;
            //查看错题解析
            case R.id.answer_report_error_question_parse_tv:
                // A question without children counts as wrong when its non-empty answer differs
                // from the key. With children, only the children are checked; for example, child
                // answers "A", "" and "C" against the keys "A", "B" and "D" count 1, because the
                // empty one is skipped.
                if (questionList == null) {
                    break;
                }
                //检查是否有错题
                int count = 0;
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionInfo question = questionList.get(i);
                    if (question.getChildQuestionList() == null || question.getChildQuestionList().size() == 0) {
                        if (!TextUtils.isEmpty(question.getUserAnswer()) && !TextUtils.equals(question.getUserAnswer(), question.getAnswer())) {
                            count++;
                        }
                    } else {
                        ArrayList<QuestionInfo> childQuestionList = question.getChildQuestionList();
                        for (int j = 0; j < childQuestionList.size(); j++) {
                            QuestionInfo childQuestion = childQuestionList.get(j);
                            if (!TextUtils.isEmpty(childQuestion.getUserAnswer()) && !TextUtils.equals(childQuestion.getUserAnswer(), childQuestion.getAnswer())) {
                                count++;
                            }
                        }
                    }
                }
                // With no wrong questions, a toast is shown and the screen stays open without
                // posting the event.
                if (count == 0) {
                    ToastUtil.show(this, "当前没有错题");
                    break;
                }
                EventBus.getDefault().post(false, "question_answer_report_check_analysis");
                finish();
                break;
            //关闭页面
            case R.id.night_mode_bar_close_iv:
            case R.id.objective_answer_report_already_see_analysis_tv:
                finish();
                break;
            //左边图标
            case R.id.night_mode_iv_left_iv:
                // Tapping flips the selected state: selected turns into deselected, stores false
                // and pauses the audio; unselected turns into selected, stores true and starts it.
                // The player is null only before showScoreProgress has run or after onDestroy.
                if (titleBar.getLeftIv().isSelected()) {
                    titleBar.getLeftIv().setSelected(false);
                    //设置音效关闭
                    QuestionPageExtra.setAnswerReportCloseMusic(false);
                    if (player != null)
                        player.pause();
                } else {
                    titleBar.getLeftIv().setSelected(true);
                    QuestionPageExtra.setAnswerReportCloseMusic(true);
                    if (player != null)
                        player.start();
                }
                break;
            //右边图标
            case R.id.night_mode_right_iv:
                // Sharing needs the flattened questions and the common info; without them the
                // click does nothing apart from being tracked.
                if (questionList == null || paperInfo == null || paperInfo.getCommonInfo() == null) {
                    break;
                }
                // The number of questions done is the flattened total minus the unanswered ones;
                // for example, 20 questions with 5 unanswered gives 15.
                int doCount = questionList.size() - QuestionUtils.countUnanswered(questionList);
                String spendTime = "0";
                int useTime = paperInfo.getCommonInfo().getSpendTime();
                // The time is divided by 60 and shown as whole minutes, rounded up to 1 for short
                // times; for example, 45 gives "1", 130 gives "2", and 0 or less stays "0".
                if (useTime > 0) {
                    int minute = useTime / 60;
                    spendTime = String.valueOf(minute == 0 ? 1 : minute);
                }
                ((AnswerReportPresenter) presenter).requestStoragePermissionAndShare(this,
                        rootLayout, doCount, spendTime, paperInfo.getUserScore(), paperName);
                break;
            //再做一遍
            case R.id.objective_answer_report_do_again_tv:
            case R.id.subjective_answer_report_do_again_tv:
                // Both "do again" buttons post the same constant 0 and close this screen.
                EventBus.getDefault().post(0, "question_answer_report_do_again");
                finish();
                break;
            //开始下一份试卷
            case R.id.objective_answer_report_do_next_tv:
            case R.id.subjective_answer_report_do_next_tv:
                EventBus.getDefault().post(0, "question_answer_report_do_next");
                finish();
                break;
            default:
                break;
        }
        // Tracking runs after the switch for every click, including those that broke out early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转到当前页面
     *
     * @param activity  上文
     * @param paperInfo 试卷
     * @param paperName 试卷名称
     * @param isObj     是否为客观题
     * @param content   内容
     */
    public static void start(Activity activity, PaperInfo paperInfo, String paperName, boolean isObj, String content) {
        Intent intent = new Intent(activity, ObjectAnswerReportActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("paperName", paperName);
        intent.putExtra("isObjective", isObj);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }


    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        // The player is paused and released once, then cleared so that later clicks skip it; the
        // title bar then refreshes its theme.
        super.onDestroy();
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
        if (titleBar != null) {
            titleBar.refreshTheme();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onMusicStarted() {

    }

    @Override
    public void onMusicPaused() {

    }
}
