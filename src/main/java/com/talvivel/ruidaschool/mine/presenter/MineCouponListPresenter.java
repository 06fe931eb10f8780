/*
 * Loads the coupon activities for one class id from the ShoppingRepository and shows them in the
 * CouponActivityView, with a loading indicator around the request. Offline it shows a
 * connect-network error and sends nothing.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.view.CouponActivityView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;

import java.util.List;

public class MineCouponListPresenter extends BasePresenter<ShoppingRepository, CouponActivityView> {

    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    public void loadCouponActivities(String classId) {
        if (!NetworkSettings.isConnected()) {
            view.showError("请连接网络");
            return;
        }
        model.request(ShoppingApi.getCouponActivityList(classId))
                .subscribe(createCouponActivityObserver());
    }

    private Observer<CouponActivityListBean> createCouponActivityObserver() {
        return new Observer<CouponActivityListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered and loading is shown before any response arrives.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(CouponActivityListBean couponActivityListBean) {
                handleCouponActivities(couponActivityListBean);
            }

            private void handleCouponActivities(CouponActivityListBean couponActivityListBean) {
                // Loading is hidden before the checks so every outcome leaves it off.
                view.hideLoading();
                // A code other than 1 returns without any message and leaves the view as it was,
                // whereas an empty list shows the no-coupons error.
                if (couponActivityListBean.getCode() != 1)
                    return;
                List<CouponActivityListBean.ResultBean> list = couponActivityListBean.getResult();
                // Null and empty lists are treated alike.
                if (list == null || list.size() == 0) {
                    view.showError("暂无优惠券");
                    return;
                }
                view.showCouponActivities(list);
            }

            @Override
            public void onError(Throwable e) {
                // Errors hide loading and show the throwable's message.
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
