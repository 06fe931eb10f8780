/*
 * Shows one chapter's objective-question practice: ring progress bars and percentages for
 * questions done, mastery and scoring rate; question counts for the real, simulated, done,
 * not-done and wrong entries; and a list of knowledge points with a whole-chapter row at the top.
 * handleIntent reads the title and chapterId, initViews binds the views and creates the adapter,
 * and initData attaches the list click handler, in that order. Each onResume clears the list and
 * asks the presenter for fresh data, which arrives in showKnowledgeTrain. There bindSummary fills
 * the counters first, and insertSummaryPoint then builds the chapter row from them. While the
 * summary reports an unsubmitted chapter paper, the AI, done, not-done and wrong entries offer to
 * resume it instead of starting new practice.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveKnowledgePaperTrainAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveKnowledgeTrainAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveQuestionPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.view.KnowledgeTrainSettingsView;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：客观题 知识点练习页面
 */
public class ObjectiveKnowledgeTrainActivity extends BaseMvpActivity implements View.OnClickListener, KnowledgeTrainSettingsView {
    /**
     * Created in createTitleView and read in initViews, so the title bar must be built before
     * initViews runs.
     */
    private QuesBankSelectTitleBar viewImpl;

    private NestedScrollView rootView;
    private RelativeLayout layout;

    private TextView exerciseNumText;
    private TextView masterText;
    private TextView scoringRateText;;

    private RecyclerView recyclerView;
    private StudyReportProgressBar exerciseNumProgress;
    private StudyReportProgressBar masterProgress;
    private StudyReportProgressBar scoringRateProgress;

    private ObjectiveKnowledgeTrainAdapter adapter;
    /**
     * After data loads, index 0 holds the whole-chapter row added by insertSummaryPoint, and the
     * real knowledge points follow it. The same list object is handed to the adapter, so clearing
     * it here also empties the adapter's data.
     */
    private List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> chapterPoints = new ArrayList<>();

    private String title;
    /**
     * Stays -1 when the intent has no chapterId extra, and the AI entry refuses to start in that
     * case.
     */
    private int chapterId;
    /**
     * A value above 0 marks an unsubmitted whole-chapter paper, which blocks four of the practice
     * entries until it is resumed.
     */
    private int unSubmitPaperId;
    //整章做题进度相关
    private int doneCount;
    /**
     * The chapter's total question count. It is the denominator of the done-count ring and is
     * copied into the chapter row.
     */
    private int totalCount;

    //其他做题入口相关
    private int realCount;
    /**
     * Only the real and simulated entries check these counts, and neither is blocked by an
     * unsubmitted paper.
     */
    private int simulateCount;
    private int errorCount;
    private int notCount;

    private TextView realQuesCountText;
    private TextView simulateQuesCountText;
    private TextView doneQuesCountText;
    private TextView notQuesCountText;
    private TextView errorQuesCountText;

    /**
     * Shows the per-session question limit, and four different methods can overwrite it.
     */
    private TextView numText;

    @Override
    protected Presenter createPresenter() {
        return createTrainPresenter();
    }

