/*
 * Shows a list of subjective-question papers whose kind comes from the subType argument, and opens
 * a paper screen when a row is tapped. newInstance stores subType in the arguments, initData reads
 * it back, and refreshData sends it as a string to the presenter, which answers through
 * showSubjectiveList or showError. The list reloads on every onResume and on a matching event-bus
 * message. resultList holds the last non-empty result, and both row clicks and showError read it,
 * so taps do nothing until a list has loaded.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveSearchView;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectivePaperAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.SubjectiveQuesPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Description : 主观题 真金题ai试卷
 */
public class SubjectivePaperFragment extends BasePresenterFragment implements SubjectiveSearchView {

    /**
     * Root view used both to post list updates and as the anchor of the tips popup; stays null
     * until initViews runs.
     */
    private RelativeLayout rootLayout;
    private SubjectivePaperAdapter adapter;
    /**
     * Last non-empty list from the presenter; null until the first such load, which showError uses
     * to tell whether anything has been shown yet.
     */
    private List<SubjectiveListInfo.ResultBean> resultList;
    private String paperTitle;
    /**
     * Read from the arguments in initData and sent unchanged, as a string, with every list
     * request; 7 and 8 also select the three-argument start of SubDoQuestionActivity.
     */
    private int subType;//7 ai 8模拟

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createSubjectivePresenter, whose return type guarantees the
        // SubjectiveQuesPresenter that refreshData casts presenter to.
        return createSubjectivePresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments subType keeps its default 0 and paperTitle stays null; refreshData
        // then requests with "0".
        if (null == bundle) {
            return;
        }
        subType = bundle.getInt("subType");
        // Any value other than 8 or 7, including 0, gets the third title.
        if (subType == 8) {
            paperTitle = "模拟试卷";
        } else if (subType == 7) {
            paperTitle = "Ai试卷";
        } else {
            paperTitle = "真金题试卷";
        }
    }

    protected SubjectiveQuesPresenter createSubjectivePresenter() {
        return new SubjectiveQuesPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_subjective_paper_layout);
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.question_subjective_paper_rootView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.question_subjective_paper_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new SubjectivePaperAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against taps that arrive before the first list has loaded, or after a
                // shorter list replaced it.
                if (resultList == null || resultList.size() <= position) {
                    return;
                }
                SubjectiveListInfo.ResultBean item = resultList.get(position);
                if (item == null) {
                    return;
                }
                // Order matters: an unsubmitted paper wins over earlier attempts, so a row with
                // unSubmitPaperId 5 and times 3 resumes paper 5 without asking.
                if (item.getUnSubmitPaperId() > 0) {
                    //判断是否有未交的试卷
                    ContinueCreatePaperInfo info = new ContinueCreatePaperInfo(item.getName(),
                            new String[]{String.valueOf(item.getUnSubmitPaperId())});
                    // Types 7 and 8 pass the extra "主观题" label; every other type uses the
                    // two-argument start.
                    if (subType == 8 || subType == 7) {
                        SubDoQuestionActivity.start(activity, info, "主观题");
                    } else {
                        SubDoQuestionActivity.start(activity, info);
                    }
                    return;
                }
                // With no open paper but at least one attempt, the user chooses: confirm opens the
                // last submitted result by submitPaperId, cancel starts a new paper from the row
                // id.
                if (item.getTimes() > 0) {
                    TipsPopHelper.getInstance().showTwoButtonTips(rootLayout, getContext(), "提示", "您已经作答过",
                            "查看上次结果", "再做一次", new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    RecordCreatePaperInfo info = new RecordCreatePaperInfo(item.getName(),
                                            new String[]{String.valueOf(item.getSubmitPaperId())});
                                    if (subType == 8 || subType == 7) {
                                        SubDoQuestionActivity.start(activity, info, "主观题");
                                    } else {
                                        SubDoQuestionActivity.start(activity, info);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    PaperCreatePaperInfo info = new PaperCreatePaperInfo(item.getName(),
                                            new String[]{String.valueOf(item.getId())});
                                    if (subType == 8 || subType == 7) {
                                        SubDoQuestionActivity.start(activity, info, "主观题");
                                    } else {
                                        SubDoQuestionActivity.start(activity, info);
                                    }
                                }
                            });
                    return;
                }
                // Never attempted: a row with id 12, times 0 and unSubmitPaperId 0 lands here and
                // starts a new paper built from "12".
                PaperCreatePaperInfo info = new PaperCreatePaperInfo(item.getName(),
                        new String[]{String.valueOf(item.getId())});
                if (subType == 8 || subType == 7) {
                    SubDoQuestionActivity.start(activity, info, "主观题");
                } else {
                    SubDoQuestionActivity.start(activity, info);
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    public static SubjectivePaperFragment newInstance(int subType) {
        SubjectivePaperFragment fragment = new SubjectivePaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subType", subType);
        // The framework keeps arguments when it recreates the fragment, so initData can read
        // subType again.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscriber(tag = "question_home_fragment_refresh_data")
    public void onHomeRefreshData(int msg) {
        // Only message 2 refreshes; every other value is ignored.
        switch (msg) {
            case 2:
                refreshData();
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, not just once, so the list reflects whatever changed while
        // another screen was in front.
        refreshData();
    }

    public void refreshData() {
        ((SubjectiveQuesPresenter) presenter).loadSubjectiveQuestions(String.valueOf(subType));
    }

    @Override
    public void showSubjectiveList(List<SubjectiveListInfo.ResultBean> results) {
        if (rootLayout != null) {
            // Posting with a zero delay queues the update on the UI thread after current work; if
            // rootLayout is still null the result is dropped.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An empty or null result shows "暂无内容" without a retry button, and resultList
                    // keeps the previous list, so click handling still uses it.
                    if (results != null && results.size() > 0) {
                        resultList = results;
                        hideErrorState();
                        adapter.setNotifyData(resultList);
                    } else {
                        showErrorView("暂无内容", "", false, null);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void showError(String msg) {
        // An error is shown only when nothing has loaded yet; after a successful load, a failed
        // refresh leaves the old list visible with no message.
        if (resultList == null) {
            showErrorView(msg, "重新加载", true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void showAlert(String obj, String idJson, String subjectName) {
        // Packs the two values into a two-element array, obj first, as the question ID list for
        // the quiz.
        String[] questionIDs = new String[]{obj, idJson};
        QuizHelper.startSubjectQuiz(activity, 11, questionIDs, subjectName);
    }

}
