/*
 * Shows the latest activities as a paged list, with pull-to-refresh and load-more on an
 * LRecyclerView requesting pages of 50 through NewActivityPresenter. pageIndex, pageSize and
 * refreshType are shared between the refresh and load-more listeners and the presenter callbacks.
 * Each listener sets refreshType before it fires the request, and showActivities and showError
 * read that value to decide whether to replace or append data and how to show a failure.
 * activityList accumulates every loaded page and is handed back to the adapter after each result.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.shopping.adapter.LatestActivitiesAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.NewActivityBean;
import com.talvivel.ruidaschool.shopping.presenter.NewActivityPresenter;
import com.talvivel.ruidaschool.shopping.view.NewActivityListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新活动
 */
public class LatestActivitiesActivity extends BaseMvpActivity implements View.OnClickListener, NewActivityListView {
    private LRecyclerView listView;
    private LatestActivitiesAdapter adapter;
    /**
     * Page numbering starts at 1. A refresh resets it to 1, load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * The page size also decides when paging ends. A page with fewer items than this switches the
     * list to its no-more state.
     */
    private int pageSize = 50;
    /**
     * 0正常初始化 1刷新 2加载更多
     */
    private int refreshType = 0;
    /**
     * Holds every page loaded since the last first load or refresh, and is passed to the adapter
     * in full each time.
     */
    private List<NewActivityBean.ResultBean> activityList = new ArrayList<>();

    protected NewActivityPresenter createLatestActivitiesPresenter() {
        return new NewActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_latest_activities_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("最新活动");

        commonTitleView.getLeftImageView().setOnClickListener(this);

        listView = findViewById(R.id.latest_activities_recyclerView);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        listView.setRefreshHeader(new RecyclerCommonRefreshHeader(this));
        adapter = new LatestActivitiesAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(lRecyclerViewAdapter);

        // Adds 16dp of top spacing above the first adapter position only, so the rest of the list
        // keeps no extra offset.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, CommonUtil.dp2px(view.getContext(), 16.0F), 0, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ((NewActivityPresenter) presenter).getNewActivityList(String.valueOf(pageIndex), String.valueOf(pageSize));

        // Load-more asks for the next page and marks the request with refreshType 2, so that
        // showActivities appends the result and showError can roll pageIndex back.
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                refreshType = 2;
                ((NewActivityPresenter) presenter).getNewActivityList(String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });

        // Refresh starts again from page 1 with refreshType 1, so showActivities clears the
        // accumulated list before adding the result.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                refreshType = 1;
                ((NewActivityPresenter) presenter).getNewActivityList(String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
    }

    @Override
    public void showLoading() {
        // Refresh and load-more have their own indicators in the list, so the full-page loading
        // view is shown only for the first load.
        if (refreshType == 0) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 开启页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LatestActivitiesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return createLatestActivitiesPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showActivities(List<NewActivityBean.ResultBean> activities) {
        errorView.hideView();
        // A null page counts as an empty one.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        //普通加载，刷新加载
        if (refreshType == 0 || refreshType == 1) {
            // A first load or a refresh replaces the list, while a load-more appends to it.
            activityList.clear();
            activityList.addAll(activities);
        }
        //加载更多
        else if (refreshType == 2) {
            activityList.addAll(activities);
        }
        adapter.setItems(activityList);
        // refreshComplete receives the total item count, which ends the list's pull or load-more
        // state.
        listView.refreshComplete(activityList.size());
        //底部加载视图颜色
        listView.setFooterViewColor(R.color.color_00000000,
                R.color.color_DCDCDC,
                R.color.color_00000000);

        listView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例在线学院旗下品牌", "网络不给力啊，点击再试一次吧");
        //展示加载更多的效果
        if (activities.size() < pageSize) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        // The empty-list error view appears only when nothing at all has been loaded, so an empty
        // page after earlier ones keeps the existing items.
        if (activityList.size() == 0) {
            showErrorView("列表为空", "", false, null);
        }
    }

    @Override
    public void showError(String error) {
        // A first-load error replaces the page. Refresh and load-more errors show a toast and end
        // the list's loading state, so the loaded items stay visible.
        if (refreshType == 0) {
            showErrorView(error, "", false, null);
        } else {
            if (refreshType == 2) {
                // Rolling back means the next load-more asks for the same page again. For example,
                // if page 3 fails, the index returns to 2, and the next gesture requests page 3.
                pageIndex--;
            }
            listView.refreshComplete(activityList.size());
            showMessage(error);
        }
    }
}
