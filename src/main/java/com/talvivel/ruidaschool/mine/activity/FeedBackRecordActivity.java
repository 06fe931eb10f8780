/*
 * Shows the user's feedback records as a paged list with pull-to-refresh and load-more, and opens
 * the detail page when a row is tapped. The refresh and load-more listeners set pageNum and
 * requestMode before calling requestFeedbackList. The presenter replies through
 * showFeedbackRecords, which replaces the list on refresh or appends to it on load-more, and ends
 * paging when a page comes back short. Failures arrive in showFeedbackState, whose error view has
 * a retry that asks again for the current page.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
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
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.mine.adapter.FeedBackRecordAdapter;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackRecordListBean;
import com.talvivel.ruidaschool.mine.presenter.FeedbackRecordPresenter;
import com.talvivel.ruidaschool.mine.view.FeedbackRecordView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedBackRecordActivity extends BaseMvpActivity implements FeedbackRecordView {
    private LRecyclerView listView;
    private FeedBackRecordAdapter adapter;
    /**
     * Pages are 1-based; refresh resets this to 1 and load-more adds 1 before the request.
     */
    private int pageNum=1;
    /**
     * A page holding exactly this many records means more may follow.
     */
    private int pageSize=10;

    /**
     * 1 replaces the accumulated list and 2 appends to it.
     */
    private int requestMode=1;
    /**
     * Accumulated records; adapter positions index into this list.
     */
    private List<FeedbackRecordListBean.Result.Feedback> feedbacks = new ArrayList<>();
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 页面跳转
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackRecordActivity.class);
        context.startActivity(intent);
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
        ToastUtil.show(getContext(),msg);
    }

    /**
     * 创建Presenter
     */
    protected FeedbackRecordPresenter newPresenter() {
        return new FeedbackRecordPresenter();
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.feed_back_record));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listView =  findViewById(R.id.rv_feed_back_record);
        listView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        listView.setPullRefreshEnabled(true);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new FeedBackRecordAdapter();
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(rvAdapter);
        adapter.setOnItemClickListener(new FeedBackRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps on positions past the loaded records.
                if (position>=feedbacks.size()){
                    return;
                }
                FeedbackRecordListBean.Result.Feedback feedback = feedbacks.get(position);
                FeedbackDetailActivity.start(getContext(),feedback);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestMode=1;
                requestFeedbackList();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request, so the retry button after a
                // failure asks for this new page again.
                pageNum = pageNum+1;
                requestMode=2;
                requestFeedbackList();
            }
        });
        // The first load uses the initial values: page 1 in replace mode.
        requestFeedbackList();

    }

    private void requestFeedbackList(){
        ((FeedbackRecordPresenter) presenter).loadFeedbackRecords(String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void showFeedbackRecords(FeedbackRecordListBean data) {
        FeedbackRecordListBean.Result result = data.getResult();
        // Stops the refresh or load-more indicator, passing the count held before this page is
        // merged.
        listView.refreshComplete(feedbacks.size());
        if (result!=null){
            List<FeedbackRecordListBean.Result.Feedback> dataFeedbackList = result.getFeedback();
            if (dataFeedbackList!=null&&dataFeedbackList.size()>0){
                if(requestMode==1){
                    feedbacks.clear();
                }
                feedbacks.addAll(dataFeedbackList);
                // With pageSize 10, a page of 10 keeps load-more open, while a page of 7 marks the
                // end.
                if(dataFeedbackList.size()==pageSize){
                    listView.setNoMore(false);
                }else{
                    listView.setNoMore(true);
                }
            }else{
                // An empty page ends paging, and the empty-content toast appears only if nothing
                // has been loaded at all.
                listView.setNoMore(true);
                if (feedbacks.size()==0){
                    showToast("暂无内容");
                }
            }
            // The adapter receives the same list object after every result that is not null.
            adapter.setFeedbacks(feedbacks);
        }else{
            // A null result leaves both the list and the adapter unchanged.
            if (feedbacks.size()==0){
                showToast("暂无内容");
            }
        }
    }

    @Override
    public void showFeedbackState(String msg, boolean showRetry) {
        showErrorView(msg, showRetry);
    }

    public void showErrorView(String msg, boolean showRetry) {
        errorView.setErrText(msg);
        errorView.showRetryBtn(showRetry);
        errorView.showView();
        // Retry reuses the current pageNum and requestMode, so a failed load-more retries the same
        // page in append mode.
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FeedbackRecordPresenter) presenter).loadFeedbackRecords(String.valueOf(pageNum), String.valueOf(pageSize));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.feedback_record_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
