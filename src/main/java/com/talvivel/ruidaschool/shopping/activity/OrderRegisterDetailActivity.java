/*
 * Shows the details of one registered order, identified by a shop type and order id from the
 * intent. On each resume the presenter is asked to load the detail. showOrderDetail binds
 * logistics, address, product list, prices and purchase-channel info, and keeps the customer id
 * for the title bar's service button. Sections are bound by shop type, and prices are shown
 * without coupons under a fixed label.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.shopping.adapter.OrderDetailsProductInfoRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.navigation.PayLabelUtil;
import com.talvivel.ruidaschool.shopping.presenter.OrderInfoPresenter;
import com.talvivel.ruidaschool.shopping.view.OrderDetailSimpleView;
import com.talvivel.ruidaschool.shopping.widget.LogisticsStatusView;
import com.talvivel.ruidaschool.shopping.widget.OrderInfoView;
import com.talvivel.ruidaschool.shopping.widget.ProductPriceInfoView;
import com.talvivel.ruidaschool.shopping.widget.UserAddressInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OrderRegisterDetailActivity extends BaseMvpActivity implements View.OnClickListener, OrderDetailSimpleView {


    private LogisticsStatusView logisticsStatusView; // 物流信息展示view
    private UserAddressInfoView userAddressInfoView; // 用户地址信息view控件
    private OrderDetailsProductInfoRecyclerAdapter productInfoAdapter; // 产品信息adapter
    private ProductPriceInfoView productPriceInfoView; // 商品和购买信息展示控件

    /**
     * shopType and orderId are read from the "shopType" and "orderID" extras, the same keys
     * start() writes; "orderID" is spelled differently from the key OrderDetailsActivity reads.
     */
    private String shopType;
    private String orderId;
    /**
     * Null until the first successful load, and the service button passes it as it stands.
     */
    private String customerId;
    private String businessType;
    private String region;
    private OrderInfoView orderInfoView;

    @Override
    protected Presenter createPresenter() {
        return createOrderRegisterDetailPresenter();
    }

    /**
     * Every cast of presenter here assumes an OrderInfoPresenter, so an override must return one.
     */
    protected OrderInfoPresenter createOrderRegisterDetailPresenter() {
        return new OrderInfoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_register_detail_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without an intent both fields stay null and are still sent on load.
        if (intent == null) {
            return;
        }
        shopType = intent.getStringExtra("shopType");
        orderId = intent.getStringExtra("orderID");
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("订单详情");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        // The title bar's right icon becomes the customer service button, and its clicks go to
        // onClick.
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getRightIv().setImageResource(R.mipmap.order_icon_service_24);
        commonTitleView.getRightIv().setOnClickListener(this);
        RecyclerView productsRecyclerView = findViewById(R.id.order_register_details_products_info_recyclerView);
        // The product list's own vertical scrolling is turned off so it does not scroll inside the
        // page.
        productsRecyclerView.setLayoutManager(new DLLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        productInfoAdapter = new OrderDetailsProductInfoRecyclerAdapter();
        productsRecyclerView.setAdapter(productInfoAdapter);
        logisticsStatusView = findViewById(R.id.order_register_details_logistics_status_view);
        userAddressInfoView = findViewById(R.id.order_register_details_user_address_info_view);
        productPriceInfoView = findViewById(R.id.order_register_details_producy_price_info_view);
        orderInfoView = findViewById(R.id.order_register_details_info_view);
    }


    @Override
    protected void initData() {

    }

    /**
     * Loads on every resume instead of in initData, so the page refreshes whenever the user comes
     * back to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((OrderInfoPresenter) presenter).loadOrderDetail(shopType, orderId);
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
            // Starts the customer service chat with the id saved by showOrderDetail, which is
            // still null if no detail has loaded yet.
            case R.id.ivPoint:
                //打开客服界面
                CustomerServiceManager.getInstance().startChat(getContext(), customerId);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context, String shopType, String orderId) {
        Intent intent = new Intent(context, OrderRegisterDetailActivity.class);
        intent.putExtra("shopType", shopType);
        intent.putExtra("orderID", orderId);
        context.startActivity(intent);
    }

    @Override
    public void showOrderDetail(MyOrderDetailsInfo.ResultBean result) {
        //请求成功，隐藏失败界面
        errorView.hideView();

        // 进行必要基础信息的保存
        customerId = result.getCustomerID();
        // businessType and region are overwritten from each loaded result.
        businessType = result.getYewu();
        region = result.getRegion();

        // The logistics and address views get the shop type as a string, while the product label
        // and order-info calls take the raw value.
        logisticsStatusView.bindLogistics(result.getOrderID(), String.valueOf(result.getShopType()));

        // When the receiver name is null or empty, the address slot shows a prompt title and
        // message instead; for example, an order whose name is "" shows the notice that the
        // online-shop address will be used. The order id and shop type are passed in both
        // branches.
        if (TextUtils.isEmpty(result.getPostPeoName())) {
            userAddressInfoView.bindAddress("收货提示", "", "当前使用您在网店下单提交的地址进行发货，如需更换收货地址，请点击下方按钮", result.getOrderID(), String.valueOf(result.getShopType()));
        } else {
            userAddressInfoView.bindAddress(result.getPostPeoName(), result.getPostPhone(), result.getPostHistory(), result.getOrderID(), String.valueOf(result.getShopType()));
        }
        // The price label is chosen by shop type, and this four-argument overload receives true,
        // unlike the three-argument call on the order details screen.
        productInfoAdapter.setProducts(result.getProductList(), PayLabelUtil.getPriceLabel(result.getShopType()), true, customerId);
        // Prices are bound without coupon rows and labelled "实付".
        productPriceInfoView.bindPricesWithoutCoupons(result, "实付");
        orderInfoView.setBuyChannelInfo(result.getOrderID(), result.getOrderTime(), result.getPayTime(), result.getShopType());

    }

    @Override
    public void showError(String error) {
        // The base class's error view is shown, and the next successful showOrderDetail hides it
        // again.
        showErrorView(error, "", false, null);
    }
}
