/*
 * Shows one paper's answer sheet in one of two modes, chosen by analysisType from the launching
 * intent: mode 0 is the sheet used while answering, with a hand-in button and a count of
 * unanswered questions, and any other value is the result view, with done count, time, total
 * points, analysis buttons and share. initViews reads paperInfo and analysisType, which
 * handleIntent sets, so the intent must be handled first. initViews also builds questionList and
 * unansweredCount, which initData, showDoneStats and onClick all read afterwards. The outer list
 * has a stats header, a body per question type and a footer that holds an expandable chapter list,
 * filled only through showChapterPoints. Choices go back to the caller through setResult, because
 * the screen is started with startActivityForResult.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.adapter.AnswerSheetOuterRecyclerViewAdapter;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionAnswerSheetRecyclerViewAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionPopupHelper;
import com.talvivel.ruidaschool.questionbank.mode.entity.ChapterPointBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionSharePresenter;
import com.talvivel.ruidaschool.questionbank.view.ChapterPointView;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 答题卡界面
 *
 */
public class QuestionAnswerSheetActivity extends BaseMvpActivity implements View.OnClickListener, ChapterPointView {
    //标题
    private TextView titleTv;
    //手动交卷
    private TextView handPaperTv;
    //根View
    private RelativeLayout rootView;
    //所有试题解析
    private TextView allAnalysisTv;
    //做错试题解析
    private TextView errorAnalysisTv;
    //显示试题名称
    private TextView questionNameTv;
    //显示试题信息
    private TextView questionInfoTv;
    //显示做题情况的layout
    private LinearLayout doCountLayout;
    //显示共做了多少题，花了多长时间
    private TextView doneCountTv, doneTimeTv;
    //显示得分
    private TextView scoreTv;
    //错题解析与全部解析layout
    private LinearLayout analysisLayout;
    //交卷提示layout
    private LinearLayout isAnswerTipsLayout;
    //提示
    private TextView tipsTv;
    //AI提示layout
    private RelativeLayout aiTipsLayout;
    //试卷信息
    private PaperInfo paperInfo;
    /**
     * Stays "-" unless the paper reports a positive spend time, in which case showDoneStats
     * replaces it with a whole number of minutes.
     */
    private String spendTimeText = "-";
    private View footerView;
    //全局试题集合
    private ArrayList<QuestionInfo> questionList;
    private String paperName;
    /**
     * Count from QuestionUtils over the flattened list; the answered count is always worked out as
     * questionList.size() minus this value.
     */
    private int unansweredCount;
    private ImageView shareImageView, closeImageView;
    /**
     * The manager wraps answerSheetAdapter into expandableAdapter, and that wrapped adapter is the
     * one the footer list shows.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    private QuestionAnswerSheetRecyclerViewAdapter answerSheetAdapter;
    private RecyclerView.Adapter expandableAdapter;
    private RecyclerView footerRecyclerView;
    /**
     * 0 selects the answering mode; any other value selects the result mode and is also handed to
     * the outer adapter.
     */
    private int analysisType = 0;

    @Override
    protected Presenter createPresenter() {
        return createAnswerSheetPresenter();
    }

    /**
     * createPresenter delegates here; the object returned must be a QuestionSharePresenter,
     * because showDoneStats casts presenter to that type.
     */
    protected QuestionSharePresenter createAnswerSheetPresenter() {
        return new QuestionSharePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent the fields keep their defaults: paperInfo null, analysisType 0
        // (answering mode), paperName null.
        if (intent != null) {
            paperInfo = (PaperInfo) intent.getSerializableExtra("paperInfo");
            analysisType = intent.getIntExtra("analysisType", 0);
            paperName = intent.getStringExtra("paperName");
        }
    }

