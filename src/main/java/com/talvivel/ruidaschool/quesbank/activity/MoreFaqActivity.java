/*
 * Pages through question-and-answer entries, for one question or for all of them when type is
 * "point", by asking the presenter for a page number with a page size of 10. loadMode tells
 * showFaqList whether to replace faqList (first load 0, refresh 1) or append to it (load more 2),
 * and page is advanced on load more, reset on refresh and stepped back on failure. faqList is the
 * single accumulated list handed to the adapter after every response, and an empty list shows the
 * error view.
 */
package com.talvivel.ruidaschool.quesbank.activity;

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
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.view.MoreFaqView;
import com.talvivel.ruidaschool.quesbank.adapter.MoreFaqAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.MoreFaqPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MoreFaqListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreFaqActivity extends BaseMvpActivity implements View.OnClickListener, MoreFaqView {

    private LRecyclerView listView;
    /**
     * The same size of 10 is hardcoded in initData and in the no-more check, so all three must
     * change together.
     */
    private String pageSize = "10";
    /**
     * Page numbers start at 1 and are sent as strings.
     */
    private int page = 1;
    /* 0.正常加载大小  1.刷新  2.loadmore */
    private int loadMode = 0;
    private List<MoreFaqListData.QuesFaqBean> faqList = new ArrayList<>();
    private MoreFaqAdapter adapter;
    /* type=point 时为全部问答；questionId=题目id */
    private String questionId, type;

    @Override
    protected MoreFaqPresenter createPresenter() {
        return new MoreFaqPresenter();
    }

    /**
     * The extra keys "questionID" and "type" must match those read in handleIntent.
     */
    public static void start(Context context, String type, String questionId) {
        Intent intent = new Intent(context, MoreFaqActivity.class);
        intent.putExtra("questionID", questionId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getStringExtra("type");
            questionId = intent.getStringExtra("questionID");
        }
    }

    @Override
    protected void initViews() {
        // The title depends on type, so handleIntent must run before this.
        if (type.equals("point")) {
            commonTitleView.setTitle("全部问答");
        } else {
            commonTitleView.setTitle("更多问答");
        }

        listView = findViewById(R.id.more_faq_list_rv);
        listView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new MoreFaqAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(lRecyclerViewAdapter);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The mode is set before the request so the response is appended; after the first
                // page this asks for page 2.
                loadMode = 2;
                page++;
                ((MoreFaqPresenter) presenter).loadMoreFaq(questionId, type, String.valueOf(page), pageSize);
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 and replaces the whole list.
                page = 1;
                loadMode = 1;
                ((MoreFaqPresenter) presenter).loadMoreFaq(questionId, type, String.valueOf(page), pageSize);
            }
        });
    }

    @Override
    protected void initData() {
        ((MoreFaqPresenter) presenter).loadMoreFaq(questionId, type, String.valueOf(page), "10");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showFaqList(MoreFaqListData data) {
        List<MoreFaqListData.QuesFaqBean> result = data.getResult();
        // Modes 0 and 1 discard what was loaded and mode 2 keeps it. A null result leaves the list
        // empty after a refresh and unchanged after a load more.
        switch (loadMode) {
            case 0:
            case 1:
                /* 刷新成功 */
                faqList.clear();
                if (result != null) {
                    faqList.addAll(result);
                }
                break;
            case 2:
                /* 加载成功 */
                if (result != null) {
                    faqList.addAll(result);
                }
                break;
        }
        // A page shorter than 10 ends paging, e.g. 7 items on page 3 stops further load more
        // requests.
        listView.setNoMore(result == null || result.size() < 10);
        adapter.setQuestAnswerHomeData(faqList);
        if (faqList.size() <= 0) {
            showErrorView("列表为空", "", false, null);
        }else {
            hideErrorState();
        }
        // Passes the total count loaded so far, not this page's size, to end the refresh or
        // load-more indicator.
        listView.refreshComplete(faqList.size());
    }

    @Override
    public void showError(String error) {
        // Failures show the same empty-list view. A failed load more steps page back and ends the
        // load-more indicator so the same page can be requested again; faqList and loadMode stay
        // as they were.
        if (loadMode == 2) {
            page--;
        }
        listView.refreshComplete(faqList.size());
        showErrorView("列表为空", "", false, null);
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
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_faq;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