    @Override
    public void onClick(View v) {
        // Each entry checks its own count before opening practice and shows a "no questions" toast
        // when that count is 0 or below.
        switch (v.getId()) {
            case R.id.question_bank_select_title_back_iv:
                finish();
                break;
            case R.id.question_bank_setting_iv:
                QuesBankSettingActivity.start(getContext());
                break;
            case R.id.activity_objective_knowledge_train_real_ques_entrance_rl:
                // 7 and 8 are passed as they stand to ObjectiveKnowledgePaperTrainActivity,
                // together with the chapter and its title.
                if (realCount > 0) {
                    // 真题
                    ObjectiveKnowledgePaperTrainActivity.start(getContext(), 7,
                            chapterId, title);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_train_simulate_ques_entrance_rl:
                if (simulateCount > 0) {
                    // 模拟题
                    ObjectiveKnowledgePaperTrainActivity.start(getContext(), 8,
                            chapterId, title);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;

            case R.id.activity_objective_knowledge_train_ai_ques_entrance_rl:
                // An unsubmitted paper wins over everything else. The size check counts the
                // chapter row too, so a chapter with no points still passes and buildPointIds
                // returns an empty string.
                if (unSubmitPaperId > 0) {
                    showUnSubmitDialog();
                } else if (chapterId != -1 && chapterPoints.size() > 0) {
                    ObjectiveKnowledgeAITrainActivity.start(getContext(), chapterId + "",
                            buildPointIds(chapterPoints), title);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_train_done_ques_entrance_rl:
                if (unSubmitPaperId > 0) {
                    showUnSubmitDialog();
                } else if (doneCount > 0) {
                    // The done, not-done and wrong entries build the same four-element argument
                    // array and differ only in its last element: "1", "2" or "3".
                    DoObjCreatePaperInfo info = new DoObjCreatePaperInfo(title,
                            new String[]{chapterId + "", "", "", "1"});
                    ObjectDoQuestionActivity.start(getContext(), info);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_train_not_ques_entrance_rl:
                if (unSubmitPaperId > 0) {
                    showUnSubmitDialog();
                } else if (notCount > 0) {
                    DoObjCreatePaperInfo info = new DoObjCreatePaperInfo(title,
                            new String[]{chapterId + "", "", "", "2"});
                    ObjectDoQuestionActivity.start(getContext(), info);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_train_error_ques_entrance_rl:
                if (unSubmitPaperId > 0) {
                    showUnSubmitDialog();
                } else if (errorCount > 0) {
                    DoObjCreatePaperInfo info = new DoObjCreatePaperInfo(title,
                            new String[]{chapterId + "", "", "", "3"});
                    ObjectDoQuestionActivity.start(getContext(), info);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_train_ques_num_rl:
                ((ObjectiveQuestionPresenter) presenter).showQuestionCountPopup(
                        getContext(), rootView);
                break;
        }
        // Runs after every click, including clicks that end in a toast or open nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_knowledge_train;
    }

    /**
     * 未提交记录提示
     */
    private void showUnSubmitDialog() {
        // Only confirm has an effect: it resumes the chapter's unsubmitted paper by its id under
        // the chapter title. Cancel just closes the tips.
        TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(),
                "练习提示", "整章练习有“继续作答”记录尚未交卷，请作答并交卷后再抽题练习",
                "暂不作答", "继续作答", new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        ContinueCreatePaperInfo info = new ContinueCreatePaperInfo(title,
                                new String[]{unSubmitPaperId + ""});
                        ObjectDoQuestionActivity.start(getContext(), info);
                    }
                });
    }

    @Override
    public Context getContext() {
        return ObjectiveKnowledgeTrainActivity.this;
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
    public StatusView createTitleView() {
        viewImpl = new QuesBankSelectTitleBar(this);
        return viewImpl;
    }

    /**
     * Kept protected so a subclass can supply its own presenter. onClick and onResume cast the
     * presenter to ObjectiveQuestionPresenter, so any replacement must be of that type.
     */
    protected ObjectiveQuestionPresenter createTrainPresenter() {
        return new ObjectiveQuestionPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent, title stays null and chapterId keeps its field default of 0, not -1,
        // so the AI entry's -1 guard does not catch that case.
        if (intent != null) {
            title = intent.getStringExtra("title");
            chapterId = intent.getIntExtra("chapterId", -1);
        }
    }

    @Override
    protected void initViews() {
        viewImpl.setTitle(title);
        viewImpl.getBackIv().setOnClickListener(this);
        viewImpl.getSettingIv().setOnClickListener(this);
        rootView = findViewById(R.id.root_view);

        exerciseNumProgress = findViewById(R.id.activity_objective_knowledge_train_exercise_num_progress);
        masterProgress = findViewById(R.id.activity_objective_knowledge_train_master_progress);
        scoringRateProgress = findViewById(R.id.activity_objective_knowledge_train_scoring_rate_progress);

        exerciseNumProgress.setCircleColor(R.color.color_ddecff, R.color.color_2F6AFF, 10);
        masterProgress.setCircleColor(R.color.color_fee4df, R.color.color_FF4646, 10);
        scoringRateProgress.setCircleColor(R.color.color_fff7e1, R.color.color_FFCE43, 10);

        masterText = findViewById(R.id.activity_objective_knowledge_train_master_tv);
        scoringRateText = findViewById(R.id.activity_objective_knowledge_train_scoring_rate_tv);
        exerciseNumText = findViewById(R.id.activity_objective_knowledge_train_exercise_num_tv);

        realQuesCountText = findViewById(R.id.activity_objective_knowledge_train_real_ques_entrance_count_tv);
        simulateQuesCountText = findViewById(R.id.activity_objective_knowledge_train_simulate_ques_entrance_count_tv);
        doneQuesCountText = findViewById(R.id.activity_objective_knowledge_train_done_ques_entrance_count_tv);
        notQuesCountText = findViewById(R.id.activity_objective_knowledge_train_not_ques_entrance_count_tv);
        errorQuesCountText = findViewById(R.id.activity_objective_knowledge_train_error_ques_entrance_count_tv);

        numText = findViewById(R.id.activity_objective_knowledge_train_num_tv);

        RelativeLayout realQuesEntranceRl = findViewById(R.id.activity_objective_knowledge_train_real_ques_entrance_rl);
        RelativeLayout simulateQuesEntranceRl = findViewById(R.id.activity_objective_knowledge_train_simulate_ques_entrance_rl);
        RelativeLayout aiQuesEntranceRl = findViewById(R.id.activity_objective_knowledge_train_ai_ques_entrance_rl);
        RelativeLayout doneQuesEntranceRl = findViewById(R.id.activity_objective_knowledge_train_done_ques_entrance_rl);
        RelativeLayout notQuesEntranceRl = findViewById(R.id.activity_objective_knowledge_train_not_ques_entrance_rl);
        RelativeLayout errorQuesEntranceRl = findViewById(R.id.activity_objective_knowledge_train_error_ques_entrance_rl);
        RelativeLayout quesNumRl = findViewById(R.id.activity_objective_knowledge_train_ques_num_rl);

        realQuesEntranceRl.setOnClickListener(this);
        simulateQuesEntranceRl.setOnClickListener(this);
        aiQuesEntranceRl.setOnClickListener(this);
        notQuesEntranceRl.setOnClickListener(this);
        doneQuesEntranceRl.setOnClickListener(this);
        errorQuesEntranceRl.setOnClickListener(this);
        quesNumRl.setOnClickListener(this);

        // The adapter is created here, and initData depends on it, so initViews must run before
        // initData or the listener call fails on null.
        recyclerView = findViewById(R.id.activity_objective_knowledge_train_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ObjectiveKnowledgeTrainAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setOnKnowledgeClickListener(new ObjectiveKnowledgePaperTrainAdapter.OnKnowledgeClickListener() {
            @Override
            public void onclick(int position) {
                // The size check covers taps that arrive after onResume has cleared the list but
                // before new data has been added.
                if (chapterPoints != null && chapterPoints.size() > position) {
                    ObjectiveKnowledgeTrainData.Result.ChapterPoints points = chapterPoints.get(position);
                    // A point with its own unsubmitted paper resumes that paper instead of
                    // creating a new one.
                    if (points.getUnSubmitPaperId() > 0) {
                        ContinueCreatePaperInfo info = new ContinueCreatePaperInfo(points.getPointName(),
                                new String[]{points.getUnSubmitPaperId() + ""});
                        ObjectDoQuestionActivity.start(getContext(), info);
                    } else {
                        DoObjCreatePaperInfo info = null;
                        // Position 0 is the chapter row, so it sends only the chapter id. Other
                        // rows add their point id as the second element, for example {"12", "305",
                        // "", ""} for point 305 in chapter 12.
                        if (position == 0) {
                            // 这一条表示做整章的数据
                            info = new DoObjCreatePaperInfo(points.getPointName(),
                                    new String[]{String.valueOf(chapterId), "",
                                            "", ""});
                        } else {
                            info = new DoObjCreatePaperInfo(points.getPointName(),
                                    new String[]{String.valueOf(chapterId),
                                            String.valueOf(points.getPointID()), "", ""});
                        }
                        ObjectDoQuestionActivity.start(getContext(), info);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here stops addAll in showKnowledgeTrain from appending duplicate rows each time
        // the page is shown again.
        chapterPoints.clear();
        ((ObjectiveQuestionPresenter) presenter).requestTrainData(String.valueOf(chapterId));
        // This shows the locally stored limit straight away. bindSummary later replaces it with
        // the server's extractCount, and showSettings or showQuestionCountText may replace it again.
        if (numText != null) {//更新页面数
            numText.setText(StringBuilderUtil.getBuilder().appendStr("每次最多")
                    .appendInt(QuestionPageExtra.getObjectivePageNumEnd()).appendStr("道题")
                    .build());
        }
    }

    @Override
    public void showSettings(QuesSettings quesSettings) {
        // Assumes getResult() is non-null; a null result throws here.
        int num = quesSettings.getResult().getQuestionCount();
        numText.setText(StringBuilderUtil.getBuilder().appendStr("每次最多").appendInt(num).appendStr("道题")
                .build());
    }

    @Override
    public void showKnowledgeTrain(ObjectiveKnowledgeTrainData data) {
        ObjectiveKnowledgeTrainData.Result result = data.getResult();
        // If result is null, nothing on the page changes.
        if (result != null) {
            // Must run before insertSummaryPoint, because the chapter row copies doneCount,
            // totalCount and unSubmitPaperId from the fields this call sets.
            bindSummary(result);
            List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> pointList = result.getChapterPoints();
            // When the point list is null, the chapter row is not inserted and the adapter is not
            // given the data again.
            if (pointList != null) {
                chapterPoints.addAll(pointList);
                insertSummaryPoint(result);
            }
        }
    }

    @Override
    public void showError(String message) {
        showErrorView(message, "", false, null);
    }

    private void bindSummary(ObjectiveKnowledgeTrainData.Result result) {
        // Any exception stops binding at that step and is dropped. For example, a null summary
        // throws at once and leaves every counter with its earlier value, which insertSummaryPoint
        // then still uses.
        try {
            ObjectiveKnowledgeTrainData.Result.Summary summary = result.getSummary();
            unSubmitPaperId = summary.getUnSubmitPaperId();
            totalCount = summary.getTotals();
            doneCount = summary.getCompletes();
            doneQuesCountText.setText(String.valueOf(doneCount));
            errorCount = summary.getWrongs();
            errorQuesCountText.setText(String.valueOf(errorCount));
            notCount = summary.getUncompletes();
            notQuesCountText.setText(String.valueOf(notCount));
            realCount = summary.getOriginals();
            realQuesCountText.setText(String.valueOf(realCount));
            simulateCount = summary.getSimulates();
            simulateQuesCountText.setText(String.valueOf(simulateCount));

            exerciseNumText.setText(String.valueOf(doneCount));
            numText.setText(StringBuilderUtil.getBuilder().appendStr("每次最多")
                    .appendInt(summary.getExtractCount()).appendStr("道题")
                    .build());

            // 掌握度
            float proficiency = summary.getProficiency();
            // The percentage is truncated, not rounded. For example, 0.456 gives (int)45.6 = 45,
            // so the text is "45%" with masterLen 2, and the 0.6 proportion span covers index 2 to
            // 3, which is the "%" sign.
            int masterLen = 1;
            String masterTv = "0%";
            // Zero skips the computation and keeps "0%" with a length of 1, so the span still
            // starts at the "%".
            if (proficiency != 0) {
                masterTv = (int) (proficiency * 100) + "%";
                masterLen = String.valueOf((int) (proficiency * 100)).length();
            }
            SpannableStringBuilder masterBuilder = SpanTextBuilder.from(masterTv, getContext())
                    .setProportion(0.6f).setStart(masterLen).setEnd(masterTv.length())
                    .build();
            masterText.setText(masterBuilder);

            // 正确率
            float fraction = summary.getFraction();
            int rightRateLen = 1;
            String rightRateTv = "0%";
            // Formatted the same way as mastery. For example, 0.8 gives "80%" and a span starting
            // at index 2.
            if (fraction != 0) {
                rightRateTv = (int) (fraction * 100) + "%";
                rightRateLen = String.valueOf((int) (fraction * 100)).length();
            }
            SpannableStringBuilder rightRateBuilder = SpanTextBuilder.from(rightRateTv, getContext())
                    .setProportion(0.6f).setStart(rightRateLen).setEnd(rightRateTv.length())
                    .build();
            scoringRateText.setText(rightRateBuilder);
            // The ring value is in degrees: doneCount * 360 / totalCount. For example, 30 done out
            // of 120 gives 10800 / 120 = 90.
            exerciseNumProgress.setProgress(CommonUtil.divideToFloat(String.valueOf(doneCount * 360),
                    String.valueOf(totalCount), 1, 4), 3000);

            // fraction * 36000 / 100 is fraction * 360 degrees. For example, 0.75 gives 270.
            scoringRateProgress.setProgress(CommonUtil.divideToFloat(String.valueOf(fraction * 36000),
                    "100", 1, 4), 3000);

            // Mastery follows the same rule: 0.5 proficiency gives 180 degrees.
            masterProgress.setProgress(CommonUtil.divideToFloat(String.valueOf(proficiency * 36000),
                    "100", 1, 4), 3000);
        } catch (Exception e) {

        }
    }

    // 将整章的做题信息插入到底部集合的顶部
    private void insertSummaryPoint(ObjectiveKnowledgeTrainData.Result result) {
        // Builds the chapter row from the counters bindSummary stored, named with the page title
        // rather than a point name.
        ObjectiveKnowledgeTrainData.Result.ChapterPoints summaryPoint =
                new ObjectiveKnowledgeTrainData.Result.ChapterPoints();
        summaryPoint.setPointName(title);
        summaryPoint.setPointDoQuesTotal(doneCount);
        summaryPoint.setPointQuesTotal(totalCount);
        // Mastery is set only when a summary exists; otherwise the row keeps the entity's default.
        if (result.getSummary() != null) {
            summaryPoint.setPointMastery(result.getSummary().getProficiency());
        }
        summaryPoint.setChapterID(chapterId);
        summaryPoint.setUnSubmitPaperId(unSubmitPaperId);
        // Inserted at index 0, which both the list click handler and buildPointIds treat as the
        // chapter row.
        chapterPoints.add(0, summaryPoint);
        // Passes the same list that onResume later clears.
        adapter.setData(chapterPoints);
    }

    /**
     * Joins the ids of every point after the chapter row, each followed by a comma. Null entries
     * and id 0 are skipped. For example, [chapter, 12, 0, 15] gives "12,15," with a trailing
     * comma.
     */
    private String buildPointIds(List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> chapterPoints) {
        try {
            if (chapterPoints != null && chapterPoints.size() > 0) {
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < chapterPoints.size(); i++) {
                    ObjectiveKnowledgeTrainData.Result.ChapterPoints entity = chapterPoints.get(i);
                    if (entity != null && i != 0) {//第一个是章节，不传
                        if (entity.getPointID() != 0) {
                            builder.appendInt(entity.getPointID()).appendStr(",");
                        }
                    }
                }
                // Returns an empty string when only the chapter row exists or every id is 0.
                return builder.build();
            }
        } catch (Exception e) {
        }
        // Also reached for a null or empty list, or when an exception is caught.
        return "";
    }

    @Override
    public void showQuestionCountText(String message) {
        // Replaces the limit text outright with whatever message the presenter supplies.
        numText.setText(message);
    }

    @Override
    public void showSettingsError(String message) {
        // A settings failure only shows a toast and leaves the limit text unchanged.
        showMessage(message);
    }

    @Override
    public void onIndexChanged(int i) {

    }

    /**
     * The extra keys "title" and "chapterId" must match the ones handleIntent reads.
     */
    public static void start(Context context, String title, int chapterId) {
        Intent intent = new Intent(context, ObjectiveKnowledgeTrainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("chapterId", chapterId);
        context.startActivity(intent);
    }
}