    @Override
    protected void initViews() {
        // The shared title bar is hidden because this layout has its own title, close and share
        // views.
        commonTitleView.hideView();
        rootView = findViewById(R.id.question_answer_sheet_rootView);
        closeImageView = findViewById(R.id.question_answer_sheet_close_iv);
        titleTv = findViewById(R.id.question_answer_sheet_title_tv);
        shareImageView = findViewById(R.id.question_answer_sheet_share_iv);
        handPaperTv = findViewById(R.id.question_answer_sheet_hand_a_paper_tv);
        questionNameTv = findViewById(R.id.question_answer_sheet_question_name_tv);
        questionInfoTv = findViewById(R.id.question_answer_sheet_question_info_tv);
        allAnalysisTv = findViewById(R.id.question_answer_sheet_all_analysis_tv);
        errorAnalysisTv = findViewById(R.id.question_answer_sheet_error_analysis_tv);
        analysisLayout = findViewById(R.id.question_answer_sheet_analysis_layout);
        isAnswerTipsLayout = findViewById(R.id.question_answer_sheet_is_answer_tips_layout);
        aiTipsLayout = findViewById(R.id.question_answer_sheet_ai_tips_layout);

        // Outer list: the header shows stats, the body comes from
        // AnswerSheetOuterRecyclerViewAdapter, and the footer carries the chapter list.
        LRecyclerView recyclerView = findViewById(R.id.question_answer_sheet_recyclerView);
        // 使用自定义的LinearLayoutManger
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        AnswerSheetOuterRecyclerViewAdapter adapter = new AnswerSheetOuterRecyclerViewAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off because all content comes from the intent and does
        // not change.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        //头部view
        View headTopView = LayoutInflater.from(this).inflate(R.layout.question_answer_sheet_recycler_head_view, rootView, false);
        doCountLayout = headTopView.findViewById(R.id.question_answer_sheet_do_question_info_layout);
        doneCountTv = headTopView.findViewById(R.id.question_answer_sheet_done_count_tv);
        doneTimeTv = headTopView.findViewById(R.id.question_answer_sheet_done_time_tv);
        scoreTv = headTopView.findViewById(R.id.question_answer_sheet_score_tv);
        tipsTv = headTopView.findViewById(R.id.question_answer_sheet_tips_tv);
        mLRecyclerViewAdapter.addHeaderView(headTopView);
        //底部adapter
        footerView = LayoutInflater.from(this).inflate(R.layout.question_answer_sheet_recycler_footer_view, rootView, false);
        footerRecyclerView = footerView.findViewById(R.id.question_answer_sheet_footer_view_recyclerView);
        // A null saved state means no expanded or collapsed group state is restored.
        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        footerRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        answerSheetAdapter = new QuestionAnswerSheetRecyclerViewAdapter();
        ((SimpleItemAnimator) footerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The footer list must use the wrapped adapter, not answerSheetAdapter itself, and the
        // manager is attached only after the adapter is set.
        expandableAdapter = expandableItemManager.createWrappedAdapter(answerSheetAdapter);
        footerRecyclerView.setAdapter(expandableAdapter);
        expandableItemManager.attachRecyclerView(footerRecyclerView);
        mLRecyclerViewAdapter.addFooterView(footerView);

        // Without paperInfo, questionList stays null and unansweredCount stays 0; the hand-in and
        // share handlers check for the null list.
        if (paperInfo != null) {
            adapter.setData(paperInfo.getQuestionTypeInfoList(), analysisType);
            questionList = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
            unansweredCount = QuestionUtils.countUnanswered(questionList);
        }
        // When analysis is being shown, hand-in is hidden even in answering mode.
        if(QuestionPageExtra.isShowAnalysis()){
            handPaperTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        closeImageView.setOnClickListener(this);
        handPaperTv.setOnClickListener(this);
        allAnalysisTv.setOnClickListener(this);
        errorAnalysisTv.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        questionNameTv.setText(paperName);
        // Answering mode shows the total and unanswered counts; result mode shows the total count
        // and the paper's total points.
        if (analysisType == 0) {
            questionInfoTv.setText(StringBuilderUtil.getBuilder().appendStr("").appendInt(questionList != null ? questionList.size() : 0).appendStr("")
                            .appendStr("")
                            .appendInt(unansweredCount).appendStr("")
                            .build());
            titleTv.setText(getString(R.string.do_question_scantron));
        } else {
            shareImageView.setVisibility(View.VISIBLE);
            handPaperTv.setVisibility(View.GONE);
            analysisLayout.setVisibility(View.VISIBLE);
            isAnswerTipsLayout.setVisibility(View.GONE);
            questionInfoTv.setText(StringBuilderUtil.getBuilder().appendStr("").appendInt(questionList != null ? questionList.size() : 0).appendStr("")
                    .appendStr("")
                    .appendStr(paperInfo == null ? "0" : paperInfo.getTotalPoints()).appendStr("")
                    .build());
            titleTv.setText(getString(R.string.do_question_answer_result));
            // Stats are filled only in result mode; in answering mode the stats views keep their
            // layout visibility.
            showDoneStats();
        }
    }

    private void showDoneStats() {
        doCountLayout.setVisibility(View.VISIBLE);
        tipsTv.setVisibility(View.VISIBLE);
        aiTipsLayout.setVisibility(View.VISIBLE);
        // Example: 20 flattened questions with 5 unanswered gives 15 done.
        int answerCount = questionList.size() - unansweredCount;
        doneCountTv.setText(String.valueOf(answerCount));
        int spendTime = paperInfo.getCommonInfo().getSpendTime();
        // spendTime is turned into minutes by dividing by 60, so 150 becomes 2. A positive value
        // under 60 (for example 30) would give 0 and is raised to 1. Zero or a negative value
        // keeps "-".
        if (spendTime > 0) {
            int minutes = spendTime / 60;
            if (minutes == 0) {
                minutes = 1;
            }
            spendTimeText = String.valueOf(minutes);
        }
        // The presenter cast below holds because createAnswerSheetPresenter supplies a
        // QuestionSharePresenter.
        doneTimeTv.setText(spendTimeText);
        ((QuestionSharePresenter) presenter).checkPaperInfo(paperInfo);
    }

    @Override
    public void finish() {
        super.finish();
        // The bottom slide-out animation plays on every exit path, including the ones that return
        // a result.
        overridePendingTransition(R.anim.activity_default_no_anim, R.anim.common_popwindow_bottom_out);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_answer_sheet_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The caller receives RESULT_OK in onActivityResult. Analysis choices carry showParseType and
     * sourceType; a hand-in carries no extras.
     */
    public static void launch(Activity activity, PaperInfo paperInfo, int requestCode,int analysisType,String paperName) {
        Intent intent = new Intent(activity, QuestionAnswerSheetActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("analysisType", analysisType);
        intent.putExtra("paperName", paperName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_answer_sheet_close_iv:
                //返回
                finish();
                break;
            //全部解析
            case R.id.question_answer_sheet_all_analysis_tv:
                // showParseType 0 asks for analysis of all questions; sourceType 9 goes with both
                // analysis results.
                Intent intent = new Intent();
                //全部
                intent.putExtra("showParseType", 0);
                intent.putExtra("sourceType", 9);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            //错题解析
            case R.id.question_answer_sheet_error_analysis_tv:
                //判断是否有错题
                int errorNum = 0;
                // Counts wrong answers. A question with no children is checked itself; a question
                // with children is skipped and each child is checked instead. An answer is wrong
                // when it is non-empty and does not exactly equal the stored answer. Example: a
                // leaf left blank plus a parent whose two children hold one wrong answer gives
                // errorNum 1.
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionInfo questionInfo = questionList.get(i);
                    ArrayList<QuestionInfo> childQuestionList = null;
                    if (questionInfo.getChildQuestionList() == null || questionInfo.getChildQuestionList().size() == 0) {
                        if (!TextUtils.isEmpty(questionInfo.getUserAnswer()) && !TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                            errorNum++;
                        }
                    } else {
                        childQuestionList = questionInfo.getChildQuestionList();
                        for (int j = 0; j < childQuestionList.size(); j++) {
                            QuestionInfo info = childQuestionList.get(j);
                            if (!TextUtils.isEmpty(info.getUserAnswer()) && !TextUtils.equals(info.getUserAnswer(), info.getAnswer())) {
                                errorNum++;
                            }
                        }
                    }
                }
                // With no wrong answers the screen stays open. Click tracking is called before
                // return because the early exit skips the shared call at the end.
                if (errorNum == 0) {
                    ToastUtil.showToast(this,"当前没有错题");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent wrongQuestionsIntent = new Intent();
                //对应错题
                wrongQuestionsIntent.putExtra("showParseType", 1);
                wrongQuestionsIntent.putExtra("sourceType", 9);
                setResult(Activity.RESULT_OK, wrongQuestionsIntent);
                finish();
                break;
            //手动交卷
            case R.id.question_answer_sheet_hand_a_paper_tv:
                // Hand-in is ignored when no paper was loaded.
                if (questionList == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int selectCount = questionList.size() - unansweredCount;
                // If nothing has been answered, the user is told to answer before handing in.
                if (selectCount == 0) {
                    ToastUtil.showToast(this,getString(R.string.do_question_answer_sheet_to_answer_again_submit));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //全部题目都已完成
                if (questionList.size() - unansweredCount == questionList.size()) {
                    QuestionPopupHelper.showHandOverPopup(this, rootView, getString(R.string.do_question_answer_all_question_is_complete), new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            returnResultAndFinish();
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    QuestionPopupHelper.showHandOverPopup(this, rootView, getString(R.string.do_question_answer_all_question_is_no_complete), new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            returnResultAndFinish();
                        }
                    });
                }
                break;
            //分享
            case R.id.question_answer_sheet_share_iv:
                // Share does nothing unless the question list, the paper and its common info are
                // all present.
                if (questionList == null || paperInfo == null || paperInfo.getCommonInfo() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                questionList.size();
                break;
            default:
                break;
        }
        // Shared click tracking for every case that ends with break.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An empty RESULT_OK intent marks a hand-in; the caller tells it apart from the analysis
     * results by the missing showParseType extra.
     */
    public void returnResultAndFinish() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showChapterPoints(ArrayList<ChapterPointBean> chapterPointBeen) {
        // An empty list leaves the footer's visibility and the adapter's data unchanged.
        if (chapterPointBeen.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
            answerSheetAdapter.setChapters(chapterPointBeen);
        }
    }

}
