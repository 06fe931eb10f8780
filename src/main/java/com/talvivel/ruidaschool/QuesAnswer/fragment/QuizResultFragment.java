/*
 * Reads its subject, list type, keyword and status from the arguments and loads the first page
 * when its view is built. Results arrive from QuestionHomePresenter through the HomeView methods.
 * Pull-to-refresh restarts at the first window, while load-more moves the window forward and
 * appends. dataList is the one list the adapter shows, and loadingMore decides whether a result
 * replaces it or extends it. Failures empty the list and show an error view, with an optional
 * retry.
 */
package com.talvivel.ruidaschool.QuesAnswer.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.QuesAnswer.adapter.QuestionAnswerHomeAdapter;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.QuesAnswer.presenter.QuestionHomePresenter;
import com.talvivel.ruidaschool.QuesAnswer.view.HomeView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * One subject page of the Q&A search results or of the browse history ("search" / "browse"),
 * paged like QuestAnswerFragment.
 */
public class QuizResultFragment extends BasePresenterFragment<QuestionHomePresenter> implements HomeView {

    /**
     * These four fields come from the arguments and are sent unchanged with every request.
     */
    private String areaId;
    private String type;
    private String searchContent;
    private String status;
    /**
     * First and last item of the requested range, as in QuestAnswerFragment.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True from a load-more until the next refresh. It makes results append, and it keeps the top
     * spinner hidden.
     */
    private boolean loadingMore;
    /**
     * Passed to the adapter on every result, so it must not be replaced; it is only cleared and
     * added to.
     */
    private final List<QuestAnswerHomeBean.ResultBean> dataList = new ArrayList<>();

    private LocalErrorView localErrorView;
    private ImageView refreshIcon;
    private ObjectAnimator refreshAnimator;
    private LRecyclerView listView;
    private QuestionAnswerHomeAdapter listAdapter;

    /**
     * @param areaId        科目 id，空为全部
     * @param type          "search" 搜索结果 / "browse" 浏览记录
     * @param searchContent 搜索关键字
     * @param status        列表状态
     */
    public static QuizResultFragment newInstance(String areaId, String type, String searchContent, String status) {
        // The values go into the arguments Bundle so they are kept when the framework recreates
        // the fragment.
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle args = new Bundle();
        args.putString("areaId", areaId);
        args.putString("type", type);
        args.putString("searchContent", searchContent);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected QuestionHomePresenter createPresenter() {
        return new QuestionHomePresenter();
    }

    @Override
    protected void initData() {
        // With no arguments, all four fields stay null and are sent as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            areaId = bundle.getString("areaId");
            type = bundle.getString("type");
            searchContent = bundle.getString("searchContent");
            status = bundle.getString("status");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.quest_answer_layout);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh_question_answer);
        refreshAnimator = CommonAnimationFactory.rotate(refreshIcon);
        localErrorView = (LocalErrorView) findViewById(R.id.error_list);
        // The shared layout's type chooser is not used on this page.
        findViewById(R.id.rv_quest_chose_type).setVisibility(View.GONE);
        listView = (LRecyclerView) findViewById(R.id.rv_question_answer_list);
        listView.setLayoutManager(new DLLinearLayoutManager(activity));
        listView.setRefreshHeader(new RecyclerCommonRefreshHeader(activity));
        listAdapter = new QuestionAnswerHomeAdapter();
        listView.setAdapter(new LRecyclerViewAdapter(listAdapter));
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFirstPage();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Both ends move by 10, so the window stays 10 items wide: 1–10, then 11–20, then
                // 21–30.
                pageNum += 10;
                pageSize += 10;
                request();
            }
        });
        // The first load starts as soon as the list is set up.
        requestFirstPage();
    }

    /**
     * Resetting loadingMore makes the next result replace the list instead of being appended to
     * it.
     */
    private void requestFirstPage() {
        loadingMore = false;
        pageNum = 1;
        pageSize = 10;
        request();
    }

    private void request() {
        // The range ends go out as strings, in the order the presenter takes them.
        presenter.submitQuestion(type, areaId, searchContent, String.valueOf(pageNum), String.valueOf(pageSize), status);
    }

    @Override
    public void showHomeList(List<QuestAnswerHomeBean.ResultBean> list) {
        // On a refresh the old items are dropped first; on a load-more the new page is appended.
        if (!loadingMore) {
            dataList.clear();
        }
        // A null page counts as empty, so a load-more with no results leaves the list unchanged.
        if (list != null) {
            dataList.addAll(list);
        }
        // The empty message appears only when nothing at all is loaded, not when a later page
        // comes back empty.
        if (dataList.size() > 0) {
            localErrorView.setViewVisibility(View.GONE);
        } else {
            localErrorView.setViewVisibility(View.VISIBLE);
            localErrorView.showError("还没有发布内容", false, "", null);
        }
        listAdapter.setData(dataList, type, searchContent);
        // Passing the total count lets the list end its refresh header or load-more footer.
        listView.refreshComplete(dataList.size());
    }

    @Override
    public void showLoading() {
        // Switches to the UI thread itself. During load-more the spinner stays hidden and the list
        // footer shows progress instead.
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!loadingMore) {
                    refreshIcon.setVisibility(View.VISIBLE);
                    refreshAnimator.start();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Runs on the caller's thread, unlike showLoading.
        refreshIcon.setVisibility(View.GONE);
        refreshAnimator.end();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showMessage(String msg, boolean retry) {
        // An error ends any refresh, empties the list and shows the error view. The retry button
        // reloads from the first window, and in that case msg is not shown.
        listView.refreshComplete(0);
        refreshAnimator.end();
        dataList.clear();
        listAdapter.notifyDataSetChanged();
        localErrorView.setViewVisibility(View.VISIBLE);
        if (retry) {
            localErrorView.showError("", true, "重新加载", new LocalErrorView.OnRetryListener() {
                @Override
                public void onRetry() {
                    requestFirstPage();
                }
            });
        } else {
            localErrorView.showError(msg, false, "", null);
        }
    }

    /**
     * This page does not use the ask-permission, error and collection callbacks, so they are left
     * empty.
     */
    @Override
    public void showAskPower(AskQuestionPowerBean.ResultBean result) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onCollectionRemoved() {
    }
}
