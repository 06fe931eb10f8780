/*
 * Loads the coupons usable on the current order, marks the ones already chosen, and sends a chosen
 * coupon id to update the order, reporting each step to the CouponView. Both requests go through
 * the ShoppingRepository model with observers that show loading on subscribe and hide it as soon
 * as a response or an error arrives. A response code of 1 is success; any other code shows the
 * server message through showError.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.ValidUserCouponBean;
import com.talvivel.ruidaschool.mine.view.CouponView;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;

import java.util.List;

public class CouponSelectPresenter extends BasePresenter<ShoppingRepository, CouponView> {

    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * No connectivity check is made before sending; a network failure surfaces through onError.
     */
    public void loadValidCoupons() {
        model.request(ShoppingApi.getOrderCoupon())
                .subscribe(createValidCouponObserver());
    }

    private Observer<ValidUserCouponBean> createValidCouponObserver() {
        return new Observer<ValidUserCouponBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(ValidUserCouponBean validUserCouponBean) {
                handleValidCoupons(validUserCouponBean);
            }

            private void handleValidCoupons(ValidUserCouponBean validUserCouponBean) {
                // Loading is hidden first so every branch below, the error ones included, leaves
                // the indicator off.
                view.hideLoading();
                if (validUserCouponBean.getCode() != 1) {
                    view.showError(validUserCouponBean.getMsg());
                    return;
                }
                List<ValidUserCouponBean.Result> results = validUserCouponBean.getResult();
                // A null or empty result list is reported as an error with the no-coupons text
                // rather than shown as an empty list.
                if (results == null || results.size() == 0) {
                    view.showError("暂无可用优惠券");
                    return;
                }
                view.showCoupons(results);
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

    // Marks the coupons whose ids appear in the comma-separated list as chosen and collects them into select
    public void filterChosenCoupons(String userCouponIds, List<ValidUserCouponBean.Result> select, List<ValidUserCouponBean.Result> source) {
        // An empty or null id string returns at once, leaving select and every choose flag
        // untouched.
        if (TextUtils.isEmpty(userCouponIds)) {
            return;
        }
        // Ids are split on commas without trimming, so "12, 15" yields " 15", which matches no
        // coupon whose id is "15".
        String[] ids = userCouponIds.split(",");
        // Coupons are visited in source order and each is compared with every id; with ids "12,15"
        // and source ids 12, 13, 15, coupons 12 and 15 are marked and appended in that order. A
        // repeated id such as "12,12" appends coupon 12 twice.
        for (int i = 0; i < source.size(); i++) {
            for (int j = 0; j < ids.length; j++) {
                if (TextUtils.equals(source.get(i).getUserCouponID(), ids[j])) {
                    source.get(i).setChoose(true);
                    select.add(source.get(i));
                }
            }
        }
    }

    /**
     * Sends userCouponId to updateOrderCoupon and hands the returned UpdateOrderAddress result to
     * showAddressUpdated.
     */
    public void loadOrderAddress(String userCouponId) {
        model.request(ShoppingApi.updateOrderCoupon(userCouponId))
                .subscribe(createOrderAddressObserver());
    }

    private Observer<UpdateOrderAddress> createOrderAddressObserver() {
        return new Observer<UpdateOrderAddress>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateOrderAddress updateOrderAddress) {
                handleOrderAddress(updateOrderAddress);
            }

            private void handleOrderAddress(UpdateOrderAddress updateOrderAddress) {
                view.hideLoading();
                if (updateOrderAddress.getCode() != 1) {
                    view.showError(updateOrderAddress.getMsg());
                    return;
                }
                UpdateOrderAddress.Result result = updateOrderAddress.getResult();
                view.showAddressUpdated(result);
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
}
