/*
 * Loads the list of registration orders and passes it to OrderRegisterListView. It checks
 * connectivity first and shows a loading state from subscription until a reply or an error
 * arrives.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;
import com.talvivel.ruidaschool.shopping.view.OrderRegisterListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrderRegisterPresenter extends BasePresenter<ShoppingRepository, OrderRegisterListView> {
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

    //获取登记订单列表
    public void loadRegisterOrders() {
        // Offline, the user gets a message and the list view receives neither loading nor error
        // calls.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }

        // No paging or filter arguments are sent, so each call requests the whole list again.
        model.request(ShoppingApi.getThirdOrderList()).subscribe(createRegisterObserver());
    }

    private Observer<OrderRegisterListBean> createRegisterObserver() {
        return new Observer<OrderRegisterListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is registered with addDisposable before loading is shown.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(OrderRegisterListBean orderRegisterListBean) {
                handleRegisterOrders(orderRegisterListBean);
            }

            private void handleRegisterOrders(OrderRegisterListBean result) {
                view.hideLoading();
                // A code other than 1 shows the server's message as an error.
                if (result.getCode() != 1) {
                    view.showError(result.getMsg());
                    return;
                }

                List<OrderRegisterListBean.ResultBean> registerOrders = result.getResult();
                // A null or empty list is shown as the empty-state error. showRegisterList
                // therefore always receives at least one item.
                if (registerOrders == null || registerOrders.size() == 0) {
                    view.showError("还没有登记订单");
                    return;
                }
                view.showRegisterList(registerOrders);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the Throwable's message, which may be null, goes to
                // showError.
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
