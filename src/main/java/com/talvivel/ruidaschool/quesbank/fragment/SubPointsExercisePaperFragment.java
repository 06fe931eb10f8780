/*
 * Lists the subjective questions of one chapter with paging, and decides for a tapped question
 * whether to continue an unsubmitted paper, offer the last result or a retry, or start it fresh.
 * subType, chapterId and paperName come from the arguments set by newInstance and are sent with
 * every page request. onResume and pull-to-refresh load page 1 and replace the list, while
 * load-more appends the next page. showPointList also collects the unanswered question IDs of the
 * latest page. When an event with the answer-report tag arrives, the first of those IDs is opened
 * after a delay.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.adapter.SubPointsExercisePaperAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoSingleCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectivePointListInfo;
import com.talvivel.ruidaschool.quesbank.presenter.SubjectivePointPresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectivePointView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 主观题练习 - 列表fragment
 */
public class SubPointsExercisePaperFragment extends BasePresenterFragment implements SubjectivePointView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SubPointsExercisePaperAdapter adapter;

    /**
     * Read in initData from the "subType", "chapterID" and "paperName" arguments; without
     * arguments they keep the defaults 0, null and null.
     */
    private int subType;
    private String chapterId;
    private String paperName;

    private int pageSize = 10;
    private int pageIndex = 1;

    private int loadMode = 0;//加载模式 0 默认  1 下拉刷新  2 上拉加载

    /**
     * Holds unanswered question IDs from the most recent response only. It is cleared on every
     * response, so after a load-more it holds just that page's IDs, and onNext opens its first
     * entry.
     */
    private List<Integer> questionIds = new ArrayList<>();

    /**
     * Backs both the adapter and the click lookups, so a tapped position indexes straight into it.
     */
    private List<SubjectivePointListInfo.ResultBean> points = new ArrayList<>();

    public static SubPointsExercisePaperFragment newInstance(int subType, String chapterId, String paperName) {
        SubPointsExercisePaperFragment fragment = new SubPointsExercisePaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subType", subType);
        bundle.putString("chapterID", chapterId);
        bundle.putString("paperName", paperName);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected SubjectivePointPresenter createSubPointsPresenter() {
        return new SubjectivePointPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {

        return createSubPointsPresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        subType = bundle.getInt("subType");
        chapterId = bundle.getString("chapterID");
        paperName = bundle.getString("paperName");
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        initBaseLayout(R.layout.fragment_question_sub_points_exercise_paper_layout);

        initRefreshLoadMore();
        initRecyclerView(bundle);
    }

    private void onAttachView() {

    }

    private void initRecyclerView(Bundle savedInstanceState) {

        recyclerView = (RecyclerView) findViewById(R.id.question_sub_points_exercise_paper_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SubPointsExercisePaperAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (points.size() <= position) {
                    return;
                }

                // A position of -1 passes the size check above, so it has to be rejected
                // separately before points.get is called.
                if (position == -1) {
                    return;
                }

                SubjectivePointListInfo.ResultBean bean = points.get(position);

                if (bean == null) {
                    return;
                }

                // Order of precedence: an unsubmitted paper ID above 0 continues that paper;
                // otherwise a positive answer count offers the last result or a retry; otherwise a
                // new single-question paper is created from the question ID.
                if (bean.getUnSubmitPaperId() > 0) {
                    //继续答题
                    ContinueCreatePaperInfo contentInfo = new ContinueCreatePaperInfo(paperName, new String[]{String.valueOf(bean.getUnSubmitPaperId())});
                    SubDoQuestionActivity.start(getContext(), contentInfo);
                    return;
                }
                if (bean.getAnswerCount() > 0) {
                    // The cancel button opens the last result by submitPaperId, and the confirm
                    // button starts a new single-question paper by questionID.
                    TipsPopHelper.getInstance().showTwoButtonTips(refreshLayout, getContext(),
                            "提示", "您已经作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                    //查看上次结果
                                    RecordCreatePaperInfo contentInfo = new RecordCreatePaperInfo(paperName, new String[]{String.valueOf(bean.getSubmitPaperId())});
                                    SubDoQuestionActivity.start(getContext(), contentInfo);
                                }

                                @Override
                                public void onConfirm() {
                                    //再做一次
                                    DoSingleCreatePaperInfo contentInfo = new DoSingleCreatePaperInfo(paperName, chapterId, new String[]{String.valueOf(bean.getQuestionID())});
                                    SubDoQuestionActivity.start(getContext(), contentInfo);
                                }
                            });
                    return;
                }

                DoSingleCreatePaperInfo contentInfo = new DoSingleCreatePaperInfo(paperName, chapterId, new String[]{String.valueOf(bean.getQuestionID())});
                SubDoQuestionActivity.start(getContext(), contentInfo);
            }
        });
    }

    private void initRefreshLoadMore() {

        // The root SmartRefreshLayout drives both pull-to-refresh and load-more, and it is also
        // the anchor view for the tips popup.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sub_points_exercise_paper_rootView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                loadMode = 2;
                // The page is advanced before the request, and showError steps it back if this
                // load fails.
                pageIndex++;
                loadPoints();
            }
        });
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.showToast(activity, str);
    }

    public void refreshData() {

        // Mode 1 makes showPointList replace the list and finish the refresh indicator.
        loadMode = 1;
        pageIndex = 1;
        loadPoints();
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; onNext uses it
     * to delay opening the next question.
     */
    private Handler handler = new Handler();

    /**
     * Shared request path for refresh and load-more, sending subType, chapterId and the current
     * page as strings; for example, the first load-more after a refresh requests page 2 with size
     * 10.
     */
    public void loadPoints() {
        ((SubjectivePointPresenter) presenter).loadSubjectivePoints(String.valueOf(subType), chapterId, String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        // Reloads on every resume from the first page, replacing the list.
        super.onResume();
        loadMode = 0;
        pageIndex = 1;
        ((SubjectivePointPresenter) presenter).loadSubjectivePoints(String.valueOf(subType), chapterId, String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    @Override
    public void showPointList(SubjectivePointListInfo.Result resultBeans) {


        List<SubjectivePointListInfo.ResultBean> result = resultBeans.getResult();
        // A null result returns before any list or indicator update.
        if (result == null) {
            return;
        }
        int total = resultBeans.getTotal();
        questionIds.clear();
        // Collects only questions with an answer count of 0, in response order, so the first
        // unanswered question of this page ends up at index 0.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getAnswerCount() == 0) {
                questionIds.add(result.get(i).getQuestionID());
            }
        }
        // The ID list is logged as JSON, and nothing else reads the string.
        Gson gson = new Gson();
        String json = gson.toJson(questionIds);
        Log.d("主观题答题", json);

        // Modes 0 and 1 replace the list and end the refresh animation, while mode 2 appends and
        // ends the load-more animation.
        if (loadMode == 0 || loadMode == 1) {
            points.clear();
            points.addAll(result);
            refreshLayout.finishRefresh();
        } else if (loadMode == 2) {
            points.addAll(result);
            refreshLayout.finishLoadMore();
        }

        // Load-more stays enabled while fewer items are held than the server total. With a total
        // of 25, two pages give 20, so loading continues; a third page of 5 reaches 25 and turns
        // it off.
        if (points.size() < total) {
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setNoMoreData(true);
        }

        adapter.setNotifyData(points);
        if (points.size() <= 0) {
            showErrorView("列表为空", "", false, null);
        } else {
            hideErrorState();
        }
    }

    @Override
    public void showError(String error) {
        // A failed load-more undoes the page increment so the next attempt asks for the same page;
        // any other failure only ends the refresh animation.
        if (loadMode == 2) {
            pageIndex--;
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        showErrorView(error, "", false, null);
    }

    //从答题报告返回后打开下一道未作答的题
    @Subscriber(tag = "question_answer_report_UI_next")
    public void onNext(int aType) {
        // Nothing is scheduled when the latest page has no unanswered question.
        if (questionIds.isEmpty()) {
            return;
        }
        Log.d("主观题", "回退到fragment" + String.valueOf(questionIds.get(0)) + "===" + paperName + "===" + chapterId);
        //延时打开
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is checked again after the 1500 ms delay, because a response arriving
                // in between clears and refills questionIds.
                if (questionIds.isEmpty()) {
                    return;
                }
                // Both branches open the same first ID; when it is the only unanswered ID in the
                // list, the extra "主观" argument is passed to the activity.
                if (questionIds.size() == 1) {
                    DoSingleCreatePaperInfo contentInfo = new DoSingleCreatePaperInfo(paperName, chapterId, new String[]{String.valueOf(questionIds.get(0))});
                    SubDoQuestionActivity.start(getContext(), contentInfo, "主观");
                } else {
                    DoSingleCreatePaperInfo contentInfo = new DoSingleCreatePaperInfo(paperName, chapterId, new String[]{String.valueOf(questionIds.get(0))});
                    SubDoQuestionActivity.start(getContext(), contentInfo);
                }
            }
        }, 1500);
    }

    /**
     * Packs chapterId, subType and questionId, in that order, into the ID array passed to
     * QuizHelper.startSubjectQuiz along with the fragment's paper name.
     */
    private void navigateToPaper(String chapterId, String subType, String questionId) {
        String[] ids = new String[]{chapterId, subType, questionId};
        QuizHelper.startSubjectQuiz(activity, 12, ids, paperName);
    }
}
