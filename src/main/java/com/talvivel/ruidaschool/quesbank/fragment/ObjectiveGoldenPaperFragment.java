/*
 * Shows past exam papers, grouped by year and name, in a list, and decides what a tap on a paper
 * opens. initView builds the layout, wires the list and its click handler, then calls loadData,
 * which empties `papers` and asks the presenter to load. Results come back through the view
 * callbacks: showPaper flattens each group's papers into `papers` and hands that list to the
 * adapter, while showError offers a retry. The click handler reads `papers` by adapter position,
 * so both must hold the same items in the same order. An event-bus refresh with value 1 reloads
 * the list.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveExamHintActivity;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveGoldenPaperAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectivePaperPresenter3;
import com.talvivel.ruidaschool.quesbank.view.ObjectivePaperView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ObjectiveGoldenPaperFragment extends BasePresenterFragment implements ObjectivePaperView {
    ObjectiveGoldenPaperAdapter adapter;
    private LinearLayout rootLayout;
    /**
     * Flattened papers of every group, in display order; null until loadData first runs, which
     * initView does before any presenter callback can read it.
     */
    private List<ObjectivePaperData.Result.ResultDTO.Paper> papers;

    @Override
    protected BasePresenter createPresenter() {
        return createPaperPresenter();
    }

    /**
     * createPresenter delegates here, and loadData casts `presenter` back to
     * ObjectivePaperPresenter3, so an override must keep returning that type.
     */
    protected ObjectivePaperPresenter3 createPaperPresenter() {
        return new ObjectivePaperPresenter3();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_objective_num_paper_layout);
        initViews();
        // Runs after initViews so that rootLayout and the adapter exist when showPaper or
        // showPapers use them.
        loadData();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.obj_golden_paper_list_root);
        RecyclerView questionPaperRecycleView = (RecyclerView) findViewById(R.id.question_objective_paper_recyclerView);
        questionPaperRecycleView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ObjectiveGoldenPaperAdapter();
        questionPaperRecycleView.setAdapter(adapter);
        questionPaperRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null) {
                    // extra bottom spacing below the last item
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(CommonUtil.dp2px(getContext(), 0), 0, 0, CommonUtil.dp2px(getContext(), 8));
                    }
                }
            }
        });
        adapter.setOnPaperClickListener(new ObjectiveGoldenPaperAdapter.OnPaperClickListener() {
            @Override
            public void onPaperClick(int position) {
                // Guards against a position that no longer exists in `papers`, for example after
                // loadData emptied the list but before new data arrived.
                if (papers != null && papers.size() > position) {
                    ObjectivePaperData.Result.ResultDTO.Paper paper = papers.get(position);
                    if (paper == null) return;
                    // An unfinished attempt takes priority and skips any prompt: with
                    // unSubmitPaperId 57, the paper reopens that attempt using the id array
                    // {"57"}.
                    if (paper.getUnSubmitPaperId() > 0) {
                        QuizSession.getInstance().getDoQuestionParameter().setPaperType("真金题试卷");
                        ContinueCreatePaperInfo info = new ContinueCreatePaperInfo(paper.getName(), new String[]{paper.getUnSubmitPaperId() + ""});
                        ObjectDoQuestionActivity.start(getContext(), info);
                        return;
                    }
                    // A paper answered before asks first: onCancel opens the last submitted
                    // attempt through its submitPaperId, and onConfirm starts a fresh attempt
                    // through the hint screen, the same path as a paper never answered.
                    if (paper.getTimes() > 0) {
                        TipsPopHelper.getInstance().showTwoButtonTips(rootLayout, getContext(), "提示", "您已作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                                RecordCreatePaperInfo info = new RecordCreatePaperInfo(paper.getName(), new String[]{paper.getSubmitPaperId() + ""});
                                ObjectDoQuestionActivity.start(getContext(), info);
                            }

                            @Override
                            public void onConfirm() {
                                ObjectiveExamHintActivity.start(paper.getExamType(),"真金题试卷",paper.getName(),getContext(),3,paper.getId() + "");
                                QuizSession.getInstance().getDoQuestionParameter().setPaperType("真金题试卷");
                            }
                        });
                    } else {
                        if (paper != null) {
                            ObjectiveExamHintActivity.start(paper.getExamType(),"真金题试卷",paper.getName(),getContext(),3,paper.getId() + "");
                            QuizSession.getInstance().getDoQuestionParameter().setPaperType("真金题试卷");
                        }
                    }
                }
            }
        });
    }

    private void loadData() {
        // Replaces the list instead of appending, so a reload does not duplicate entries; the
        // adapter only receives the new list in showPapers.
        papers = new ArrayList<>();
        ((ObjectivePaperPresenter3) presenter).loadObjectivePaper();
    }

    /**
     * Any value other than 1 is ignored.
     */
    @Subscriber(tag = "question_home_fragment_refresh_data")
    public void onHomeRefreshData(int needRefresh) {
        if (needRefresh == 1) loadData();
    }

    /**
     * Arguments are an empty bundle; the fragment reads nothing from them.
     */
    public static ObjectiveGoldenPaperFragment newInstance() {
        ObjectiveGoldenPaperFragment fragment = new ObjectiveGoldenPaperFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showPaper(ObjectivePaperData data) {
        // If the views are not built yet, the result is dropped rather than shown.
        if (rootLayout == null) return;
        // Deferred by 50 ms through rootLayout's handler, so the list update runs on the UI
        // thread.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ObjectivePaperData.Result.ResultDTO> result = data.getResult().getResult();
                if (result != null && result.size() > 0) {
                    showPapers(result);
                    commonErrorView.hideView();
                } else {
                    showErrorView("暂无内容", "", false, null);
                }
            }
        }, 50);
    }

    private void showPapers(List<ObjectivePaperData.Result.ResultDTO> list) {
        for (int i = 0; i < list.size(); i++) {
            ObjectivePaperData.Result.ResultDTO resultDTO = list.get(i);
            List<ObjectivePaperData.Result.ResultDTO.Paper> childs = resultDTO.getChilds();
            // A group with year 2021 and name "A" gets the title "2021年·A".
            String paperTitle = resultDTO.getYear() + "年·" + resultDTO.getName();
            if (childs != null && childs.size() > 0) {
                // the first paper of each group shows the group title
                ObjectivePaperData.Result.ResultDTO.Paper paper = childs.get(0);
                // A null first paper skips the whole group, not just that entry.
                if (paper != null) {
                    paper.setShowTitle(true);
                    paper.setPaperTitle(paperTitle);
                    // Papers build up across groups in `papers`; only loadData resets it.
                    papers.addAll(childs);
                }
            }
        }
        adapter.setData(papers);
        // Groups that were present but all empty or skipped still end on the empty-content view.
        if (papers.size() == 0) showErrorView("暂无内容", "", false, null);
    }

    @Override
    public void showError(String msg) {
        // A retry view appears only when nothing is listed; if papers are already shown, the error
        // is not displayed, since showMessage does nothing.
        if (papers.size() == 0) showErrorView(msg, "重新加载", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                // Records the tap for Sensors Data click analytics after starting the reload.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
