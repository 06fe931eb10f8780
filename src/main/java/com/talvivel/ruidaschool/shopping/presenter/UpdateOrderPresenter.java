/*
 * Sends an order change (updateAppV2OrderAddress with orderId, postHisId and shopType) and reports
 * the outcome. updateOrder checks connectivity first, and the observer passes the reply on to
 * handleUpdate.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderBean;
import com.talvivel.ruidaschool.shopping.view.SimpleActionView;

public class UpdateOrderPresenter extends BasePresenter<ShoppingRepository, SimpleActionView>{

    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }


    public void updateOrder(String orderId, String postHisId, String shopType){
        if (!NetworkSettings.isConnected()){
            view.showMessage("请连接网络");
            return;
        }
        model.request(ShoppingApi.updateAppV2OrderAddress(orderId,postHisId,shopType))
                .subscribe(createUpdateObserver());
    }


    private Observer<UpdateOrderBean> createUpdateObserver() {
        return new Observer<UpdateOrderBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading indicator shown here is cleared both in onError and in handleUpdate.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateOrderBean bean) {
                handleUpdate(bean);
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

    /**
     * Success needs code 1 and a true result; a success message is then shown before
     * onSubmitSuccess. Code 1 with a false result shows the failure text and does not call
     * onSubmitSuccess. Any other code shows the server message.
     */
    private void handleUpdate(UpdateOrderBean bean) {
        view.hideLoading();
        if (bean.getCode() == 1){
            if (bean.isResult()){
                view.showMessage("修改成功");
                view.onSubmitSuccess();
            }else {
                view.showMessage("修改失败");
            }
        }else {
            view.showMessage(bean.getMsg());
        }
    }
}
