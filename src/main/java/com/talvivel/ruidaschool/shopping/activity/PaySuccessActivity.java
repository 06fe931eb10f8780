/*
 * Confirms a completed payment for the order id in the intent. The presenter is asked once in
 * initData for the payment result. showPaySuccess fills in the amount, order number and pay
 * method, then shows or hides the study, teacher-contact, group-buy and continue-tip sections from
 * that result. Most buttons open a main tab or the order details and then finish this screen; the
 * group-buy invite opens on top of it. Key presses are swallowed, so the user leaves through these
 * buttons.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.PaySuccessInfo;
import com.talvivel.ruidaschool.shopping.presenter.PaySuccessPresenter;
import com.talvivel.ruidaschool.shopping.view.PaySuccessView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PaySuccessActivity extends BaseMvpActivity implements View.OnClickListener, PaySuccessView {

    private TextView goodsPriceTv;
    private TextView orderNumberTv;
    private TextView payTypeTv;
    private LinearLayout addWechatLayout;
    private RelativeLayout pinTuanLayout;
    private TextView pinTuanCountTv;
    private RelativeLayout toStudyLayout;
    /**
     * Visible whenever any follow-up section applies; see showPaySuccess.
     */
    private ImageView continueTipsIv;

    /**
     * Taken from the "orderID" extra and used for the request, the order details screen and the
     * group-buy screen.
     */
    private String orderId;

    @Override
    protected Presenter createPresenter() {
        return createPaySuccessPresenter();
    }

    protected PaySuccessPresenter createPaySuccessPresenter() {
        return new PaySuccessPresenter();
    }

    @Override
    public int getLayoutId() {
        // Status-bar styling runs here as a side effect of supplying the layout id, and
        // isStatusBarEnabled answers false below.
        WindowAlphaUtil.setStatusBar(this, true, true);
        return R.layout.activity_pay_success_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.hideView();
        // 获取商品价格的textView控件
        goodsPriceTv = findViewById(R.id.pay_success_goods_price_tv);
        // 获取订单编号控件
        orderNumberTv = findViewById(R.id.pay_success_order_number_tv);
        // 获取支付方式控件
        payTypeTv = findViewById(R.id.pay_success_pay_type_tv);
        // 获取添加微信的显示与隐藏的控件
        addWechatLayout = findViewById(R.id.pay_success_add_wechat_layout);
        // 支付成功拼团的页面控件
        pinTuanLayout = findViewById(R.id.pay_success_pin_tuan_layout);
        pinTuanCountTv = findViewById(R.id.pay_success_pin_tuan_count_tv);
        TextView pinTuanTv = findViewById(R.id.pay_success_pin_tuan_tv);
        // 获取去学习的view
        toStudyLayout = findViewById(R.id.pay_success_to_study_layout);
        // 添加微信点击继续的控件
        continueTipsIv = findViewById(R.id.pay_success_continue_tips_iv);
        // 获取点击完成的控件
        TextView finishTv = findViewById(R.id.pay_success_finish_tv);
        // 获取到学习点击事件的控件
        TextView goToStudyTv = findViewById(R.id.pay_success_go_to_study_tv);
        TextView goToHomePageTv = findViewById(R.id.pay_success_go_to_home_page_tv);
        // 获取查看订单点击的控件
        TextView lookOrderTv = findViewById(R.id.pay_success_look_the_order_tv);
        goToStudyTv.setOnClickListener(this);
        goToHomePageTv.setOnClickListener(this);
        lookOrderTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        pinTuanTv.setOnClickListener(this);
    }

    /**
     * A single request; unlike the order screens, nothing reloads on resume.
     */
    @Override
    protected void initData() {
        ((PaySuccessPresenter) presenter).requestPaySuccess(orderId);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the activity's default key handling, back key
        // included, never runs and a key press does not close the screen.
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("orderID", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_success_finish_tv:
                // 完成
                finish();
                break;
            // Tab index 1 opens first, then this screen finishes so it is not left behind the tab.
            case R.id.pay_success_go_to_study_tv:
                // 去学习
                JumpUtils.openMainTab(this, 1);
                finish();
                break;
            // Started without a customer id, so customerUId is null in the details screen.
            case R.id.pay_success_look_the_order_tv:
                // 查看订单
                OrderDetailsActivity.start(this, orderId);
                finish();
                break;
            // There is no finish here, so closing the invite screen brings the user back to this
            // page.
            case R.id.pay_success_pin_tuan_tv:
                // 邀请好友
                SpellGroupDetailsActivity.start(PaySuccessActivity.this, orderId);
                break;
            case R.id.pay_success_go_to_home_page_tv:
                // 回首页
                JumpUtils.openMainTab(this, 0);
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The amount is the full-width currency sign followed by the pay money, passed through
     * createLeadingSizedText with 20. The order number and pay method each get a fixed prefix.
     * Teacher views and group status are handed to the presenter together with the containers they
     * fill.
     */
    @Override
    public void showPaySuccess(PaySuccessInfo.ResultBean result) {
        // 展示支付成功的订单数据
        // 设置支付金额的数据
        goodsPriceTv.setText(SpannableTextUtil.getInstance().createLeadingSizedText(20, StringBuilderUtil.getBuilder().appendStr("\uffe5").appendStr(result.getPayMoney()).build()));
        // 设置订单编号的数据
        orderNumberTv.setText(StringBuilderUtil.getBuilder().appendStr("订单编号：").appendStr(result.getOrderIDCode()).build());
        // 设置支付方式的数据
        payTypeTv.setText(StringBuilderUtil.getBuilder().appendStr("支付方式：").appendStr(result.getPayStyle()).build());
        // 到学习的布局是否显示的问题
        if (result.getToStudy() == 1) {
            // 显示
            toStudyLayout.setVisibility(View.VISIBLE);
        } else {
            // Any toStudy value other than 1 hides the study section.
            toStudyLayout.setVisibility(View.GONE);
        }
        ((PaySuccessPresenter) presenter).addTeacherViews(result.getClassTeacher(), addWechatLayout);
        ((PaySuccessPresenter) presenter).updateGroupStatus(result.getIsGroupOrder(), result.getResiduePeople(), pinTuanLayout, pinTuanCountTv);
        // 去学习、添加微信或拼团的情况下显示继续提示
        if (result.getToStudy() == 1 || ((PaySuccessPresenter) presenter).hasTeachers(result.getClassTeacher()) || result.getIsGroupOrder() == 1) {
            // The tip shows if any one condition holds; for example, toStudy 0, no class teachers
            // and isGroupOrder 1 still show it, and only when all three fail is it hidden.
            continueTipsIv.setVisibility(View.VISIBLE);
        } else {
            continueTipsIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        showErrorView(error, "", false, null);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
