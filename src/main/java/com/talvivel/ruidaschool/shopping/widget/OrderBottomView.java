/*
 * Bottom bar of the order details screen, with cancel, pay and customer-service buttons whose
 * text, style and action depend on the order status code and on groupType. bind only stores state.
 * refreshButtons and onClick both read those fields, so bind must run before either does anything
 * useful. A click from a user other than a non-empty ownerUid is refused with a toast. Cancel and
 * delete go through a confirm popup, then the updateAppV2Order request. The observer shows a
 * loading dialog, toasts the outcome, and calls the listener's onRefresh after a cancel or onBack
 * after a delete.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.view.ActionCallback;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.shopping.activity.CashierDeskActivity;
import com.talvivel.ruidaschool.shopping.activity.SpellGroupDetailsActivity;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 功能描述：订单详情底部按钮
 */

public class OrderBottomView extends FrameLayout implements View.OnClickListener {
    /**
     * This is the parent the confirm popup is shown against. It is stored by bind and passed to
     * showConfirmDialog.
     */
    private ViewGroup container;
    /**
     * The handled codes are 500, 610, 710 to 740, and 810 to 870. Any other value leaves the
     * buttons as they are in refreshButtons and makes clicks on the pay or cancel button do
     * nothing.
     */
    private int orderStatus;
    private String orderId;
    private TextView cancelButton, payButton;
    private String customerServiceId;

    /**
     * The listener may be null, and each use checks for that first.
     */
    private ActionCallback listener;
    /**
     * A groupType of 3 enables the group-buy detail entries on both buttons.
     */
    private int groupType;
    /**
     * 订单的所有者。
     */
    private String ownerUid;

