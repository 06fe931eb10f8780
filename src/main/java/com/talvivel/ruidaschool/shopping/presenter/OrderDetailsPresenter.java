/*
 * Drives the order-detail screen. loadOrderDetails fetches one order through the shared
 * ShoppingRepository and hands it to the view, and bindOrderStatus then maps the order's numeric
 * pay status onto a background, a status title and a hint line. For the two timed statuses,
 * bindOrderStatus starts a single CountTimer, kept in countdownTimer, which rewrites the hint on
 * each tick. When that timer runs out, an unpaid order goes to updateOrderStatus, whose reply or
 * failure asks the view for a delayed refresh; any other order asks the view to refresh at once.
 * loadOrderStatus is a separate request whose result goes to showUpdateAddressStatus.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.keyboard.CountTimer;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderStatusBean;
import com.talvivel.ruidaschool.shopping.view.OrderDetailView;

import io.reactivex.disposables.Disposable;

/**
 * 订单详情
 */
public class OrderDetailsPresenter extends BasePresenter<ShoppingRepository, OrderDetailView> {
    /**
     * The single timer slot for this presenter, where null means no countdown is running. Only
     * startCountdown fills it, and only stopCountdown and the timer's own onFinish empty it.
     */
    private CountTimer countdownTimer;

    /**
     * Supplies the model as the ShoppingRepository singleton, the same object that getRepository
     * returns.
     */
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public ShoppingRepository getRepository() {
        return ShoppingRepository.getInstance();
    }

    //显示订单状态
    public void bindOrderStatus(MyOrderDetailsInfo.ResultBean info, RelativeLayout rlState, TextView mTvStatus, TextView mTvHint) {
        // Statuses not listed fall through the switch untouched, so the three views keep whatever
        // they showed before and no running countdown is stopped.
        switch (info.getPayStatus()) {
            case 500://待支付
                rlState.setBackground(ContextCompat.getDrawable(context, R.mipmap.order_details_bg));
                mTvStatus.setText("待支付");
                // The hint gets its starting remaining time here, so the text is present before
                // the timer's first onTick overwrites it.
                mTvHint.setText(StringBuilderUtil.getBuilder().appendStr("超时未支付交易自动关闭，支付剩余时间 ").appendStr(formatSurplusTime(info.getSurplusTime())).build());
                // The first argument picks the hint format in onTick: 1 gives the payment
                // countdown text and 2 gives the group-buy invitation text.
                startCountdown(1, info.getSurplusTime(), mTvHint, info);
                break;
            case 810://交易关闭
            case 820:
            case 830:
            case 840:
            case 850:
            case 860:
            case 870:
                // Stops any countdown left over from an earlier binding before the closed look is
                // applied.
                stopCountdown();
                rlState.setBackground(ContextCompat.getDrawable(context, R.mipmap.order_details_top_black_bg));
                mTvStatus.setText("交易关闭");
                mTvHint.setText("欢迎再次选择示例学堂~");
                break;
            case 610://拼团中
                rlState.setBackground(ContextCompat.getDrawable(context, R.mipmap.order_details_bg));
                mTvStatus.setText("拼团中");
                // No starting hint is set here, so the hint keeps its previous text until the
                // first tick, and keeps it for good if no time remains.
                startCountdown(2, info.getSurplusTime(), mTvHint, info);
                break;
            case 710://交易成功
            case 720:
            case 730:
            case 740:
                stopCountdown();
                rlState.setBackground(ContextCompat.getDrawable(context, R.mipmap.order_details_bg));
                mTvStatus.setText("交易成功");
                mTvHint.setText("如教材等学习资料分批次发货，请关注发货通知");
                break;
            case 620://待支付尾款
                rlState.setBackground(ContextCompat.getDrawable(context, R.mipmap.order_details_bg));
                mTvStatus.setText("待支付尾款");
                mTvHint.setText(StringBuilderUtil.getBuilder().appendStr("尾款将在05月31日00:00:00开始支付").build());
                break;
        }
    }

