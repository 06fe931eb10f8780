/*
 * Shows one chapter's objective-question practice summary for a train type of 7 (real exam
 * questions) or 8 (mock questions). Each onResume reloads the chapter through
 * KnowledgeTrainPresenter. showKnowledgeTrain then stores the done, not-done and wrong counts and
 * the id of any unsubmitted whole-chapter paper, and puts a built whole-chapter row at the top of
 * the knowledge-point list. The three count entries and the list rows open
 * ObjectDoQuestionActivity. They pass either a continue-paper info holding a paper id, or a
 * new-paper info of [chapter id, point id, chapterType, range code]. While a whole-chapter paper
 * is unsubmitted, the count entries show a dialog offering to continue it instead.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveKnowledgePaperTrainAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.presenter.KnowledgeTrainPresenter;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveKnowledgeTrainView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述：客观题-二级页面
 */
public class ObjectiveKnowledgePaperTrainActivity extends BaseMvpActivity<KnowledgeTrainPresenter> implements View.OnClickListener, ObjectiveKnowledgeTrainView {


    private RecyclerView recyclerView;
    private TextView emptyTv;
    private RelativeLayout rangeLayout;

    //已做题数
    private TextView doneCountTv;
    //未做题数
    private TextView notDoneCountTv;
    //错题数
    private TextView errorCountTv;
    //训练范围
    private TextView rangeTv;
    //未交卷的试卷id
    private int unSubmitPaperId;
    //未做题数
    private int notDoneCount;
    //错题数
    private int errorCount;
    //已做题数
    private int doneCount;

    //试题类型（1：真题，2：模拟题）
    private String chapterType;
    private String chapterTitle;
    /**
     * Anchor view for the continue-answering popup.
     */
    private NestedScrollView rootView;

    /**
     * Its rows are chapterPoints, including the built whole-chapter row at position 0.
     */
    private ObjectiveKnowledgePaperTrainAdapter adapter;
    /**
     * 上个页面传过来的章id
     */
    private int chapterId;
    /**
     * 上个页面传过来的训练类型，(7:真题训练 8:模拟题训练)
     */
    private int trainType;

    /**
     * 章的详情，包含章下所有知识点的详情
     */
    private List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> chapterPoints;
    /**
     * 以逗号拼接的知识点id
     */
    private String pointIdsText;

