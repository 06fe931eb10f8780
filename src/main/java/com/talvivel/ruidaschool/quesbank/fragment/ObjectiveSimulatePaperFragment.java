/*
 * Shows the simulated exam papers as a list and routes a tap on a paper to the right question
 * screen for its state. loadPapers asks the presenter for the papers, and the presenter answers
 * through showPaper or showError. showPaper copies the result into the shared papers list and
 * hands that list to the adapter. The click listener reads that same list by position. A paper
 * with an unsubmitted attempt resumes it. A paper answered before offers a choice between its last
 * result and a new attempt. Any other paper starts fresh.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveExamHintActivity;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveSimulatePaperAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData.Result.ResultDTO;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectivePaperPresenter2;
import com.talvivel.ruidaschool.quesbank.view.ObjectivePaperListView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Description: 题库-模拟试卷
 */
public class ObjectiveSimulatePaperFragment extends BasePresenterFragment implements ObjectivePaperListView {
    /**
     * The root view serves as the anchor for the tips popup. A non-null value also tells showPaper
     * that the views have been built.
     */
    private LinearLayout paperListRoot;
    ObjectiveSimulatePaperAdapter adapter;
    /**
     * This one list instance is filled by showPaper, passed to the adapter and read by the click
     * listener, so positions in the adapter and in this list match.
     */
    private List<ResultDTO> papers = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        return createObjectivePresenter();
    }

    @Override
    protected void initData() {
    }

    protected ObjectivePaperPresenter2 createObjectivePresenter() {
        return new ObjectivePaperPresenter2();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before initViews looks up its child views, and loadPapers
        // comes last so the adapter exists when results arrive.
        initBaseLayout(R.layout.fragment_question_objective_num_paper_layout);
        initViews();
        loadPapers();
    }

    private void initViews() {
        paperListRoot = findViewById(R.id.obj_golden_paper_list_root);
        RecyclerView recyclerView = findViewById(R.id.question_objective_paper_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ObjectiveSimulatePaperAdapter();
        recyclerView.setAdapter(adapter);
        // Only the last item gets extra space, 8dp at the bottom. For example, with 5 papers,
        // position 4 gets the margin and positions 0 to 3 keep zero offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null &&
                        position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(CommonUtil.dp2px(getContext(), 0), 0, 0, CommonUtil.dp2px(getContext(), 8));
                }
            }
        });
        adapter.setOnPaperClickListener(new ObjectiveSimulatePaperAdapter.OnPaperClickListener() {
            @Override
            public void onPaperClick(int position) {
                // The size check keeps a stale position from indexing past the list after a reload
                // that shrank it.
                if (papers != null && papers.size() > position) {
                    ResultDTO dto = papers.get(position);

                    if (dto == null) {
                        return;
                    }
                    // The order of checks matters. An unsubmitted attempt id above 0 wins even if
                    // getTimes() is also positive, so resuming beats the answered-before dialog.
                    if (dto.getUnSubmitPaperId() > 0) {
                        //继续做题
                        QuizSession.getInstance().getDoQuestionParameter().setPaperType("模拟试卷");
                        // Resuming passes the unsubmitted paper id, not the paper's own id.
                        ContinueCreatePaperInfo continueCreatePaperInfo = new ContinueCreatePaperInfo(dto.getName(), new String[]{String.valueOf(dto.getUnSubmitPaperId())});
                        ObjectDoQuestionActivity.start(getContext(), continueCreatePaperInfo, "模拟试卷");
                    } else if (dto.getTimes() > 0) {
                        //做过再答
                        TipsPopHelper.getInstance().showTwoButtonTips(paperListRoot, getContext(), "提示", "您已作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                                //查看上次结果
                                RecordCreatePaperInfo recordCreatePaperInfo = new RecordCreatePaperInfo(dto.getName(), new String[]{String.valueOf(dto.getSubmitPaperId())});
                                ObjectDoQuestionActivity.start(getContext(), recordCreatePaperInfo, "模拟试卷");
                            }

                            @Override
                            public void onConfirm() {
                                //再做一次
                                String paperName = dto.getName();
                                // A total of exactly 100 goes through the exam hint screen with
                                // mode argument 4 and the paper id. Any other total opens the
                                // question screen directly with a new-paper info.
                                if (dto.getTotals() == 100) {
                                    ObjectiveExamHintActivity.start(dto.getExamType(), "模拟试卷", paperName, getContext(), 4, String.valueOf(dto.getId()));
                                } else {
                                    String[] ids = new String[]{String.valueOf(dto.getId())};
                                    PaperCreatePaperInfo paperCreatePaperInfo = new PaperCreatePaperInfo(dto.getName(), ids);
                                    ObjectDoQuestionActivity.start(getContext(), paperCreatePaperInfo, "模拟试卷");
                                }
                                // Here the paper type is set after the screen is started, while
                                // the resume branch sets it before.
                                QuizSession.getInstance().getDoQuestionParameter().setPaperType("模拟试卷");
                            }
                        });
                    } else {
                        String paperName = dto.getName();
                        if (dto.getTotals() == 100) {
                            ObjectiveExamHintActivity.start(dto.getExamType(), "模拟试卷", paperName, getContext(), 4, String.valueOf(dto.getId()));
                        } else {
                            String[] ids = new String[]{String.valueOf(dto.getId())};
                            PaperCreatePaperInfo paperCreatePaperInfo = new PaperCreatePaperInfo(dto.getName(), ids);
                            ObjectDoQuestionActivity.start(getContext(), paperCreatePaperInfo, "模拟试卷");
                        }
                        QuizSession.getInstance().getDoQuestionParameter().setPaperType("模拟试卷");
                    }
                }
            }
        });
    }

    private void loadPapers() {
        ((ObjectivePaperPresenter2) presenter).loadPaper();
    }

    /**
     * Every event posted with this tag reaches this method, but only a value of 1 triggers a
     * reload.
     */
    @Subscriber(tag = "question_home_fragment_refresh_data")
    public void onHomeRefreshData(int what) {
        if (what == 1) {
            loadPapers();
        }
    }

    public static ObjectiveSimulatePaperFragment newInstance() {
        ObjectiveSimulatePaperFragment fragment = new ObjectiveSimulatePaperFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMessage(String s) {

    }

    /**
     * Results are posted to the root view's queue instead of being applied at once, so the list
     * and error views are changed on the UI thread. If the views are not built yet, the data is
     * dropped.
     */
    @Override
    public void showPaper(final ObjectivePaperData data) {
        if (paperListRoot != null) {
            paperListRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideErrorState();
                    ObjectivePaperData.Result result = data.getResult();
                    if (result != null) {
                        List<ResultDTO> lists = result.getResult();
                        // A null result or list keeps the papers already shown. For example, an
                        // earlier load of 3 papers followed by a null list still shows those 3
                        // papers.
                        if (lists != null) {
                            papers.clear();
                            papers.addAll(lists);
                        }
                    }
                    if (papers != null && papers.size() > 0) {
                        adapter.setData(papers);
                        commonErrorView.hideView();
                    } else {
                        // The empty state has no retry button, unlike the one in showError.
                        showErrorView("暂无内容", "", false, null);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        // A failure only replaces the screen when nothing is loaded yet. With papers already
        // shown, the error is ignored and the old list stays. The retry button runs loadPapers
        // again.
        if (papers == null || papers.isEmpty()) {
            showErrorView(message, "重新加载", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPapers();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
