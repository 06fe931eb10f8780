/*
 * Shows one order's details. The order id and an optional customer id come from the launching
 * intent. On every resume the presenter is asked for the order details and status, and it answers
 * through showOrderDetail. That method sends the result to the status header, logistics, address,
 * product list, order info, price and bottom-button views, and each section is bound against the
 * order's pay status. The bottom view's callback can reload the data or close the screen,
 * refreshDataDelayed reloads only the details after one second, and the presenter's countdown is
 * stopped on destroy.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.shopping.adapter.OrderDetailsProductInfoRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderStatusBean;
import com.talvivel.ruidaschool.shopping.navigation.PayLabelUtil;
import com.talvivel.ruidaschool.shopping.presenter.OrderDetailsPresenter;
import com.talvivel.ruidaschool.shopping.view.ActionCallback;
import com.talvivel.ruidaschool.shopping.view.OrderDetailView;
import com.talvivel.ruidaschool.shopping.widget.LogisticsStatusView;
import com.talvivel.ruidaschool.shopping.widget.OrderBottomView;
import com.talvivel.ruidaschool.shopping.widget.OrderInfoView;
import com.talvivel.ruidaschool.shopping.widget.ProductPriceInfoView;
import com.talvivel.ruidaschool.shopping.widget.UserAddressInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OrderDetailsActivity extends BaseMvpActivity implements View.OnClickListener, OrderDetailView {

    private RelativeLayout rootView; // 获取跟布局

    private TextView payStatusTypeTv; // 状态的标志的主要的文字显示控件
    private TextView payStatusSubTv; // 状态的标志的次要的文字显示控件
    private RelativeLayout topBackLayout; // 顶部状态的背景
    private LogisticsStatusView logisticsStatusView; // 物流信息展示view
    private UserAddressInfoView userAddressInfoView; // 用户地址信息view控件
    private OrderDetailsProductInfoRecyclerAdapter productInfoAdapter; // 产品信息adapter
    private RecyclerView productsRecyclerView; // 绑定产品信息adapter
    private OrderInfoView orderInfoView; // 订单信息 info view 控件
    private ProductPriceInfoView productPriceInfoView; // 商品和购买信息展示控件
    private OrderBottomView orderBottomView; // 底部按钮

    /**
     * Read from the "orderId" extra and null if the launcher left it out; it is sent with every
     * details and status request.
     */
    private String orderId;

    /**
     * Read from the "customerUId" extra, which only startWithCustomer sets, so it stays null after
     * start(); it is passed unchanged to the presenter and to the address, product and bottom
     * views.
     */
    private String customerUId;

    @Override
    protected Presenter createPresenter() {
        return createOrderDetailsPresenter();
    }

    /**
     * createPresenter returns whatever this builds, and every later cast of presenter assumes an
     * OrderDetailsPresenter, so an override must return one.
     */
    protected OrderDetailsPresenter createOrderDetailsPresenter() {
        return new OrderDetailsPresenter();
    }

    @Override
    public int getLayoutId() {
        // Status-bar styling runs here as a side effect of supplying the layout id, and
        // isStatusBarEnabled below answers false for this screen.
        WindowAlphaUtil.setStatusBar(this, true, true);
        return R.layout.activity_order_details_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without an intent both ids stay null and are still used for loading.
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            customerUId = intent.getStringExtra("customerUId");
        }
    }

    @Override
    protected void initViews() {
        // The shared title bar is hidden, so closing goes through the layout's own close icon
        // wired up below.
        commonTitleView.hideView();
        // 获取左边关闭点击事件控件
        ImageView orderDetailsLeftIv = findViewById(R.id.order_details_left_iv);
        // 获取整个的布局
        rootView = findViewById(R.id.order_details_rootView);
        // 获取订单状态预览的文字描述控件
        payStatusTypeTv = findViewById(R.id.order_details_pay_status_type_tv);
        payStatusSubTv = findViewById(R.id.order_details_pay_status_type_sub_tv);
        // 获取顶部背景控件
        topBackLayout = findViewById(R.id.order_details_top_back_layout);
        // 获取物流信息控件
        logisticsStatusView = findViewById(R.id.order_details_logistics_status_view);
        // 获取用户地址信息的view控件，主要包含用户姓名，地址，手机号
        userAddressInfoView = findViewById(R.id.order_details_user_address_info_view);
        // 获取底部按钮的控件
        orderBottomView = findViewById(R.id.order_details_bottom_view);
        // 获取睿豆和订单信息的view控件
        orderInfoView = findViewById(R.id.order_details_rui_dou_and_order_info_view);
        // 获取商品和购买信息展示控件
        productPriceInfoView = findViewById(R.id.order_details_producy_price_info_view);
        // 获取产品信息控件
        productsRecyclerView = findViewById(R.id.order_details_products_info_recyclerView);
        // The product list's own vertical scrolling is turned off, so it does not scroll by itself
        // inside the page.
        productsRecyclerView.setLayoutManager(new DLLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter starts empty and is filled by showOrderDetail.
        productInfoAdapter = new OrderDetailsProductInfoRecyclerAdapter();
        productsRecyclerView.setAdapter(productInfoAdapter);
        orderDetailsLeftIv.setOnClickListener(this);
        // Both listeners lead to onClick, where only the close icon has an action and other clicks
        // are only tracked.
        logisticsStatusView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data reloads on every resume, not only the first, so changes made on screens opened from
        // here show up when the user returns.
        refreshData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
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

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_details_left_iv) {
            finish();
        }
        // Every click, whether or not a branch matched, is reported to the click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Launches without a customer id, so customerUId is null in the new screen.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Same as start, but uId also travels as the "customerUId" extra.
     */
    public static void startWithCustomer(Context context, String orderId, String uId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("customerUId", uId);
        context.startActivity(intent);
    }

    /**
     * The presenter's bindOrderStatus receives the header views directly and sets their text and
     * background from result. Every later section is bound from the same result, and the pay label
     * is worked out from the pay status twice, once for the product list and once for the price
     * view.
     */
    @Override
    public void showOrderDetail(MyOrderDetailsInfo.ResultBean result) {
        // 主要是进行界面数据的绑定，也就是实际数据的绑定，界面的展示是根据订单的状态去进行展示，
        // 所以然后根据订单状态进行相对应的数据的绑定展示。
        // ////////////////////////////顶部状态UI和归属的视图控件的展示和隐藏//////////////////////////////////////////
        ((OrderDetailsPresenter) presenter).bindOrderStatus(result, topBackLayout, payStatusTypeTv, payStatusSubTv);
        // ////////////////////////////订单状态和物流信息的数据设置///////////////////////////////////////////////////
        logisticsStatusView.applyStatus(result.getPayStatus(), result.getOrderID());
        // ////////////////////////////用户收货以及地址信息的UI和隐藏////////////////////////////////////////////////
        userAddressInfoView.bindAddressWithStatus(result.getPostPeoName(), result.getPostPhone(), result.getPostHistory(), result.getPayStatus(), result.getOrderID(), customerUId);
        // ////////////////////////////订单对应的商品信息的更换处理//////////////////////////////////////////////////
        productInfoAdapter.setProducts(result.getProductList(), PayLabelUtil.getPayLabel(result.getPayStatus()), customerUId);
        // ////////////////////////////订单信息的UI变换和数据的填充/////////////////////////////////////////////////
        orderInfoView.setOrderInfo(result.getPayStatus(), result.getOrderIdCode(),
                result.getOrderTime(), String.valueOf(result.getPayStyle()), result.getPayTime(), result.getEduTradeNo());
        // ////////////////////////////订单价格信息中文字label显示的更换和金额的填充/////////////////////////////////////
        productPriceInfoView.bindPrices(result, PayLabelUtil.getPayLabel(result.getPayStatus()));
        // onRefresh reloads both details and status, while onBack and onClose both just finish.
        // refreshButtons is called only after bind has handed over the new status and ids.
        orderBottomView.bind(rootView, result.getPayStatus(), result.getOrderID(),
                customerUId, result.getCustomerID(), result.getOrderType(), new ActionCallback() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }

                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void onClose() {
                        finish();
                    }
                });
        orderBottomView.refreshButtons();
    }

    @Override
    public void showError(String error) {
        // The message goes to the base class's error view with an empty second text, false and no
        // listener.
        showErrorView(error, "", false, null);
    }

    /**
     * Sends two presenter requests, details first and then order status; it runs on each resume
     * and from the bottom view's refresh callback.
     */
    @Override
    public void refreshData() {
        ((OrderDetailsPresenter) presenter).loadOrderDetails(orderId, customerUId);
        ((OrderDetailsPresenter) presenter).loadOrderStatus(orderId);
    }

    @Override
    public void refreshDataDelayed() {
        // rootView is null until initViews runs, so an earlier call is dropped instead of posting
        // to a missing view.
        if (rootView == null) {
            return;
        }
        // After 1000 ms only the details are reloaded, not the status, which is where this differs
        // from refreshData.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((OrderDetailsPresenter) presenter).loadOrderDetails(orderId, customerUId);
            }
        }, 1000);
    }

    @Override
    public void showUpdateAddressStatus(UpdateOrderStatusBean result) {
        // The result is logged as JSON through Gson before the address view receives it.
        Log.d("获取解析更换地址请求", new Gson().toJson(result));
        userAddressInfoView.setAddressStatus(result);
    }

    /**
     * The countdown is stopped before the base class's teardown runs.
     */
    @Override
    protected void onDestroy() {
        ((OrderDetailsPresenter) presenter).stopCountdown();
        super.onDestroy();
    }
}
