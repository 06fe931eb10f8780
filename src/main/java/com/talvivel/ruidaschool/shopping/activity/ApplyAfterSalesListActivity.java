/*
 * Shows the after-sales records of one order item as a list. start() passes the order and item ids
 * and handleIntent reads them. initViews sets up the RecyclerView and its adapter. Each onResume
 * asks the AfterSaleListPresenter for the list, which arrives in showAfterSaleList; a failure
 * shows the base class's error view instead.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.shopping.adapter.ApplyAfterSalesListAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.AfterSaleListBean;
import com.talvivel.ruidaschool.shopping.presenter.AfterSaleListPresenter;
import com.talvivel.ruidaschool.shopping.view.AfterSaleListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ApplyAfterSalesListActivity extends BaseMvpActivity implements AfterSaleListView {
    private String orderId;
    private String detailId;

    private ApplyAfterSalesListAdapter listAdapter;

    @Override
    protected Presenter createPresenter() {
        return createAfterSaleListPresenter();
    }

    /**
     * Protected, so a subclass can return another AfterSaleListPresenter; onResume casts presenter
     * to that type.
     */
    protected AfterSaleListPresenter createAfterSaleListPresenter() {
        return new AfterSaleListPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            detailId = intent.getStringExtra("detailID");
            orderId = intent.getStringExtra("orderID");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("售后详情");
        // The back arrow closes the page and reports the click to the analytics helper.
        commonTitleView.getLeftImageView().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        RecyclerView listRv = (RecyclerView) findViewById(R.id.apply_after_sales_list_recyclerView);
        listRv.setLayoutManager(new DLLinearLayoutManager(this));
        listAdapter = new ApplyAfterSalesListAdapter();
        listRv.setAdapter(listAdapter);
    }

    /**
     * Nothing is loaded here. The request is made in onResume instead, so it repeats every time
     * the page returns to the foreground.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // The base resume runs first; then the list is requested again on every resume, not only
        // on the first start.
        super.onResume();
        ((AfterSaleListPresenter)presenter).requestAfterSaleList(orderId, detailId);
    }

    /**
     * Loading uses the page's own loading view rather than a dialog.
     */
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
        ToastUtil.showToast(this, msg);
    }

    public static void start(Context context, String orderId, String detailId) {
        Intent intent = new Intent(context, ApplyAfterSalesListActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("detailID", detailId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_after_sales_list_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAfterSaleList(List<AfterSaleListBean.Result> list) {
        // Hands each loaded list to the adapter as a whole.
        listAdapter.setItems(list);
    }

    @Override
    public void showError(String msg) {
        showErrorView(msg, "", false, null);
    }
}