    @Override
    protected KnowledgeTrainPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.activity_objective_knowledge_paper_train_done_ques_entrance_rl:
                // An unsubmitted whole-chapter paper blocks drawing new questions. The early
                // return skips the tracking call at the end of the method, so the click is tracked
                // here instead.
                if (unSubmitPaperId > 0) {
                    showContinueDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
                    return;
                }
                if (doneCount > 0) {

                    // Range code "1" selects done questions. The point id is left empty so the
                    // whole chapter is used, and chapterType stays null if trainType was neither 7
                    // nor 8.
                    DoObjCreatePaperInfo createPaperInfo = new DoObjCreatePaperInfo(chapterTitle, new String[]{String.valueOf(chapterId), "", chapterType, "1"});
                    ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_paper_train_not_ques_entrance_rl:
                if (unSubmitPaperId > 0) {
                    showContinueDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
                    return;
                }
                // Same flow as the done entry, gated on the not-done count and using range code
                // "2".
                if (notDoneCount > 0) {
                    DoObjCreatePaperInfo createPaperInfo = new DoObjCreatePaperInfo(chapterTitle, new String[]{String.valueOf(chapterId), "", chapterType, "2"});
                    ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            case R.id.activity_objective_knowledge_paper_train_error_ques_entrance_rl:
                if (unSubmitPaperId > 0) {
                    showContinueDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
                    return;
                }
                // Same flow again, gated on the wrong-answer count.
                if (errorCount > 0) {
                    //做题范围，1：已做；2：未做；3：错题
                    DoObjCreatePaperInfo createPaperInfo = new DoObjCreatePaperInfo(chapterTitle, new String[]{String.valueOf(chapterId), "", chapterType, "3"});
                    ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
                } else {
                    ToastUtil.showToast(getContext(), "没有可练习的题目");
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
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
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }


    protected KnowledgeTrainPresenter newPresenter() {
        return new KnowledgeTrainPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0 for both ints, and a type of 0 leaves the title and
            // chapterType unset in initViews.
            trainType = intent.getIntExtra("type", 0);
            chapterId = intent.getIntExtra("chapterId", 0);
            chapterTitle = intent.getStringExtra("chapterTitle");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        RelativeLayout done = findViewById(R.id.activity_objective_knowledge_paper_train_done_ques_entrance_rl);
        RelativeLayout notDone = findViewById(R.id.activity_objective_knowledge_paper_train_not_ques_entrance_rl);
        RelativeLayout error = findViewById(R.id.activity_objective_knowledge_paper_train_error_ques_entrance_rl);

        doneCountTv = findViewById(R.id.activity_objective_knowledge_paper_train_done_ques_entrance_count_tv);
        notDoneCountTv = findViewById(R.id.activity_objective_knowledge_paper_train_not_ques_entrance_count_tv);
        errorCountTv = findViewById(R.id.activity_objective_knowledge_paper_train_error_ques_entrance_count_tv);
        rangeTv = findViewById(R.id.activity_objective_knowledge_paper_train_num_tv);
        String objectiveGoldenRangeDesc = QuestionPageExtra.getObjectiveGoldenRangeDesc();
        // An empty or null stored description is shown as "全部"; onResume repeats this so the text
        // stays current.
        rangeTv.setText(TextUtils.isEmpty(objectiveGoldenRangeDesc) ? "全部" : objectiveGoldenRangeDesc);
        notDone.setOnClickListener(this);
        done.setOnClickListener(this);
        error.setOnClickListener(this);

        emptyTv = findViewById(R.id.activity_objective_knowledge_paper_train_empty_tv);
        recyclerView = findViewById(R.id.activity_objective_knowledge_paper_train_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ObjectiveKnowledgePaperTrainAdapter();
        recyclerView.setAdapter(adapter);

        // Maps the train type to the chapterType string used in every paper request: 7 gives "1"
        // and 8 gives "2".
        if (trainType == 7) {
            chapterType = "1";
        } else if (trainType == 8) {
            chapterType = "2";
        }
        if (trainType == 7) {
            commonTitleView.setTitle("真题练习");
        } else if (trainType == 8) {
            commonTitleView.setTitle("模拟题练习");
        }
    }

    @Override
    protected void initData() {
        // Row clicks are handled here rather than in the adapter, because only the activity holds
        // chapterPoints and the chapter fields.
        adapter.setOnKnowledgeClickListener(new ObjectiveKnowledgePaperTrainAdapter.OnKnowledgeClickListener() {
            @Override
            public void onclick(int position) {
                // Guards against a click arriving before data loads or after the list shrank.
                if (chapterPoints == null || chapterPoints.size() <= position) {
                    return;
                }
                ObjectiveKnowledgeTrainData.Result.ChapterPoints info = chapterPoints.get(position);
                if (info == null) {
                    return;
                }
                int paperId = info.getUnSubmitPaperId();
                // A row with its own unsubmitted paper resumes that paper instead of building a
                // new one.
                if (paperId > 0) {
                    ContinueCreatePaperInfo createPaperInfo = new ContinueCreatePaperInfo(chapterTitle, new String[]{String.valueOf(paperId)});
                    ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
                } else {
                    // Position 0 is the built whole-chapter row, so the point id stays empty.
                    // Other rows pass info.getId(), and the range code is always empty.
                    DoObjCreatePaperInfo createPaperInfo = position == 0 ? new DoObjCreatePaperInfo(chapterTitle, new String[]{String.valueOf(chapterId), "", chapterType, ""}) : new DoObjCreatePaperInfo(chapterTitle, new String[]{String.valueOf(chapterId), String.valueOf(info.getId()), chapterType, ""});
                    ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts and list are reloaded each time the page comes back
        // to the foreground.
        presenter.loadKnowledgeTrain(String.valueOf(chapterId), String.valueOf(trainType));
        String objectiveGoldenRangeDesc = QuestionPageExtra.getObjectiveGoldenRangeDesc();
        rangeTv.setText(TextUtils.isEmpty(objectiveGoldenRangeDesc) ? "全部" : objectiveGoldenRangeDesc);
    }

    
    private void showContinueDialog() {
        // Cancelling does nothing; confirming resumes the pending paper.
        TipsPopHelper.getInstance().showTwoButtonTips(rootView,getContext(), "练习提示", "整章练习有“继续作答”记录尚未交卷，请作答并交卷后再抽题练习", "暂不作答", "继续作答", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Reads unSubmitPaperId when the button is pressed, so the latest loaded value is
                // used.
                ContinueCreatePaperInfo createPaperInfo = new ContinueCreatePaperInfo(chapterTitle, new String[]{String.valueOf(unSubmitPaperId)});
                ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 显示知识点列表
     *
     * @param data 知识点数据
     */
    @Override
    public void showKnowledgeTrain(ObjectiveKnowledgeTrainData data) {
        // Only data and result are read outside the try block; when the summary is null, the page
        // stays unchanged.
        ObjectiveKnowledgeTrainData.Result result = data.getResult();
        ObjectiveKnowledgeTrainData.Result.Summary summary = result.getSummary();

        if (summary != null) {
            // Any exception below is swallowed, which can leave the views partly updated, for
            // example counts set but the list not refreshed.
            try {
                unSubmitPaperId = summary.getUnSubmitPaperId();
                recyclerView.setVisibility(View.VISIBLE);
                emptyTv.setVisibility(View.GONE);
                //已做
                doneCount = summary.getCompletes();
                doneCountTv.setText("" + doneCount);
                //未做
                notDoneCount = summary.getUncompletes();
                notDoneCountTv.setText("" + notDoneCount);
                //错题
                errorCount = summary.getWrongs();
                errorCountTv.setText("" + errorCount);
                //获取知识点列表
                chapterPoints = result.getChapterPoints();
                // The empty view is shown when the list is null or the chapter has no questions at
                // all.
                if (chapterPoints != null && summary.getTotals() > 0) {
                    // Built from the server rows only, before the whole-chapter row is inserted.
                    pointIdsText = buildPointIds(chapterPoints);
                    //创建第一位的整章知识点汇总，自己构造数据
                    ObjectiveKnowledgeTrainData.Result.ChapterPoints allPoint = new ObjectiveKnowledgeTrainData.Result.ChapterPoints();
                    allPoint.setChapterID(chapterId);
                    allPoint.setPointMastery(summary.getProficiency());
                    allPoint.setPointName(chapterTitle);
                    allPoint.setPointDoQuesTotal(doneCount);
                    allPoint.setUnSubmitPaperId(unSubmitPaperId);
                    allPoint.setPointQuesTotal(summary.getTotals());
                    // Inserting at 0 shifts every server row down by one, which is why the click
                    // listener treats position 0 as the whole chapter.
                    chapterPoints.add(0, allPoint);
                    adapter.setData(chapterPoints, pointIdsText, trainType);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                //非正常数据，忽略
            }
        }
    }

    /**
     * 获取带分割类型的知识点字符串，格式（eg:"1,2,3,"）
     */
    private String buildPointIds(List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> arrayList) {
        // Stays empty when the list is null or empty, or when building fails.
        String pointIDs = "";
        try {
            if (arrayList != null && arrayList.size() > 0) {
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                for (int index = 0; index < arrayList.size(); index++) {
                    ObjectiveKnowledgeTrainData.Result.ChapterPoints point = arrayList.get(index);
                    // Point ids of 0 and null entries are skipped, and each kept id is followed by
                    // a comma; ids 5, 0 and 9 give "5,9,".
                    if (point != null && point.getPointID() != 0) {
                        builder.appendInt(point.getPointID()).appendStr(",");
                    }
                }
                pointIDs = builder.build();
            }
        } catch (Exception e) {

            //非正常数据
        }
        return pointIDs;

    }

    @Override
    public void showError(String message) {
        // Shows the shared error view with the message and an empty second text.
        showErrorView(message, "", false, null);
    }


    /**
     * Replaces the range text set from QuestionPageExtra with the text the presenter supplies.
     */
    @Override
    public void showGoldenPaperRange(String msg) {
        //更新训练范围
        rangeTv.setText(msg);
    }


    /**
     * The extra keys must match the ones read in handleIntent; the type should be 7 or 8 for the
     * title and chapterType to be set.
     */
    public static void start(Context context, int type, int chapterId, String chapterTitle) {
        Intent intent = new Intent(context, ObjectiveKnowledgePaperTrainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterTitle", chapterTitle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_knowledge_paper_train;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