    /**
     * Starts the shared countdown from surplusTime seconds, with the hint format chosen by what.
     * bindOrderStatus passes info.getSurplusTime() for both the guard below and the timer, so the
     * two see the same value.
     */
    private void startCountdown(int what, int surplusTime, final TextView textTime, final MyOrderDetailsInfo.ResultBean info) {
        // An order with zero or negative remaining time gets no timer, and in the pending case it
        // keeps the static hint set by bindOrderStatus.
        if (info.getSurplusTime() <= 0){
            return;
        }
        // The field is cleared when a timer finishes or is stopped. While a timer is running,
        // no other one is started.
        if (countdownTimer != null){
            return;
        }
        countdownTimer = new CountTimer(surplusTime) {
            @Override
            public void onTick(int totalValue, int surplusTime) {
                // formatSurplusTime treats totalValue as remaining seconds. With what=2, 3661
                // seconds left and 3 friends missing, the hint reads the invite text with the
                // formatted 3661 and the number 3 filled in.
                switch (what) {
                    case 1://待支付
                        textTime.setText(StringBuilderUtil.getBuilder().appendStr("超时未支付交易自动关闭，支付剩余时间 ").appendStr(formatSurplusTime(totalValue)).build());
                        break;
                    case 2://拼团中
                        textTime.setText(StringBuilderUtil.getBuilder().appendStr("请在").appendStr(formatSurplusTime(totalValue)).appendStr("内邀请").appendInt(info.getMarginGroupNum()).appendStr("位好友参团").build());
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the follow-up request, so that the next bindOrderStatus after a
                // refresh can start a new countdown.
                OrderDetailsPresenter.this.countdownTimer = null;
                // The status is read from the info captured when the timer started. An unpaid
                // order is sent as "810", the first of the codes that bindOrderStatus renders as
                // closed, with edit type "1".
                if (info.getPayStatus() == 500) {
                    updateOrderStatus(info.getOrderID(), "810", "1");
                } else {
                    // Other timed statuses send nothing to the server and leave the next step to
                    // the view's refreshData.
                    view.refreshData();
                }
            }
        };
        countdownTimer.startCountdown();
    }

    /**
     * Calling this with no timer does nothing. reset is called before the reference is dropped,
     * because nothing could reach the timer after that.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.reset();
            countdownTimer = null;
        }
    }

    //获取订单详情
    public void loadOrderDetails(String orderID, String userID) {
        // No connectivity check is made here, so an offline failure arrives through onError.
        // onSubscribe registers the Disposable with addDisposable.
        model.request(ShoppingApi.getAppV2OrderDetail(orderID, userID))
                .subscribe(createOrderDetailsObserver());
    }

    private Observer<MyOrderDetailsInfo> createOrderDetailsObserver() {
        return new Observer<MyOrderDetailsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(MyOrderDetailsInfo myOrderDetailsInfo) {
                handleOrderDetails(myOrderDetailsInfo);

            }

            private void handleOrderDetails(MyOrderDetailsInfo result) {
                view.hideLoading();
                // A code other than 1 shows the server's message and binds no detail.
                if (result.getCode() != 1) {
                    view.showError(result.getMsg());
                    return;
                }

                MyOrderDetailsInfo.ResultBean data = result.getResult();
                // A success with no result ends silently: loading is already hidden, but neither
                // showError nor showOrderDetail runs, so the screen keeps its previous content.
                if (data == null) {
                    return;
                }
                view.showOrderDetail(data);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    //修改订单状态
    public void updateOrderStatus(String orderID, String payStatus, String editType) {
        // Called from the timer's onFinish as well as from outside this class.
        model.request(ShoppingApi.updateAppV2Order(orderID, payStatus, editType))
                .subscribe(createUpdateObserver());
    }

    private Observer<UpdateOrderBean> createUpdateObserver() {
        return new Observer<UpdateOrderBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UpdateOrderBean updateOrderBean) {
                handleUpdateResult(updateOrderBean);
            }

            // Neither the result code nor the body is inspected. Success and failure both end in
            // refreshDataDelayed, so the reloaded details decide what is shown.
            private void handleUpdateResult(UpdateOrderBean result) {
                view.refreshDataDelayed();
            }

            @Override
            public void onError(Throwable e) {
                view.refreshDataDelayed();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 剩余时间转换
     */
    public String formatSurplusTime(int surplusTime) {
        // For 90061 seconds, if secondsToDays gives 1, the text is "1天 " followed by
        // formatHoursMinutesSeconds(3661), since 90061 % 86400 = 3661 keeps only the part below a
        // whole day.
        int day = CommonUtil.secondsToDays(surplusTime);
        if (day > 0) {
            return StringBuilderUtil.getBuilder().appendInt(day).appendStr("天 ").appendStr(CommonUtil.formatHoursMinutesSeconds(surplusTime % (24 * 3600))).build();
        } else {
            // With no whole day, the remainder equals the input for 0 to 86399 seconds, so the
            // full value is formatted.
            return CommonUtil.formatHoursMinutesSeconds(surplusTime % (24 * 3600));
        }
    }

    //获取订单状态
    public void loadOrderStatus(String orderId) {
        // Offline, the user gets a message, no request is sent and no loading indicator appears.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }

        model.request(ShoppingApi.modifyOpenStatus(orderId)).subscribe(createOrderStatusObserver());
    }

    private Observer<UpdateOrderStatusBean> createOrderStatusObserver() {
        return new Observer<UpdateOrderStatusBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateOrderStatusBean updateOrderStatusBean) {
                handleOrderStatus(updateOrderStatusBean);

            }

            private void handleOrderStatus(UpdateOrderStatusBean result) {
                view.hideLoading();
                // A failed reply is shown with showMessage rather than the showError path used for
                // the details.
                if (result.getCode() != 1) {
                    view.showMessage(result.getMsg());
                    return;
                }

                // Only a code of 1 passes the whole reply bean on to showUpdateAddressStatus.
                view.showUpdateAddressStatus(result);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
