/*
 * Lets the user apply for after-sales on one order item, then shows that request's progress on the
 * same form. start() passes the order and item ids, handleIntent reads them, and initData asks the
 * AfterSalesPresenter to load the refund record. The record arrives in showRefundApplyInfo, which
 * stores its status and ids and calls updateStatusView. There the status string decides the title,
 * which tips show, whether cause and price can be picked, and what the bottom button says. Picks
 * from the presenter's popups come back through showRefundCause and showRefundPrice.
 * refreshAfterSaleStatus re-renders from the stored record as status "5".
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.shopping.model.entity.ApplyAfterPopInfo;
import com.talvivel.ruidaschool.shopping.model.entity.RefundApplyInfo;
import com.talvivel.ruidaschool.shopping.presenter.AfterSalesPresenter;
import com.talvivel.ruidaschool.shopping.view.ApplyAfterSaleView;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.shopping.widget.GoodsInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ApplyAfterSalesActivity extends BaseMvpActivity implements View.OnClickListener, ApplyAfterSaleView {
    private String orderId;
    private String detailId;
    /**
     * Passed to the customer-service chat; it stays null until the refund record has loaded.
     */
    private String customerId;
    private String region;
    private String businessType;
    /**
     * Status code of the request as a string. updateStatusView switches on it, so it must be set
     * before that runs: a switch on a null String throws NullPointerException.
     */
    private String payStatus;
    /**
     * True only after a render with status "4" or "5", and false before the first record is
     * rendered. It gates the cause and price popups. A status that matches no case leaves its
     * previous value.
     */
    private boolean canEditRefund;

    private RelativeLayout rootView;
    private TextView refundCauseText;
    private TextView refundPriceText;
    private TextView actualRefundTipsText;
    private TextView submitText;
    private TextView refundPriceTipsText;
    private TextView maxRefundTipsText;
    private TextView inputCountText;
    private TextView descriptionTitleText;
    private EditText descriptionEdit;
    private GoodsInfoView goodsInfoView;
    private RelativeLayout descriptionInfoLayout;

    /**
     * The last loaded record, null until showRefundApplyInfo runs. This is why the price tap
     * returns early on null, and why refreshAfterSaleStatus can re-render without a new request.
     */
    private RefundApplyInfo.ResultBean refundApplyInfo;

    @Override
    protected Presenter createPresenter() {
        return createAfterSalesPresenter();
    }

    /**
     * Protected, so a subclass can return another AfterSalesPresenter; every call in this class
     * casts presenter to that type.
     */
    protected AfterSalesPresenter createAfterSalesPresenter() {
        return new AfterSalesPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The keys must match those written by start(). With a null intent both ids stay null, and
        // initData passes those nulls to the load request.
        if (intent != null) {
            detailId = intent.getStringExtra("detailID");
            orderId = intent.getStringExtra("orderID");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(R.string.shopping_mall_apply_after_sale);
        // The title bar's back image and the four views wired below all share onClick, which tells
        // them apart by view id.
        commonTitleView.getLeftImageView().setOnClickListener(this);
        TextView customerServiceText = (TextView) findViewById(R.id.apply_after_sales_contract_customer_service_tv);
        rootView = (RelativeLayout) findViewById(R.id.apply_after_sales_rootView);
        refundCauseText = (TextView) findViewById(R.id.apply_after_sales_refund_cause_tv);
        refundPriceText = (TextView) findViewById(R.id.apply_after_sales_refund_price_tv);
        actualRefundTipsText = (TextView) findViewById(R.id.apply_after_sales_actual_refund_price_tips_tv);
        submitText = (TextView) findViewById(R.id.apply_after_sales_submit_tv);
        descriptionEdit = (EditText) findViewById(R.id.shopping_mall_supplementary_description_et);
        inputCountText = (TextView) findViewById(R.id.shopping_mall_supplementary_input_count_tv);
        descriptionTitleText = (TextView) findViewById(R.id.shopping_mall_supplementary_description_title_tv);
        goodsInfoView = (GoodsInfoView) findViewById(R.id.apply_after_sales_goods_info_view);
        descriptionInfoLayout = (RelativeLayout) findViewById(R.id.shopping_mall_supplementary_description_info_layout);
        refundPriceTipsText = (TextView) findViewById(R.id.apply_after_sales_refund_price_tips_tv);
        maxRefundTipsText = (TextView) findViewById(R.id.apply_after_sales_max_refund_price_tips_tv);
        RelativeLayout refundCauseLayout = (RelativeLayout) findViewById(R.id.apply_after_sales_refund_cause_layout);
        RelativeLayout refundPriceLayout = (RelativeLayout) findViewById(R.id.apply_after_sales_refund_price_layout);
        customerServiceText.setOnClickListener(this);
        refundCauseLayout.setOnClickListener(this);
        refundPriceLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((AfterSalesPresenter)presenter).loadRefundInfo(orderId, detailId);
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Builds the intent with the "orderID" and "detailID" extras that handleIntent reads back.
     */
    public static void start(Context context, String orderId, String detailId) {
        Intent intent = new Intent(context, ApplyAfterSalesActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("detailID", detailId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Every path reports the click to SensorsDataAutoTrackHelper exactly once. Branches that
        // return early call trackViewOnClick themselves, because the shared call at the end would
        // be skipped.
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.apply_after_sales_contract_customer_service_tv:
                // customerId is null until the record loads, so a tap before then passes null to
                // the chat.
                CustomerServiceManager.getInstance().startChat(getContext(), customerId);
                break;
            case R.id.apply_after_sales_refund_cause_layout:
                // Cause and price can only be picked in the editable states; otherwise the tap is
                // tracked and ignored.
                if (canEditRefund) {
                    ((AfterSalesPresenter)presenter).showDeliverPopup(rootView, ((AfterSalesPresenter) presenter).getReasonList(), 2);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                break;
            case R.id.apply_after_sales_refund_price_layout:
                if (canEditRefund) {
                    // The price popup takes the record's total amount, so taps before the record
                    // has loaded do nothing.
                    if (refundApplyInfo == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        return;
                    }

                    ((AfterSalesPresenter)presenter).showRefundPricePopup(rootView,refundApplyInfo.getTotalAmount());
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                break;
            // Submit is not gated by canEditRefund; the presenter receives payStatus together with
            // the cause, price and description views themselves.
            case R.id.apply_after_sales_submit_tv:
                ((AfterSalesPresenter)presenter).submitRefund(payStatus, orderId, refundCauseText, refundPriceText, descriptionEdit, detailId);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showRefundCause(ApplyAfterPopInfo popInfo) {
        // Switches the cause to the main text colour and shows the picked option's title.
        refundCauseText.setTextColor(ContextCompat.getColor(this, R.color.color_282828));
        refundCauseText.setText(popInfo.getTitle());
    }

    @Override
    public void showRefundPrice(String refundPrice) {
        // Any of the three zero spellings clears the field, so "0.00" gives empty text, while
        // "12.5" gets the main colour and shows as "￥12.5". Other zero forms, such as "0.000", do
        // not match and are shown with the symbol.
        if (TextUtils.equals("0", refundPrice) || TextUtils.equals("0.0", refundPrice) || TextUtils.equals("0.00", refundPrice)) {
            refundPriceText.setText("");
        } else {
            refundPriceText.setTextColor(ContextCompat.getColor(this, R.color.color_282828));
            refundPriceText.setText(StringBuilderUtil.getBuilder()
                    .appendStr("￥").appendStr(refundPrice)
                    .build());
        }
    }

    @Override
    public void showRefundApplyInfo(RefundApplyInfo.ResultBean refundInfo) {
        // These fields are copied before updateStatusView runs, because it switches on the
        // payStatus field rather than on the bean. The chat button later needs the customer id.
        payStatus = refundInfo.getPayStatus();
        customerId = refundInfo.getCustomerID();
        businessType = refundInfo.getYewu();
        region = refundInfo.getRegion();
        refundApplyInfo = refundInfo;
        updateStatusView(refundInfo);
    }

    @Override
    public void showErrorMessage(String msg) {
        showErrorView(msg, "", false, null);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void refreshAfterSaleStatus() {
        // Forces status "5", which updateStatusView handles like "4", so the editable form is
        // shown again from the stored record.
        payStatus = "5";
        updateStatusView(refundApplyInfo);
    }

    @Override
    public void confirmCancel() {
        ((AfterSalesPresenter)presenter).showCancelDialog(rootView, "确认撤销售后申请？\n" + "撤销后，仍可重新申请售后服务", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                ((AfterSalesPresenter)presenter).cancelApply(orderId, detailId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each case sets the whole visible state for its group of statuses. A code outside the listed
     * cases changes nothing except the goods view.
     */
    private void updateStatusView(RefundApplyInfo.ResultBean bean) {
        switch (payStatus) {
            // Editable form. The tip shows the maximum refund and the fare it includes: total
            // "100.00" and fare "10.00" give "可修改，最多¥100.00，含邮费¥10.00". Cause and price start from
            // placeholder texts, the description gets a word counter, and submit is hidden when
            // isRefund is "0".
            case "4":
            case "5":
                commonTitleView.setTitle(R.string.shopping_mall_apply_after_sale);
                actualRefundTipsText.setVisibility(View.GONE);
                maxRefundTipsText.setVisibility(View.VISIBLE);
                maxRefundTipsText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("可修改，最多").appendStr("¥").appendStr(bean.getTotalAmount())
                        .appendStr("，含邮费").appendStr("¥").appendStr(bean.getProductFare())
                        .build());
                submitText.setText(getString(R.string.do_question_submit));
                descriptionEdit.setEnabled(true);
                descriptionTitleText.setText(getString(R.string.shopping_mall_supplementary_description_select));
                canEditRefund = true;
                descriptionInfoLayout.setVisibility(View.VISIBLE);
                refundPriceTipsText.setVisibility(View.VISIBLE);
                ((AfterSalesPresenter)presenter).setPriceInfo(false, refundCauseText, refundPriceText, "请选择", "0.00元");
                ((AfterSalesPresenter)presenter).bindWordCounter(descriptionEdit, inputCountText);
                inputCountText.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", bean.getIsRefund())) {
                    submitText.setVisibility(View.GONE);
                } else {
                    submitText.setVisibility(View.VISIBLE);
                }
                break;
            // Read-only detail showing the step remark and the stored cause, money and remark. The
            // button shows the reapply text and is hidden when isRefund is "0".
            case "6":
            case "7":
            case "21":
                commonTitleView.setTitle(R.string.shopping_mall_after_sale_details);
                maxRefundTipsText.setVisibility(View.GONE);
                submitText.setVisibility(View.VISIBLE);
                refundPriceTipsText.setVisibility(View.GONE);
                actualRefundTipsText.setVisibility(View.VISIBLE);
                actualRefundTipsText.setText(StringBuilderUtil.getBuilder().appendStr(bean.getStepRemark()).build());
                submitText.setText(getString(R.string.shopping_mall_reapply));
                descriptionTitleText.setText(getString(R.string.shopping_mall_supplementary_description));
                canEditRefund = false;
                ((AfterSalesPresenter)presenter).setPriceInfo(true, refundCauseText, refundPriceText, bean.getRefundReason(), bean.getRefundMoney());
                ((AfterSalesPresenter)presenter).setRemarkView(descriptionInfoLayout, descriptionEdit, bean.getRemark());
                inputCountText.setVisibility(View.GONE);
                if (TextUtils.equals("0", bean.getIsRefund())) {
                    submitText.setVisibility(View.GONE);
                } else {
                    submitText.setVisibility(View.VISIBLE);
                }
                break;
            // Read-only detail whose button always shows, with the discharge-petition text;
            // isRefund is not consulted here.
            case "8":
            case "9":
                commonTitleView.setTitle(R.string.shopping_mall_after_sale_details);
                refundPriceTipsText.setVisibility(View.GONE);
                maxRefundTipsText.setVisibility(View.GONE);
                actualRefundTipsText.setVisibility(View.VISIBLE);
                submitText.setText(getString(R.string.shopping_mall_discharge_petition));
                submitText.setVisibility(View.VISIBLE);
                actualRefundTipsText.setText(StringBuilderUtil.getBuilder().appendStr(bean.getStepRemark()).build());
                descriptionTitleText.setText(getString(R.string.shopping_mall_supplementary_description));
                canEditRefund = false;
                ((AfterSalesPresenter)presenter).setPriceInfo(true, refundCauseText, refundPriceText, bean.getRefundReason(), bean.getRefundMoney());
                ((AfterSalesPresenter)presenter).setRemarkView(descriptionInfoLayout, descriptionEdit, bean.getRemark());
                inputCountText.setVisibility(View.GONE);
                break;
            // Read-only detail with no bottom button at all.
            case "11":
                commonTitleView.setTitle(R.string.shopping_mall_after_sale_details);
                submitText.setVisibility(View.GONE);
                maxRefundTipsText.setVisibility(View.GONE);
                refundPriceTipsText.setVisibility(View.GONE);
                actualRefundTipsText.setVisibility(View.VISIBLE);
                actualRefundTipsText.setText(StringBuilderUtil.getBuilder().appendStr(bean.getStepRemark()).build());
                descriptionTitleText.setText(getString(R.string.shopping_mall_supplementary_description));
                canEditRefund = false;
                ((AfterSalesPresenter)presenter).setPriceInfo(true, refundCauseText, refundPriceText, bean.getRefundReason(), bean.getRefundMoney());
                ((AfterSalesPresenter)presenter).setRemarkView(descriptionInfoLayout, descriptionEdit, bean.getRemark());
                inputCountText.setVisibility(View.GONE);
                break;
        }

        // Runs for every status, including codes that match no case, so the goods row always gets
        // the current status.
        goodsInfoView.bindRefundData(payStatus, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_after_sales_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRefundCauseOptions(ApplyAfterPopInfo popInfo) {

    }
}