    public OrderBottomView(Context context) {
        super(context);
        initViews();
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This view is the click listener for all three buttons, and onClick dispatches them by id.
     * The customer-service button is not kept in a field, because it never changes.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_details_order_bottom_layout, this, true);
        payButton = findViewById(R.id.order_details_bottom_immediately_pay_tv);
        cancelButton = findViewById(R.id.order_details_bottom_cancel_order_tv);
        TextView customerService = findViewById(R.id.order_details_bottom_customer_server_tv);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        customerService.setOnClickListener(this);
    }

    /**
     * This only stores values and updates nothing on screen. Call refreshButtons afterwards to
     * apply the labels.
     */
    public void bind(ViewGroup container, int orderStatus, String orderId, String ownerUid, String customerServiceId,
                     int groupType, ActionCallback listener) {
        this.container = container;
        this.orderStatus = orderStatus;
        this.orderId = orderId;
        this.customerServiceId = customerServiceId;
        this.ownerUid = ownerUid;
        this.groupType = groupType;
        this.listener = listener;
    }

    /**
     * Statuses not listed here leave both buttons unchanged, so a reused view keeps its previous
     * look. Example: 820 with groupType 3 shows 拼团详情 on cancelButton and 删除订单 on payButton.
     */
    public void refreshButtons() {
        switch (orderStatus) {
            case 500:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText("取消订单");
                cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a0a0a0));
                cancelButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));

                payButton.setVisibility(View.VISIBLE);
                payButton.setText("立即支付");
                payButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
                payButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_16dp_ff933d_shape));
                break;
            case 610:
                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("邀请好友参团");
                payButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
                payButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_16dp_ff933d_shape));
                break;
            case 710:
            case 720:
            case 730:
            case 740:
                // While 710 to 740, the pay button is shown only for group orders, as a link to
                // the group details page.
                cancelButton.setVisibility(View.GONE);
                if (groupType == 3) {
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText("拼团详情");
                    payButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a0a0a0));
                    payButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                } else {
                    payButton.setVisibility(View.GONE);
                }
                break;
            case 810:
            case 830:
            case 840:
            case 850:
            case 860:
            case 870:
                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("删除订单");
                payButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a0a0a0));
                payButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                break;
            case 820:
                if (groupType == 3) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText("拼团详情");
                    cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a0a0a0));
                    cancelButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("删除订单");
                payButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a0a0a0));
                payButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The check is skipped when ownerUid is empty or null. When it blocks a click, the click
        // is still tracked before returning, because the tracking call at the end is not reached.
        if (!TextUtils.isEmpty(ownerUid)) {
            if (!ownerUid.equals(PageExtra.getUid())) {
                ToastUtil.show(getContext(), "您无法操作用户订单");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.order_details_bottom_cancel_order_tv:
                // 500 asks to confirm a cancel. Statuses 810 to 870 with groupType 3 open group
                // details, although refreshButtons shows this button only for 820.
                switch (orderStatus) {
                    case 500:
                        // Cancel sends status "870" with editType "1", and delete sends an empty
                        // status with "0". Both go to the same updateAppV2Order endpoint, and the
                        // observers tell them apart.
                        showConfirmDialog(container, "870", "1", "确认取消订单", false);
                        break;
                    case 810:
                    case 820:
                    case 830:
                    case 840:
                    case 850:
                    case 860:
                    case 870:
                        if (this.groupType == 3) {
                            SpellGroupDetailsActivity.start(getContext(), orderId);
                        }
                        break;
                }
                break;
            case R.id.order_details_bottom_immediately_pay_tv:
                switch (orderStatus) {
                    case 500:
                        // The cashier is opened first, then listener.onClose is called.
                        CashierDeskActivity.start(getContext(), orderId);
                        if (null != listener) {
                            listener.onClose();
                        }
                        break;
                    case 610:
                        SpellGroupDetailsActivity.start(getContext(), orderId);
                        break;
                    case 710:
                    case 720:
                    case 730:
                    case 740:
                        // This matches refreshButtons, which shows the pay button for 710 to 740
                        // only when groupType is 3.
                        if (groupType == 3) {
                            SpellGroupDetailsActivity.start(getContext(), orderId);
                        }
                        break;
                    case 810:
                    case 820:
                    case 830:
                    case 840:
                    case 850:
                    case 860:
                    case 870:
                        // This sets the same label refreshButtons already shows, then asks to
                        // confirm a delete with an empty status and editType "0".
                        payButton.setText("删除订单");
                        showConfirmDialog(container, "", "0", "确认删除订单", true);
                        break;
                }
                break;
            case R.id.order_details_bottom_customer_server_tv:
                // customerServiceId is used exactly as bind stored it, including null.
                CustomerServiceManager.getInstance().startChat(getContext(), customerServiceId);
                break;
        }
        // Every path that does not return early is tracked here once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Nothing is requested until the user confirms, and cancelling the popup does nothing. The
     * request uses the orderId field as it is at confirm time, and status and editType as captured
     * here.
     */
    public void showConfirmDialog(ViewGroup container, String status, String editType, String message, boolean isDelete) {
        ConfirmPopWindowHelper.getInstance().showCashierDeskPop(container, getContext(), "提示", message,
                "取消", "确定", new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // isDelete only picks which observer handles the reply, which decides the
                        // success toast and the listener callback.
                        if (isDelete) {
                            requestDelete(orderId, status, editType);
                        } else {
                            requestCancel(orderId, status, editType);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * This sends the same request as requestDelete and differs only in the observer.
     */
    private void requestCancel(String orderId, String status, String editType) {
        ShoppingRepository.getInstance()
                .request(ShoppingApi.updateAppV2Order(orderId, status, editType))
                .subscribe(cancelOrderObserver());
    }

    private void requestDelete(String orderId, String status, String editType) {
        ShoppingRepository.getInstance()
                .request(ShoppingApi.updateAppV2Order(orderId, status, editType))
                .subscribe(deleteOrderObserver());
    }

    /**
     * The loading dialog is shown on subscribe and dismissed either in onError or at the start of
     * handleResult. onComplete does nothing.
     */
    private Observer<UpdateOrderBean> deleteOrderObserver() {
        return new Observer<UpdateOrderBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                CommonUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onNext(UpdateOrderBean updateOrderBean) {
                handleResult(updateOrderBean);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.dismissLoadingDialog();
                ToastUtil.show(getContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(UpdateOrderBean result) {
                CommonUtil.dismissLoadingDialog();
                // A non-1 code shows the server message. Code 1 with a false result shows a
                // generic failure toast.
                if (result.getCode() != 1) {
                    ToastUtil.show(getContext(), result.getMsg());
                } else {
                    if (result.isResult()) {
                        ToastUtil.show(getContext(), "删除成功");
                        if (null != listener) {
                            // After a delete, the listener is asked to leave the screen, since the
                            // order no longer exists.
                            listener.onBack();
                        }
                    } else {
                        ToastUtil.show(getContext(), "订单修改失败");
                    }
                }
            }
        };
    }

    private Observer<UpdateOrderBean> cancelOrderObserver() {
        return new Observer<UpdateOrderBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                CommonUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onNext(UpdateOrderBean updateOrderBean) {
                handleResult(updateOrderBean);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.dismissLoadingDialog();
                ToastUtil.show(getContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // This has the same checks as the delete observer. Only the success toast and the
            // callback differ.
            public void handleResult(UpdateOrderBean result) {
                CommonUtil.dismissLoadingDialog();
                if (result.getCode() != 1) {
                    ToastUtil.show(getContext(), result.getMsg());
                } else {
                    if (result.isResult()) {
                        ToastUtil.show(getContext(), "取消成功");
                        if (null != listener) {
                            // After a cancel, the listener is asked to reload, so the screen can
                            // pick up the new status.
                            listener.onRefresh();
                        }
                    } else {
                        ToastUtil.show(getContext(), "订单修改失败");
                    }
                }
            }
        };
    }
}
