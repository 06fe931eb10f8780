/*
 * Backs a coupon list screen: it loads the coupon activities for a user status and lets the user
 * claim a coupon. Both requests check connectivity first; when offline they show a message and
 * send nothing. Otherwise each request goes through the ShoppingRepository from getInstance, and
 * protected handle methods treat a code of 1 as success. The list load shows and hides a loading
 * indicator, while the claim shows none and reports its failures through showReceiveFailed.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.talvivel.ruidaschool.shopping.model.entity.ReceiveCouponBean;
import com.talvivel.ruidaschool.shopping.view.CouponActivityListView;

import java.util.List;

public class CouponPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * Passes userStatus straight to getCouponActivityList; the presenter keeps no copy of it
     * afterwards.
     */
    public void loadCouponActivities(final String userStatus) {
        if (!NetworkSettings.isConnected()) {
            ((CouponActivityListView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getCouponActivityList(userStatus))
                .subscribe(couponListObserver());
    }

    private Observer<CouponActivityListBean> couponListObserver() {
        return new Observer<CouponActivityListBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((CouponActivityListView) view).showLoading();
            }

            @Override
            public void onNext(CouponActivityListBean value) {
                handleCouponList(value);
            }

            @Override
            public void onError(Throwable e) {
                ((CouponActivityListView) view).hideLoading();
                ((CouponActivityListView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A code other than 1 only hides the loading indicator and shows no message and no list
     * update. On success the result list goes to showCoupons as it is, with no null or empty
     * check.
     */
    protected void handleCouponList(CouponActivityListBean value) {
        ((CouponActivityListView) view).hideLoading();
        if (value.getCode() != 1) {
            return;
        }
        List<CouponActivityListBean.ResultBean> result = value.getResult();
        ((CouponActivityListView) view).showCoupons(result);
    }

    /**
     * position is never sent to the server. It is only handed back, unchanged, to onCouponReceived.
     */
    public void receiveCoupon(String couponId, String productId, int position) {
        if (!NetworkSettings.isConnected()) {
            ((CouponActivityListView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.receiveCoupon(couponId, productId))
                .subscribe(receiveCouponObserver(position));
    }

    /**
     * Captures position so the reply can be reported against the list position the caller passed.
     * This request shows no loading indicator. A transport error shows a fixed retry text rather
     * than the exception message.
     */
    private Observer<ReceiveCouponBean> receiveCouponObserver(int position) {
        return new Observer<ReceiveCouponBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(ReceiveCouponBean value) {
                handleReceiveResult(position, value);
            }

            @Override
            public void onError(Throwable e) {
                ((CouponActivityListView) view).showReceiveFailed("领取优惠券失败,请重试");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A non-1 code shows the server's msg, and a code of 1 with no result shows the same fixed
     * text as a transport error. onCouponReceived is only reached with a non-null result, and it
     * receives that result's time label and toast.
     */
    protected void handleReceiveResult(int position, ReceiveCouponBean value) {
        if (value.getCode() != 1) {
            ((CouponActivityListView) view).showReceiveFailed(value.getMsg());
            return;
        }
        ReceiveCouponBean.Result result = value.getResult();
        if (result == null) {
            ((CouponActivityListView) view).showReceiveFailed("领取优惠券失败,请重试");
            return;
        }
        ((CouponActivityListView) view).onCouponReceived(position, result.getTimeLabel(), result.getToast());
    }
}
