/*
 * Loads the coupon activities for a class id through ShoppingRepository and shows them in the
 * CouponActivityListView. Its request and response handling match MineCouponListPresenter step for
 * step; only the view type differs.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.view.CouponActivityListView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;

import java.util.List;

public class ShoppingCouponListPresenter extends BasePresenter<ShoppingRepository, CouponActivityListView> {

    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * classId is passed straight to getCouponActivityList; offline calls show a connect-network
     * error and send nothing.
     */
    public void loadCouponActivities(final String classId) {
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
                // Loading is shown once the subscription is registered and is hidden either in the
                // response handler or in onError.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(CouponActivityListBean couponActivityListBean) {
                handleCouponActivities(couponActivityListBean);
            }

            private void handleCouponActivities(CouponActivityListBean couponActivityListBean) {
                view.hideLoading();
                // A non-1 code returns silently after hiding loading; only an empty or null list
                // shows the no-coupons error.
                if (couponActivityListBean.getCode() != 1)
                    return;
                List<CouponActivityListBean.ResultBean> list = couponActivityListBean.getResult();
                if (list == null || list.size() == 0) {
                    view.showError("暂无优惠券");
                    return;
                }
                view.showCouponActivities(list);
            }

            @Override
            public void onError(Throwable e) {
                // On error the throwable's message is shown after loading is hidden.
                view.hideLoading();
                view.showError(e.getMessage());
            }

            // onComplete has nothing to do because loading was already hidden when the response
            // arrived.
            @Override
            public void onComplete() {

            }
        };
    }
}
