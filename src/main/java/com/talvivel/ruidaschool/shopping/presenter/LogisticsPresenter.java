/*
 * Loads the logistics entries for one order and shows them in a LogisticsListView. queryLogistics
 * checks connectivity, sends the request through the ShoppingRepository from getInstance and
 * subscribes an observer. That observer shows a loading indicator and passes the response to
 * handleLogisticsList. On each failure path the error is shown before the indicator is hidden, and
 * on success the list is shown before it.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;
import com.talvivel.ruidaschool.shopping.view.LogisticsListView;

import java.util.List;

public class LogisticsPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * When offline, this method reports through showError rather than showMessage, and it returns
     * before any loading indicator is shown.
     */
    public void queryLogistics(String orderId, String shopType) {
        if (!NetworkSettings.isConnected()) {
            ((LogisticsListView) view).showError("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getLogisticsList(orderId, shopType))
                .subscribe(logisticsObserver());

    }

    private Observer<LogisticsListBean> logisticsObserver() {
        return new Observer<LogisticsListBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((LogisticsListView) view).showLoading();
            }

            @Override
            public void onNext(LogisticsListBean value) {
                handleLogisticsList(value);
            }

            // A null throwable falls back to a fixed failure text instead of its message.
            @Override
            public void onError(Throwable e) {
                ((LogisticsListView) view).showError(e == null ? "物流信息获取失败,请稍后重试" : e.getMessage());
                ((LogisticsListView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Only a code of 1 with a non-null list reaches showLogistics. A non-1 code shows the server's
     * msg, and a null list shows the same fixed text as a null throwable. hideLoading is the last
     * call in every branch.
     */
    protected void handleLogisticsList(LogisticsListBean value) {
        if (value.getCode() != 1) {
            ((LogisticsListView) view).showError(value.getMsg());
            ((LogisticsListView) view).hideLoading();
            return;
        }
        List<LogisticsListBean.ResultBean> result = value.getResult();
        if (result == null) {
            ((LogisticsListView) view).showError("物流信息获取失败,请稍后重试");
            ((LogisticsListView) view).hideLoading();
            return;
        }
        ((LogisticsListView) view).showLogistics(result);
        ((LogisticsListView) view).hideLoading();
    }
}
