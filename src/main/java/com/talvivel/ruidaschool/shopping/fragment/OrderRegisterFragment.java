/*
 * Lists the user's registered orders in a plain RecyclerView. OrderRegisterPresenter loads them as
 * soon as the view is built and again whenever an "order_register_success" event arrives through
 * the simple EventBus @Subscriber handler. Two text views open a registration tutorial page or a
 * non-cancelable registration bottom dialog. Results return through OrderRegisterListView:
 * showRegisterList hides the local error view and hands the rows to the adapter, and showError
 * shows that error view over the list area.
 */
package com.talvivel.ruidaschool.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.view.OrderRegisterListView;
import com.talvivel.ruidaschool.shopping.adapter.OrderRegisterAdapter;
import com.talvivel.ruidaschool.shopping.dialog.OpenPowerTipsDialog;
import com.talvivel.ruidaschool.shopping.dialog.OrderRegisterBottomDialog;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterEventBean;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;
import com.talvivel.ruidaschool.shopping.presenter.OrderRegisterPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class OrderRegisterFragment extends BasePresenterFragment implements View.OnClickListener, OrderRegisterListView {

    /**
     * This fragment's own error view from its layout, used for load failures instead of the
     * inherited error view.
     */
    private LocalErrorView localErrorView;
    private OrderRegisterAdapter adapter;

    /**
     * The argument bundle is empty, and no shown code reads arguments.
     */
    public static OrderRegisterFragment newInstance(){
        OrderRegisterFragment orderRegisterFragment = new OrderRegisterFragment();
        Bundle bundle = new Bundle();
        orderRegisterFragment.setArguments(bundle);
        return orderRegisterFragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter calls here cast to OrderRegisterPresenter, so an override must return that
     * type or a subclass.
     */
    protected OrderRegisterPresenter newPresenter() {
        return new OrderRegisterPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_order_register_layout);
        initViews();
        // Runs after initViews so the adapter and error view exist before the presenter calls
        // showRegisterList or showError.
        loadData();
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        TextView course = findViewById(R.id.order_register_course_tv);
        TextView toRegisterTv = findViewById(R.id.order_register_to_register_tv);
        localErrorView = findViewById(R.id.order_register_errorView);

        RecyclerView recyclerView = findViewById(R.id.order_register_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));

        // Stays empty until the presenter delivers rows through showRegisterList.
        adapter = new OrderRegisterAdapter();
        recyclerView.setAdapter(adapter);

        // Both views route through onClick. Any other id skips the switch but is still tracked.
        course.setOnClickListener(this);
        toRegisterTv.setOnClickListener(this);
    }

    private void loadData() {
        ((OrderRegisterPresenter) presenter).loadRegisterOrders();
    }

    @Override
    public Context getContext() {
        return getActivity();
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
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_register_course_tv://登记教程
                CommonWebViewActivity.start(getContext(),
                        "https://www.school.example/acthtml/appH5/registerExplain.html",
                        "登记教程",true);
                break;

            // Not cancelable, so back or an outside touch won't dismiss it; only the dialog's own
            // controls can.
            case R.id.order_register_to_register_tv://登记弹窗
                OrderRegisterBottomDialog dialog = new OrderRegisterBottomDialog();
                dialog.setCancelable(false);
                // Uses the host activity's fragment manager, so the fragment must be attached when
                // clicked.
                dialog.show(getActivity().getSupportFragmentManager(), "");
                break;
        }
        // Tracks the click after it is handled, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens MyOrderActivity, the screen that holds this list as its "其他订单" tab.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyOrderActivity.class);
        context.startActivity(starter);
    }

    /**
     * Reloads the list on every registration event. The tips dialog, carrying the same event,
     * appears only when isOpen is true.
     */
    @Subscriber(tag = "order_register_success")
    public void orderRegisterSuccess(OrderRegisterEventBean eventBean) {
        ((OrderRegisterPresenter) presenter).loadRegisterOrders();

        if (!eventBean.isOpen()) return;

        OpenPowerTipsDialog dialog = new OpenPowerTipsDialog();
        dialog.setCancelable(false);
        dialog.setOrderEvent(eventBean);
        // Non-cancelable and shown through the activity's fragment manager, as for the
        // registration dialog.
        dialog.show(getActivity().getSupportFragmentManager(), "");

    }

    @Override
    public void showError(String msg) {
        localErrorView.showError(msg, false, "", null);
        // The error view and the list share one area. showError makes the error view visible with
        // this background, and showRegisterList hides it again before setting new data.
        localErrorView.setBackground(R.color.color_f8f8f8);
        localErrorView.setViewVisibility(View.VISIBLE);
    }

    @Override
    public void showRegisterList(List<OrderRegisterListBean.ResultBean> dataList) {
        // Hidden before the data is set so an earlier error doesn't cover the new list. An empty
        // list shows no error view here.
        localErrorView.setViewVisibility(View.GONE);
        adapter.setOrders(dataList);
    }

}
