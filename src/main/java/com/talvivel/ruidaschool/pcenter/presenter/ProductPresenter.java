/*
 * Drives the product list screen: loading a page of products, fetching share info for one product,
 * and recording a shop share. Each action builds its request with SaleRequests, sends it through
 * the PcenterRepository model and subscribes a dedicated observer whose subscription is registered
 * via addDisposable. Product and share results reach the ProductListView only when the response
 * code is 1, and other codes go to showError with the server message. The share lookup also drives
 * the view's loading indicator, while recording a share reports nothing back to the view.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.ProductListView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;

public class ProductPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    /**
     * pageNum is sent as a string, so page 2 goes out as "2". saleMemId and teamId are passed
     * through as given.
     */
    public void loadProducts(String productCategory, String productType, int pageNum, String saleMemId, String teamId) {
        if (!NetworkSettings.isConnected()) {
            ((ProductListView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleProductList(productCategory, productType, String.valueOf(pageNum), "", saleMemId, teamId))
                .subscribe(productsObserver());
    }

    public Observer<ProductListData> productsObserver() {
        return new Observer<ProductListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ProductListData orderListData) {
                if (orderListData == null) {
                    return;
                }
                if (orderListData.getCode()!=1){
                    ((ProductListView) view).showError(orderListData.getMsg());
                    return;
                }
                ((ProductListView) view).showProductList(orderListData);
            }

            @Override
            public void onError(Throwable e) {
                ((ProductListView) view).showError(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    public void loadProductShare(String productId) {
        if (!NetworkSettings.isConnected()) {
            ((ProductListView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getProductInfo(productId))
                .subscribe(shareObserver());
    }

    /**
     * The loading indicator is shown once the subscription starts. It is hidden on every exit path
     * of onNext, on error and on completion, so after a normal response hideLoading runs twice and
     * the view must tolerate repeated calls.
     */
    public Observer<ProductShareInfo> shareObserver() {
        return new Observer<ProductShareInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ProductListView) view).showLoading();
            }

            @Override
            public void onNext(ProductShareInfo userBean) {
                if (userBean == null) {
                    ((ProductListView) view).hideLoading();
                    return;
                }
                // A non-1 code shows the server message first and only then clears the indicator.
                if (userBean.getCode()!=1){
                    ((ProductListView) view).showError(userBean.getMsg());
                    ((ProductListView) view).hideLoading();
                    return;
                }
               ((ProductListView) view).showShareInfo(userBean);
                ((ProductListView) view).hideLoading();
            }

            @Override
            public void onError(Throwable e) {

                ((ProductListView) view).showError(e == null ? "" : e.getMessage());
                ((ProductListView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((ProductListView) view).hideLoading();
            }
        };
    }

    /**
     * Unlike the other requests here, being offline ends this call silently, with nothing sent to
     * the view. The last argument to SaleRequests.addShopSharing is always the literal "2".
     */
    public void addShopSharing(String sharingUserId, String sharingChannels, String sharingFrom, String sharingPage, String sharingName) {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.addShopSharing(sharingUserId, sharingChannels, sharingFrom, sharingPage, sharingName, "2"))
                .subscribe(actionObserver());
    }


    /**
     * Private and used only by addShopSharing. It registers the subscription and leaves the view
     * untouched whatever the outcome.
     */
    private Observer<BaseBean> actionObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
