/*
 * Loads the after-sale list for an order and drives the view through its loading, error and result
 * states. requestAfterSaleList checks connectivity and sends the request through the
 * ShoppingRepository singleton that createModel supplies. It then subscribes a new observer, which
 * registers its subscription and shows loading. The observer hides loading on the first result or
 * on an error, then shows either the list or an error message.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.AfterSaleListBean;
import com.talvivel.ruidaschool.shopping.view.AfterSaleListView;

import java.util.List;

/**
 * description：售后列表
 */
public class AfterSaleListPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return createShoppingModel();
    }

    public ShoppingRepository createShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    //请求售后列表
    public void requestAfterSaleList(String orderId,String detailId) {
        // When offline, no request is made and the view gets no loading or error calls, only a
        // toast.
        if(NetworkSettings.isConnected()){
            ((ShoppingRepository)model).request(ShoppingApi.getAfterSaleList(orderId,detailId)).subscribe(createObserver());

        }else {
            ToastUtil.showToast(context,"请连接网络");
        }

    }

    private Observer<AfterSaleListBean> createObserver() {
        return new Observer<AfterSaleListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((AfterSaleListView)view).showLoading();
            }
            @Override
            public void onNext(AfterSaleListBean t) {
                handleResult(t);
            }

            public void handleResult(AfterSaleListBean bean){
                ((AfterSaleListView)view).hideLoading();
                // Any code other than 1 counts as a failure. Code 0, for example, shows the
                // response's msg, and the list is never shown.
                if(bean.getCode()!=1){
                    ((AfterSaleListView)view).showError(bean.getMsg());
                    return;
                }
                List<AfterSaleListBean.Result> result = bean.getResult();
                // A null list and an empty list both get the same error text.
                if(result==null||result.size()==0){
                    ((AfterSaleListView)view).showError("列表为空");
                    return;
                }
                ((AfterSaleListView)view).showAfterSaleList(result);
            }
            // Left empty because onNext and onError already hide the loading state.
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable ex) {
                ((AfterSaleListView)view).hideLoading();
                ((AfterSaleListView)view).showError(ex.getMessage());
            }
        };
    }
}
