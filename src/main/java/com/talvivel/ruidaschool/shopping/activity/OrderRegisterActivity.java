/*
 * Lists the user's registered orders and lets them start a new registration. The list is requested
 * once in initData. The presenter answers with showRegisterList, which hides the error view and
 * fills the adapter, or with showError, which shows it. The register button opens a bottom dialog.
 * An event tagged "order_register_success" reloads the list and, when the event asks for it, opens
 * a tips dialog built from that event.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.shopping.adapter.OrderRegisterAdapter;
import com.talvivel.ruidaschool.shopping.dialog.OpenPowerTipsDialog;
import com.talvivel.ruidaschool.shopping.dialog.OrderRegisterBottomDialog;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterEventBean;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;
import com.talvivel.ruidaschool.shopping.presenter.OrderRegisterPresenter;
import com.talvivel.ruidaschool.shopping.view.OrderRegisterListView;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class OrderRegisterActivity extends BaseMvpActivity implements View.OnClickListener, OrderRegisterListView {

    private OrderRegisterAdapter registerAdapter;
    private LocalErrorView localErrorView;

    @Override
    protected Presenter createPresenter() {
        return createOrderRegisterPresenter();
    }

    /**
     * Every cast of presenter in this class assumes an OrderRegisterPresenter, so an override must
     * return one.
     */
    protected OrderRegisterPresenter createOrderRegisterPresenter() {
        return new OrderRegisterPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_register_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("订单登记");

        TextView orderRegisterCourseTv = findViewById(R.id.order_register_course_tv);
        TextView orderRegisterToRegisterTv = findViewById(R.id.order_register_to_register_tv);
        localErrorView = findViewById(R.id.order_register_errorView);
        RecyclerView orderRegisterRecyclerView = findViewById(R.id.order_register_recyclerView);
        orderRegisterRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        // The adapter is created and attached in one step and kept for showRegisterList.
        orderRegisterRecyclerView.setAdapter(registerAdapter = new OrderRegisterAdapter());

        // This is the shared title bar's back icon, whose id bar_left_iv is what onClick matches.
        commonTitleView.getLeftImageView().setOnClickListener(this);
        orderRegisterCourseTv.setOnClickListener(this);
        orderRegisterToRegisterTv.setOnClickListener(this);
    }

    /**
     * Loads only once per creation; the list is refreshed again only by the registration event.
     */
    @Override
    protected void initData() {
        ((OrderRegisterPresenter) presenter).loadRegisterOrders();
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
        ToastUtil.showToast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.order_register_course_tv:
                // Opens the registration tutorial in the shared web view with a fixed address and
                // title.
                CommonWebViewActivity.start(this, "https://school.example/acthtml/appH5/registerExplain.html", "登记教程", true);
                break;
            case R.id.order_register_to_register_tv:
                OrderRegisterBottomDialog dialog = new OrderRegisterBottomDialog();
                // Not cancelable, so back and outside taps do not dismiss it and only the dialog's
                // own controls close it.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderRegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives events posted on the event bus under this tag. The list is reloaded for every such
     * event, before the isOpen check, so events that need no dialog still refresh it.
     */
    @Subscriber(tag = "order_register_success")
    public void orderRegisterSuccess(OrderRegisterEventBean eventBean) {
        //创建订单成功，刷新一下列表
        ((OrderRegisterPresenter) presenter).loadRegisterOrders();
        if (!eventBean.isOpen()){
            return;
        }

        // Made not cancelable, like the register dialog, and given the whole event.
        OpenPowerTipsDialog dialog = new OpenPowerTipsDialog();
        dialog.setCancelable(false);
        //传递订单登记所需要的参数
        dialog.setOrderEvent(eventBean);
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showError(String error) {
        // Uses the layout's local error view rather than the base class's showErrorView, so the
        // rest of the layout stays in place.
        localErrorView.showError(error,false,"",null);
        localErrorView.setViewVisibility(View.VISIBLE);
    }

    @Override
    public void showRegisterList(List<OrderRegisterListBean.ResultBean> orders) {
        // Any earlier error is hidden first, so a success after a failure shows the list again.
        localErrorView.setViewVisibility(View.GONE);
        registerAdapter.setOrders(orders);
    }
}
