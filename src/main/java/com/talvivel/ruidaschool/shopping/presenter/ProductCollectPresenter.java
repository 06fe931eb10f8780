/*
 * Handles favourited products. loadCollectState fetches one page of the user's saved items for the
 * view, and cancelCollect sends a state change for one product. A confirmed cancellation is
 * reported through onRefreshError with a success text, while failed replies and errors go to
 * showMessage.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.ProductCollectBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateProductCollect;
import com.talvivel.ruidaschool.shopping.view.ProductCollectView;

import io.reactivex.disposables.Disposable;

/*商品收藏*/
public class ProductCollectPresenter extends BasePresenter<ShoppingRepository, ProductCollectView> {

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

    //获取商品收藏状态
    public void loadCollectState(String pageNum, String pageSize) {
        // This loader makes no connectivity check, so an offline failure arrives through onError.
        model.request(ShoppingApi.getV2ProductCollect(pageNum, pageSize))
                .subscribe(createCollectObserver());
    }

    private Observer<ProductCollectBean> createCollectObserver() {
        return new Observer<ProductCollectBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(ProductCollectBean productCollectBean) {
                handleCollectResult(productCollectBean);
            }

            private void handleCollectResult(ProductCollectBean result) {
                view.hideLoading();
                if (result.getCode() != 1) {
                    view.showError(result.getMsg());
                    return;
                }

                ProductCollectBean.ResultBean data = result.getResult();
                // The result is passed on even when null, so showCollections receives whatever the
                // reply held.
                view.showCollections(data);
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

    //取消商品收藏
    public void cancelCollect(String productID, String tag, String status) {
        // Offline, the user gets a message and no change is sent.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }

        // Requests through ShoppingRepository.getInstance() directly, which is the same singleton
        // that createModel returns.
        ShoppingRepository.getInstance().request(ShoppingApi.updateV2ProductCollect(productID, tag, status))
                .subscribe(createCancelObserver());
    }

    private Observer<UpdateProductCollect> createCancelObserver() {
        return new Observer<UpdateProductCollect>() {
            // No Disposable is registered and no loading state or dialog is shown, so the cancel
            // runs with no visible progress.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UpdateProductCollect productBean) {
                handleCancelResult(productBean);
            }

            private void handleCancelResult(UpdateProductCollect result) {
                // A code other than 1 shows the server's message and changes nothing.
                if (result.getCode() != 1) {
                    view.showMessage(result.getMsg());
                    return;
                }

                // A code of 1 with a false result shows nothing at all.
                if (result.isResult()) {
                    // Success is reported through onRefreshError carrying the success text, so the
                    // view's handling of that call decides how the list reacts.
                    view.onRefreshError("取消收藏成功");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only show their message, and no loading state needs clearing because none
                // was shown.
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
