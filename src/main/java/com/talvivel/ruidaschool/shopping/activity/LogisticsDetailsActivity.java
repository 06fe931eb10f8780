/*
 * Shows the shipment records of one order. start puts an order id and a shop type into the intent,
 * handleIntent reads them back, and initData passes both to LogisticsPresenter, which answers
 * through the LogisticsListView callbacks. showLogistics keeps the returned list in logisticsList
 * and hands it to the adapter. The two item callbacks set in initViews look records up in that
 * same list to open one of two bottom dialogs: a detail dialog keyed by logistic code and shop
 * type, or a dialog listing the record's express items. initViews must run before any result
 * arrives, because showLogistics writes to the adapter created there.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.shopping.adapter.LogisticsDetailsRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.dialog.LogisticsDetailsBottomDialog;
import com.talvivel.ruidaschool.shopping.dialog.OrderRegisterDetailedListBottomDialog;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;
import com.talvivel.ruidaschool.shopping.presenter.LogisticsPresenter;
import com.talvivel.ruidaschool.shopping.view.LogisticsListView;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 物流详情
 */
public class LogisticsDetailsActivity extends BaseMvpActivity implements View.OnClickListener, LogisticsListView {

    private LogisticsDetailsRecyclerAdapter adapter;
    /**
     * Last list delivered by showLogistics and null until then; both click callbacks check
     * positions against it.
     */
    private List<LogisticsListBean.ResultBean> logisticsList;
    private String orderId;
    //要复制的快递单号
    private String expressNumber;
    private String shopType;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * initData casts presenter to LogisticsPresenter, so any override of this protected factory
     * must still return that type.
     */
    protected LogisticsPresenter newPresenter() {
        return new LogisticsPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent orderId and shopType stay null, and initData still sends them to the
        // query.
        if (intent == null) {
            return;
        }
        // The keys must match the ones start writes, "orderID" and "shopType".
        this.orderId = intent.getStringExtra("orderID");
        shopType = intent.getStringExtra("shopType");
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(R.string.logistics_details);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        RelativeLayout logisticsDetailsRootView = findViewById(R.id.logistics_details_rootView);

        RecyclerView recyclerView = findViewById(R.id.logistics_details_recyclerView);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LogisticsDetailsRecyclerAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new CourseItemListener() {
            @Override
            public void onLogOutCourse(int position) {
                // Positions at or past the end are ignored; for example, with 3 records position 3
                // returns here, and onItemClick makes the same check.
                if (logisticsList == null || logisticsList.size() <= position) {
                    return;
                }
                LogisticsListBean.ResultBean expressItemBean = logisticsList.get(position);
                if (expressItemBean == null)
                    return;
                // A record with a null or empty express item list opens nothing, so the dialog
                // never receives an empty list.
                List<LogisticsListBean.ResultBean.ExpressItemBean> expressItems = expressItemBean.getExpressItem();
                if (expressItems == null || expressItems.size() == 0)
                    return;
                OrderRegisterDetailedListBottomDialog dialog = new OrderRegisterDetailedListBottomDialog();
                dialog.setExpressItems(expressItems);
                dialog.show(getSupportFragmentManager(), "");
            }

            @Override
            public void onItemClick(View view, int position) {
                if (logisticsList == null || logisticsList.size() <= position) {
                    return;
                }
                LogisticsListBean.ResultBean bean = logisticsList.get(position);
                if (bean == null)
                    return;
                // One detail dialog is created on the first tap and reused after that. setArgs
                // runs before every show, so the dialog always carries the tapped record's
                // logistic code and the activity's shop type.
                if (detailsDialog == null) {
                    detailsDialog = new LogisticsDetailsBottomDialog();
                }
                detailsDialog.setArgs(bean.getLogisticCode(), shopType);
                detailsDialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    protected void initData() {
        ((LogisticsPresenter) presenter).queryLogistics(orderId,shopType);
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }


    /**
     * Builds the intent that handleIntent reads; these two extras are the only input the screen
     * takes.
     */
    public static void start(Context context, String orderID, String shopType) {
        Intent intent = new Intent(context, LogisticsDetailsActivity.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("shopType", shopType);
        context.startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Created in onItemClick on the first tap and kept for later taps.
     */
    private LogisticsDetailsBottomDialog detailsDialog;


    @Override
    public void showLogistics(List<LogisticsListBean.ResultBean> list) {
        // Kept so the click callbacks resolve positions against the same list the adapter is given
        // next.
        logisticsList = list;
        adapter.setLogisticsList(list);
        // A null list and an empty list both count as no shipment records and show the empty
        // message; otherwise any earlier error view is hidden.
        if (list == null || list.size() == 0) {
            showErrorView("还没有发货记录", "", false, null);
        } else {
            errorView.hideView();
        }
    }

    @Override
    public void showError(String errStr) {
        showErrorView(errStr, "", false, null);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. Every click, matched or not, is then reported to
        // SensorsDataAutoTrackHelper.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.logistics_details_adapter_copy_express_number_tv:
                copyExpressNumber();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void copyExpressNumber() {
        // Copies whatever expressNumber holds at the time of the call.
        CommonUtil.copyToClipboard(expressNumber, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_details_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
