/*
 * Fetches one order's details by shop type and order ID through the shared ShoppingRepository, for
 * the simpler order-detail view. loadOrderDetail checks connectivity first. The observer then
 * shows loading on subscribe and hides it before reporting either the details or an error.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.view.OrderDetailSimpleView;

import io.reactivex.disposables.Disposable;

/**
 * 获取订单信息
 */
public class OrderInfoPresenter extends BasePresenter<ShoppingRepository, OrderDetailSimpleView> {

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

    //获取订单详情
    public void loadOrderDetail(String shopType, String orderId) {
        // Offline, the view only gets a message, with no request, loading state or error page.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(ShoppingApi.getThirdOrderDetail(shopType, orderId))
                .subscribe(createOrderDetailObserver());
    }

    private Observer<MyOrderDetailsInfo> createOrderDetailObserver() {
        return new Observer<MyOrderDetailsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is registered with addDisposable before loading is shown.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(MyOrderDetailsInfo myOrderDetailsInfo) {
                handleOrderDetail(myOrderDetailsInfo);
            }

            private void handleOrderDetail(MyOrderDetailsInfo result) {
                view.hideLoading();
                // Any code other than 1 shows the server's message through showError.
                if (result.getCode() != 1) {
                    view.showError(result.getMsg());
                    return;
                }

                MyOrderDetailsInfo.ResultBean data = result.getResult();
                // A success with no result is reported as an explicit empty-data error, so the
                // view is not left without feedback.
                if (data == null) {
                    view.showError("暂无数据");
                    return;
                }
                view.showOrderDetail(data);

            }

            @Override
            public void onError(Throwable e) {
                // Both onNext and onError hide the loading state before they report anything.
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
