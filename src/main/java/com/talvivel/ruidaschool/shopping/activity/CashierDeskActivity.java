/*
 * Shows the cashier page for an order. It loads the amount due, the remaining time and the Huabei
 * plans, lets the user pick a payment method, then creates a payment order and hands its form data
 * to PayHelper. The chosen method lives in payType. A row tap sets it, or, for Huabei with plans,
 * onHbfqSelected sets it after the presenter's popup. Confirming sends the current payType to
 * createPayOrder. The payment outcome arrives through the PayResultListener callbacks, which
 * handleIntent registers and onDestroy removes. The back key and the title arrow both go through
 * the presenter's exit confirmation instead of closing at once.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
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
import com.talvivel.ruidaschool.pay.callback.PayResultListener;
import com.talvivel.ruidaschool.pay.core.PayHelper;
import com.talvivel.ruidaschool.pay.core.PayListenerManager;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.adapter.PaymentTypeRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.CashRegisterBean;
import com.talvivel.ruidaschool.shopping.model.entity.CreatePayOrderInfo;
import com.talvivel.ruidaschool.shopping.model.entity.PaymentTypeInfo;
import com.talvivel.ruidaschool.shopping.presenter.CashierPresenter;
import com.talvivel.ruidaschool.shopping.view.CashRegisterView;
import com.talvivel.ruidaschool.shopping.widget.CountDownView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CashierDeskActivity extends BaseMvpActivity<CashierPresenter> implements View.OnClickListener, PayResultListener, CashRegisterView {

    /**
     * 最外层的 layout
     */
    private RelativeLayout rootView;

    /**
     * Runs the payment time limit started in showCashRegister. onDestroy cancels it.
     */
    private CountDownView countDownView;
    private TextView payPriceTv;

    /**
     * 支付方式列表适配器
     */
    private PaymentTypeRecyclerAdapter paymentAdapter;

    /**
     * 支付方式列表
     */
    private ArrayList<PaymentTypeInfo> paymentTypes;

    /**
     * 订单 id
     */
    private String orderId;

    /**
     * 支付价格
     */
    private String payMoney;

    /**
     * 支付类型，默认是 "alipay"
     */
    private String payType = "alipay";

    /**
     * 用户选择的花呗分期
     */
    private CashRegisterBean.ResultBean.HbfqBean hbfqBean;

    @Override
    protected CashierPresenter createPresenter() {
        return createCashierPresenter();
    }

    /**
     * Protected factory behind createPresenter, so a subclass can supply another presenter.
     */
    protected CashierPresenter createCashierPresenter() {
        return new CashierPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

        // Without an intent, orderId stays null and is still passed to loadCashier and
        // createPayOrder.
        if (intent != null)
            orderId = intent.getStringExtra("orderId");

        // 添加支付结果监听
        PayListenerManager.getInstance(this).addListener(this);
    }

    @Override
    protected void initStatusBar(int color) {
        // Ignores the requested color and always uses the page background color, which matches the
        // title bar set in initViews.
        super.initStatusBar(R.color.color_f8f8f8);
    }

    @Override
    protected void initViews() {

        commonTitleView.setTitle(R.string.shopping_mall_cashier_desk);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        commonTitleView.setBackgroundColor(R.color.color_f8f8f8);

        rootView = (RelativeLayout) findViewById(R.id.cashier_desk_rootView);

        payPriceTv = (TextView) findViewById(R.id.cashier_desk_payment_price_tv);

        countDownView = (CountDownView) findViewById(R.id.cashier_desk_count_down_view);

        TextView confirmTv = (TextView) findViewById(R.id.cashier_desk_confirm_payment_tv);
        confirmTv.setOnClickListener(this);

        // 设置支付列表
        RecyclerView paymentRv = (RecyclerView) findViewById(R.id.cashier_desk_payment_type_recyclerView);
        paymentRv.setLayoutManager(new DLLinearLayoutManager(this));
        paymentAdapter = new PaymentTypeRecyclerAdapter();
        paymentRv.setAdapter(paymentAdapter);
    }

    @Override
    protected void initData() {
        presenter.loadCashier(orderId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier_desk_layout;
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
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Confirm sends the payType chosen at that moment. The order reply carries that pay type
        // back into onPayOrderCreated.
        if (id == R.id.bar_left_iv) {
            // 返回按钮
            presenter.showExitConfirm(rootView);
        } else if (id == R.id.cashier_desk_confirm_payment_tv) {
            // 确认支付
            presenter.createPayOrder(orderId, payType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the listener added in handleIntent, so this page stops receiving pay results
        // once destroyed.
        PayListenerManager.getInstance(this).removeListener(this);
        if (countDownView != null) {
            countDownView.cancelCountDown();
        }
    }

    /**
     * 打开收银台
     *
     * @param context
     * @param orderId
     */
    public static void start(Context context, String orderId) {

        Intent intent = new Intent(context, CashierDeskActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public void showCashRegister(CashRegisterBean.ResultBean resultBean) {
        // The rows are rebuilt on each cashier load. paymentTypes is null until then, which
        // onHbfqSelected checks for.
        paymentTypes = presenter.createPaymentTypes();
        paymentAdapter.setPayments(paymentTypes);

        countDownView.startCountDown(resultBean.getSurplusTime(), orderId);

        payPriceTv.setText(resultBean.getPayMoney());
        payMoney = resultBean.getPayMoney();

        paymentAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Single selection: every row is cleared before the tapped one is marked, then the
                // list is redrawn.
                for (int i = 0; i < paymentTypes.size(); i++) {

                    paymentTypes.get(i).setSelect(false);
                }
                paymentTypes.get(position).setSelect(true);
                paymentAdapter.notifyDataSetChanged();

                // Any pay id containing "hbfqpay" counts as Huabei. With no plans from the server,
                // the row's own id becomes payType. Otherwise payType keeps its earlier value
                // until a plan is picked in the popup and onHbfqSelected sets it.
                if (paymentTypes.get(position).getPayId().contains("hbfqpay")) {
                    // 如果点击的是花呗分期

                    if (resultBean.getHbfqList() == null || resultBean.getHbfqList().size() == 0) {
                        // 接口没有返回花呗列表数据，直接使用该支付方式
                        payType = paymentTypes.get(position).getPayId();
                    } else {

                        // 有花呗数据
                        presenter.showHuaBeiPopup(rootView, resultBean.getHbfqList(), resultBean.getPayMoney(), hbfqBean);
                    }

                } else {
                    // For other rows the row's pay id is used as is, replacing the default
                    // "alipay".
                    payType = paymentTypes.get(position).getPayId();
                }

            }
        });
    }

    @Override
    public void showError(String msg) {
        showErrorView(msg, "", false, null);
    }

    @Override
    public void onPayOrderCreated(CreatePayOrderInfo.Result result, String payType) {

        // isPay 1 means the order is already paid, so the success page opens and no payment
        // starts.
        if (result.getIsPay() == 1) {
            // 已经支付过
            PaySuccessActivity.start(this, orderId);
            finish();
            return;
        }

        // Uses the payType passed back with the order, not the field. Alipay and all Huabei plans
        // use TYPE_ALIPAY and WeChat uses TYPE_WECHAT. Any other value starts no payment.
        switch (payType) {
            case "alipay":
                // 支付宝
                PayHelper.getInstance(this).pay(PayHelper.TYPE_ALIPAY, result.getPayFormData());
                break;
            case "hbfqpay_0":
            case "hbfqpay_3":
            case "hbfqpay_6":
                // 花呗
                PayHelper.getInstance(this).pay(PayHelper.TYPE_ALIPAY, result.getPayFormData());
                break;
            case "wxpay":
                // 微信
                PayHelper.getInstance(this).pay(PayHelper.TYPE_WECHAT, result.getPayFormData());
                break;
            default:
        }
    }

    @Override
    public void showPayProgress() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hidePayProgress() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void navigateToOrderDetails() {
        // 跳转到订单详情
        OrderDetailsActivity.start(getContext(), orderId);
        // The cashier closes once the order details page opens.
        finish();
    }

    @Override
    public void onHbfqSelected(CashRegisterBean.ResultBean.HbfqBean hbfqBean) {
        this.hbfqBean = hbfqBean;
        // The plan length maps to a pay id: 6 gives hbfqpay_6 and 3 gives hbfqpay_3. Any other
        // count, e.g. 12, gives hbfqpay_0. The plan is kept in hbfqBean and passed to the next
        // popup.
        if (hbfqBean.getFq() == 6) {
            this.payType = "hbfqpay_6";
        } else if (hbfqBean.getFq() == 3) {
            this.payType = "hbfqpay_3";
        } else {
            this.payType = "hbfqpay_0";
        }

        // If this runs before the cashier data arrives, only payType and hbfqBean change.
        if (paymentTypes == null) {
            return;
        }
        for (int i = 0; i < paymentTypes.size(); i++) {

            // Every Huabei row gets the per-period amount and the period count, so it shows the
            // chosen plan.
            if (paymentTypes.get(i).getPayId().contains("hbfqpay")) {
                // 找到花呗分期
                paymentTypes.get(i).setEachPrin(hbfqBean.getFqMoney());
                paymentTypes.get(i).setFqCount(hbfqBean.getFq());
            }
        }
        paymentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPaySuccess() {
        ToastUtil.showToast(this, "支付成功");
        PaySuccessActivity.start(this, orderId);
        finish();
    }

    @Override
    public void onPayFailure() {
        // Failure and cancel only toast, so the page stays open and the user can confirm again.
        ToastUtil.showToast(this, "支付失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the exit confirmation shows instead. Other keys get the
            // default handling.
            presenter.showExitConfirm(rootView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPayCancel() {
        ToastUtil.showToast(this, "已取消支付");
    }
}
