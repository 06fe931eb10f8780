/*
 * Shows the user's collected products as a paged list with pull-to-refresh and load-more; tapping
 * an item asks the presenter to cancel that collection. page, pageSize and loadMode are shared
 * state: each request path sets them before calling loadCollectState, and showCollections and
 * showError read loadMode to decide whether to replace or extend collectionList and how to report
 * a failure. The first request runs in initData with loadMode 0. Once refresh or load more has
 * run, loadMode is only ever 1 or 2, so the full-screen loading and error views serve the first
 * request alone.
 */
package com.talvivel.ruidaschool.shopping.activity;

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
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.adapter.MyCollectionRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.ProductCollectBean;
import com.talvivel.ruidaschool.shopping.presenter.ProductCollectPresenter;
import com.talvivel.ruidaschool.shopping.view.ProductCollectView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我的收藏
 */
public class MyCollectionActivity extends BaseMvpActivity implements View.OnClickListener, ProductCollectView {

    private LRecyclerView recyclerView;
    private MyCollectionRecyclerAdapter adapter;

    /**
     * Page number counted from 1 and sent to the presenter as a string. Refresh resets it to 1 and
     * load more advances it.
     */
    private int page = 1;
    /**
     * Also marks the end of the list: a page shorter than this is treated as the last one.
     */
    private int pageSize = 50;
    //0 首次加载，1 下拉刷新，2 加载更多
    private int loadMode = 0;

    /**
     * The single list behind the adapter and the click lookups. On first load and on refresh it is
     * cleared in place, not replaced.
     */
    private List<ProductCollectBean.ResultBean.ListBean> collectionList = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected ProductCollectPresenter newPresenter() {
        return new ProductCollectPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("我的收藏");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        recyclerView = findViewById(R.id.my_collection_recyclerView);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(this));
        adapter = new MyCollectionRecyclerAdapter();
        // The plain adapter is wrapped so LRecyclerView can manage its refresh header and
        // load-more footer around the items.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    protected void initData() {
        ((ProductCollectPresenter) presenter).loadCollectState(String.valueOf(page), String.valueOf(pageSize));
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before the request, for example from page 1 to 2; showError takes the
                // page back if this request fails.
                page++;
                loadMode = 2;
                ((ProductCollectPresenter) presenter).loadCollectState(String.valueOf(page), String.valueOf(pageSize));
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and loadMode 1 makes showCollections replace the
                // list instead of appending.
                page = 1;
                loadMode = 1;
                ((ProductCollectPresenter) presenter).loadCollectState(String.valueOf(page), String.valueOf(pageSize));
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index collectionList, the list last passed to the adapter; a position
                // at or past its size is ignored.
                if (collectionList.size() <= position) {
                    return;
                }
                // The product id and tag go to cancelCollect as strings, together with the fixed
                // third argument "0".
                ProductCollectBean.ResultBean.ListBean bean = collectionList.get(position);
                if (bean == null)
                    return;
                ((ProductCollectPresenter) presenter).cancelCollect(String.valueOf(bean.getProductID()),String.valueOf(bean.getTag()),"0");
            }
        });
    }

    @Override
    public void showLoading() {
        // Only the first load shows the full-screen loading view; refresh and load more rely on
        // the list's own header and footer.
        if (loadMode == 0)
            loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showCollections(ProductCollectBean.ResultBean result) {
        // Any error view is cleared first, so a good reply after a failed or empty one shows the
        // list again. A null result then returns before the list's refresh state is ended.
        errorView.hideView();
        if (result == null) {
            return;
        }
        List<ProductCollectBean.ResultBean.ListBean> list = result.getList();
        // Modes 0 and 1 replace the contents and mode 2 appends. For example, a second page of 50
        // after a first page of 50 gives 100 items. A null page list adds nothing in either case.
        switch (loadMode) {
            case 0:
            case 1:
                collectionList.clear();
                if (list != null)
                    collectionList.addAll(list);
                break;
            case 2:
                if (list != null)
                    collectionList.addAll(list);
                break;
            default:
                break;
        }
        adapter.setItems(collectionList);
        // Ends the pull or load-more state, using the total item count.
        recyclerView.refreshComplete(collectionList.size());
        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n" +
                "          示例学堂旗下品牌", "网络不给力啊，点击再试一次吧");
        // A null page, or one shorter than pageSize, is taken as the last page: 50 items keep load
        // more on, while 30 turn it off.
        if (list == null || list.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        // An empty total after the update shows the empty message, even after a refresh.
        if (collectionList.size() == 0) {
            showErrorView("列表为空", "", false, null);
        }
    }

    @Override
    public void showError(String errStr) {
        // Only a first-load failure takes over the screen. Later failures end the list's loading
        // state, toast and keep the items already shown.
        if (loadMode == 0) {
            showErrorView(errStr, "", false, null);
        } else {
            recyclerView.refreshComplete(collectionList.size());
            // A failed load more gives back its page so the next attempt asks for it again.
            if (loadMode == 2 && page > 1)
                page--;
            showMessage(errStr);
        }
    }

    @Override
    public void onRefreshError(String cancelFavoriteId) {
        // Toasts the given string, then reloads page 1 as a refresh, so showCollections rebuilds
        // the list from scratch.
        showMessage(cancelFavoriteId);
        page = 1;
        loadMode = 1;
        ((ProductCollectPresenter) presenter).loadCollectState(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
