/*
 * Shows the exercise subjects of one chapter in a paged, pull-to-refresh list. The chapter's name
 * and id arrive as intent extras set by start. Each reload goes through
 * QuestionChapterPresenter.loadChapterSubjects: on resume, on pull-to-refresh and from the error
 * view's retry button. The presenter answers through showChapterSubjects, which reads loadType to
 * decide whether the response replaces chapterList or is appended to it. Tapping a row passes that
 * subject's view type, chapter id and question id to QuestionNavigator.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionExerciseSubjectAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterSubjectBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionChapterPresenter;
import com.talvivel.ruidaschool.questionbank.view.ChapterSubjectView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习题Activity
 */

public class QuestionExerciseSubjectActivity extends BaseMvpActivity implements ChapterSubjectView {


    private QuestionExerciseSubjectAdapter adapter;
    private LRecyclerView recyclerView;

    //分页参数
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Tells showChapterSubjects what to do with the next response. 0 is the value before any
     * request and 1 is a first-page load; both replace the list. 2 is load-more, which appends.
     */
    private int loadType = 0;
    private String chapterName;
    /**
     * Holds every subject received so far. The item click handler reads it by adapter position, so
     * it must stay in the same order as the data given to the adapter.
     */
    private List<QuestionChapterSubjectBean.ResultBean.ChapterAndPointsBean> chapterList = new ArrayList<>();
    private String chapterId;

    @Override
    protected Presenter createPresenter() {
        return createQuestionPresenter();
    }

    /**
     * The extra keys "chapterName" and "chapterID" must match the ones read in handleIntent, or
     * the title and the request id come out null.
     */
    public static void start(Context context, String name, String id) {
        Intent exerciseIntent = new Intent(context, QuestionExerciseSubjectActivity.class);
        exerciseIntent.putExtra("chapterName", name);
        exerciseIntent.putExtra("chapterID", id);
        context.startActivity(exerciseIntent);
    }


    protected QuestionChapterPresenter createQuestionPresenter() {
        return new QuestionChapterPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_exercise_subject_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without an intent both fields stay null, so the title is empty and loadChapterSubjects
        // is called with a null chapter id.
        if (intent != null) {
            chapterName = intent.getStringExtra("chapterName");
            chapterId = intent.getStringExtra("chapterID");
        }
    }

    @Override
    protected void initViews() {
        // chapterName must already be set here, so handleIntent has to run before initViews.
        commonTitleView.setTitle(chapterName);
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        recyclerView = findViewById(R.id.rv_quest_exercise_subject);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionExerciseSubjectAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        adapter.setOnItemClickListener(new QuestionExerciseSubjectAdapter.SubjectItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // A tap can come in before the list has loaded or after it was cleared. Positions
                // outside chapterList are ignored.
                if (chapterList.size() <= position) {
                    return;
                }
                QuestionChapterSubjectBean.ResultBean.ChapterAndPointsBean chapterData = chapterList.get(position);
                // The array order is view type, then chapter id, then question id, and
                // openSubjectiveQuestion receives it in that order.
                String[] params = new String[]{String.valueOf(chapterData.getQuesViewType()), chapterData.getChapterID(), String.valueOf(chapterData.getQuestionID())};
                QuestionNavigator.openSubjectiveQuestion(QuestionExerciseSubjectActivity.this, 12, 32, params, chapterName, 0);
            }
        });
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The footer is inflated with attachToRoot false and added through the
        // LRecyclerViewAdapter wrapper, so it sits below the rows and is not part of the inner
        // adapter's data.
        View footerView = mInflater.inflate(R.layout.layout_home_fragment_foot_view, recyclerView, false);
        recyclerViewAdapter.addFooterView(footerView);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the list reloads each time. It restarts from the
        // first page and replaces the list.
        super.onResume();
        // 请求题库数据
        loadFirstPage();
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 请求题库数据
                loadFirstPage();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Both paging values grow by 10 on each load-more. From the first page (1, 10),
                // the first load-more sends pageNum 11 and pageSize 20, and the next one sends 21
                // and 30.
                loadType = 2;
                pageNum += 10;
                pageSize += 10;
                ((QuestionChapterPresenter) presenter).loadChapterSubjects(chapterId, String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });
    }

    /**
     * Shared by onResume and pull-to-refresh. Setting loadType to 1 makes the next response
     * replace chapterList rather than append to it.
     */
    private void loadFirstPage() {
        loadType = 1;
        pageNum = 1;
        pageSize = 10;
        ((QuestionChapterPresenter) presenter).loadChapterSubjects(chapterId, String.valueOf(pageNum), String.valueOf(pageSize));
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
    public Context getContext() {
        return this;
    }

    @Override
    public void showChapterSubjects(List<QuestionChapterSubjectBean.ResultBean.ChapterAndPointsBean> chapterAndPoints) {
        // A null or empty response on a first-page load leaves chapterList empty. On a load-more
        // it leaves the list unchanged.
        switch (loadType) {
            case 0:
            case 1:
                chapterList.clear();
                if (chapterAndPoints != null && chapterAndPoints.size() != 0) {
                    chapterList.addAll(chapterAndPoints);
                }
                break;
            case 2:
                if (chapterAndPoints != null && chapterAndPoints.size() != 0) {
                    chapterList.addAll(chapterAndPoints);
                }
                break;
                default:
        }
        adapter.setData(chapterList);
        // Gets the total number of rows held, not the size of the latest page, and ends the
        // refresh or load-more indicator.
        recyclerView.refreshComplete(chapterList.size());
    }

    @Override
    public void setChapterState(String stateDes, boolean state) {
        // The error view's button calls retryClickListener, which reloads the first page.
        showErrorView(stateDes, getString(R.string.error_view_button_text_reload), state, retryClickListener);
    }

    /**
     * 重新请求网络数据
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 请求题库数据
            loadType = 1;
            // Repeats the reset in loadFirstPage: page 1, size 10, replace mode.
            pageNum = 1;
            pageSize = 10;
            ((QuestionChapterPresenter) presenter).loadChapterSubjects(chapterId, String.valueOf(pageNum), String.valueOf(pageSize));

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

}
