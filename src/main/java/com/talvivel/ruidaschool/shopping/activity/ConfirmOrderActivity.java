/*
 * Builds the order-confirmation page for either a single product with an optional activity and
 * group, or a batch order, depending on the "from" extra. handleIntent reads the extras, initViews
 * binds the widgets, and initData asks ConfirmOrderPresenter for the order. The order details then
 * come back through showOrderDetails, which fills the goods list, the prices, the selected coupon
 * ids and the default address. Choosing an address or a coupon opens another screen, and the
 * result is handled in onActivityResult, which refreshes the prices through the presenter or
 * directly. Paying requires addressId; the presenter then submits the order, and onOrderCommitted
 * moves to the cashier desk.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.activity.ChooseCouponActivity;
import com.talvivel.ruidaschool.mine.activity.MyReceiverAddressActivity;
import com.talvivel.ruidaschool.shopping.adapter.ConfirmOrderRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;
import com.talvivel.ruidaschool.shopping.presenter.ConfirmOrderPresenter;
import com.talvivel.ruidaschool.shopping.view.OrderAddressEditView;
import com.talvivel.ruidaschool.shopping.widget.ConfirmOrderNoPresale;
import com.talvivel.ruidaschool.shopping.widget.ReceivingAddressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderActivity extends BaseMvpActivity implements View.OnClickListener, OrderAddressEditView {
    /*根View*/
    private RelativeLayout rootView;
    /*收货地址*/
    private ReceivingAddressView addressView;
    /*实付金额*/
    private TextView actualPriceTv;
    /*凑单*/
    private TextView makeUpTv;
    /*商品列表*/
    private RecyclerView goodsRecyclerView;
    /**
     * Created in initViews and filled only by showOrderDetails, through setProductGroups.
     */
    private ConfirmOrderRecyclerAdapter adapter;

    /**
     * Custom price breakdown view. Its coupon layout is the click target that opens coupon
     * selection, and it is refreshed in different ways after an address change and after a coupon
     * change.
     */
    private ConfirmOrderNoPresale priceInfoView;
    private TextView allCouponPriceTv;

    /*实付价格*/
    private String priceText;
    private String productId;
    /**
     * These start as empty strings, but handleIntent overwrites them with null when an extra is
     * absent, for example when the page was opened through start. initData therefore maps null
     * back to "".
     */
    private String activityId = "";
    private String groupId = "";

    //当前订单选择的优惠券IDs
    private String userCouponIds;
    /**
     * 页面开启来源
     */
    private int from;


    /*当前选中的地址ID*/
    private String addressId;

    @Override
    protected void handleIntent(Intent data) {
        // Without an intent, every field keeps its default, from stays 0, and initData requests
        // nothing.
        if (data == null) return;
        productId = data.getStringExtra("productID");
        activityId = data.getStringExtra("activityID");
        groupId = data.getStringExtra("groupID");
        from = data.getIntExtra("from", 0);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(R.string.shopping_mall_confirm_order);
        commonTitleView.getLeftImageView().setOnClickListener(this);

        rootView = findViewById(R.id.confirm_order_rootView);
        actualPriceTv = findViewById(R.id.confirm_order_actual_price_tv);
        allCouponPriceTv = findViewById(R.id.confirm_order_actual_all_coupon_price_tv);
        addressView = findViewById(R.id.confirm_order_receiving_address_view);
        TextView goToPayTv = findViewById(R.id.confirm_order_go_to_payment_tv);
        makeUpTv = findViewById(R.id.confirm_order_make_up_the_difference_tv);
        priceInfoView = findViewById(R.id.confirm_order_product_price_info_view);
        goodsRecyclerView = findViewById(R.id.order_details_goods_info_details_recyclerView);
        // Turns off vertical scrolling in the goods list's own layout manager.
        goodsRecyclerView.setLayoutManager(new DLLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new ConfirmOrderRecyclerAdapter();
        goodsRecyclerView.setAdapter(adapter);

        goToPayTv.setOnClickListener(this);

        addressView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (from == 1) {
            //根据productId、activityId、groupId 获取订单信息
            ((ConfirmOrderPresenter) presenter).getOrderDetails(productId, activityId == null ? "" : activityId, groupId == null ? "" : groupId);
        } else if (from == 2) {
            ((ConfirmOrderPresenter) presenter).getBatchOrderDetails();
        }

        //优惠券选择
        priceInfoView.getCouponLayout().setOnClickListener(this);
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

    /**
     * 开启页面
     *
     * @param context
     * @param productId
     * @param from      页面来源
     */
    public static void start(Context context, String productId, int from) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("productID", productId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 开启页面
     *
     * @param context
     * @param productId
     */
    public static void startWithGroup(Context context, String productId, String activityId, String groupId, int from) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("productID", productId);
        intent.putExtra("activityID", activityId);
        intent.putExtra("groupID", groupId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    @Override
    protected Presenter createPresenter() {
        return createConfirmOrderPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order_layout;
    }

    protected ConfirmOrderPresenter createConfirmOrderPresenter() {
        return new ConfirmOrderPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv: {
                finish();
                break;
            }
            case R.id.confirm_order_receiving_address_view: {
                //我的地址-选择地址
                MyReceiverAddressActivity.start(this, 0, true);
                break;
            }
            case R.id.confirm_order_go_to_payment_tv: {
                // With no address selected, the click is tracked here because the early return
                // skips the shared tracking call at the end of the method.
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtil.showToast(this, "请选择正确的收货地址!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                //提交订单
                ((ConfirmOrderPresenter) presenter).commitOrder(addressId);
                break;
            }
            case R.id.confirm_order_product_price_info_coupon_layout: {
                //优惠券
                ChooseCouponActivity.start(this, userCouponIds);
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择完地址后的返回
        if (requestCode == 0 && resultCode == 101) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            addressId = bundle.getString("postHisID");
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String address = bundle.getString("address");
            String provinceId = bundle.getString("provinceID");
            //更新订单价格信息
            ((ConfirmOrderPresenter) presenter).updateOrderAddress(provinceId);
            if (addressView != null) {
                addressView.bindAddress(name, phone, address, true);
            }
        } else if (requestCode == 0 && resultCode == 200) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            UpdateOrderAddress.Result amount = (UpdateOrderAddress.Result) bundle.getSerializable("orderPriceInfo");
            // The coupon ids are stored even when no price info came back, so the next picker
            // launch starts from the new selection.
            userCouponIds = bundle.getString("userCouponIds");
            if (amount == null) return;
            // The price info returned by the coupon screen is applied directly, without another
            // presenter request.
            applyUpdatedOrderInfo(amount);
        }
    }

    @Override
    public void showProgressDialog() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideProgressDialog() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void onOrderCommitted(String orderId) {
        // finish removes this page from the back stack once the order exists, so going back does
        // not return to a page for an order that is already submitted.
        CashierDeskActivity.start(this, orderId);
        finish();
    }

    /**
     * 显示确认订单信息
     *
     * @param data
     */
    @Override
    public void showOrderDetails(DetailsToOrderBean.ResultBean data) {
        // Each call replaces the adapter's product groups, and no merge with earlier data takes
        // place.
        List<DetailsToOrderBean.ResultBean.ProductListBean> productList = data.getProductList();
        adapter.setProductGroups(productList);

        // The payable amount is rounded to two places with CommonUtil.roundDecimal before display.
        // The total discount is passed on as the raw string.
        showPriceInfo(CommonUtil.roundDecimal(data.getAfterAmount(), 2, 0), data.getDiscountsAmount());
        priceInfoView.setProductPriceInfoData(data);

        userCouponIds = data.getUserCouponID();

        //设置默认地址
        DetailsToOrderBean.ResultBean.DefaultAddressBean defaultAddress = data.getDefaultAddress();
        // A postHisID of 0 is treated as no default address, so addressId stays unset and paying
        // stays blocked until the user picks an address.
        if (defaultAddress != null && defaultAddress.getPostHisID() != 0) {
            addressId = String.valueOf(defaultAddress.getPostHisID());
            if (addressView != null) {
                // The displayed address joins province, city, area and street into one string
                // through the shared builder.
                addressView.bindAddress(defaultAddress.getFullName(), defaultAddress.getMobile(), StringBuilderUtil.getBuilder()
                                .appendStr(defaultAddress.getProvinceName())
                                .appendStr(defaultAddress.getCityName())
                                .appendStr(defaultAddress.getAreaName())
                                .appendStr(defaultAddress.getAddress())
                                .build()
                        , true);
            }
        }

        ((ConfirmOrderPresenter) presenter).reportProductsPurchase(data);
    }

    @Override
    public void showError(String error) {
        showErrorView(error, "", false, null);
    }

    /**
     * 展示实付价格
     *
     * @param price 保留小数点后两位
     */
    @Override
    public void showActualPrice(String price) {
        // The raw string is kept, and only the displayed value is rounded to two decimals.
        priceText = price;
        BigDecimal value = CommonUtil.roundDecimal(price, 2, 0);
        actualPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendObject(value).build());
    }

    @Override
    public void showAddressUpdated(UpdateOrderAddress.Result data) {
        // Refreshes the breakdown without coupon data, as opposed to applyUpdatedOrderInfo, which
        // uses refreshAmountsWithCoupon for a result from the coupon picker.
        priceInfoView.refreshAmounts(data);
        showPriceInfo(CommonUtil.roundDecimal(data.getAfterAmount(), 2, 0), data.getDiscountsAmount());
    }

    /**
     * Public entry for price info returned by the coupon screen. Both this and showAddressUpdated
     * end in showPriceInfo so the payable total is shown the same way.
     */
    public void applyUpdatedOrderInfo(UpdateOrderAddress.Result result) {
        priceInfoView.refreshAmountsWithCoupon(result);
        showPriceInfo(CommonUtil.roundDecimal(result.getAfterAmount(), 2, 0), result.getDiscountsAmount());
    }

    private void showPriceInfo(BigDecimal amount, String coupons) {
        actualPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendObject(amount).build());
        // Hides the total-discount label when the discount string is empty, or is exactly "0" or
        // "0.00". For example, "12.50" is shown as 共优惠：¥12.50.
        if (TextUtils.isEmpty(coupons) || TextUtils.equals("0", coupons) || TextUtils.equals("0.00", coupons)) {
            allCouponPriceTv.setVisibility(View.GONE);
        } else {
            allCouponPriceTv.setVisibility(View.VISIBLE);
            allCouponPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("共优惠：¥").appendStr(coupons).build());
        }
    }
}
