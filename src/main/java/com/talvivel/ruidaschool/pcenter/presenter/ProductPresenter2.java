/*
 * Loads a page of sale products and one product's share info, and records share events, through
 * the PcenterRepository singleton for a ProductResultListView. The list and share-info loaders
 * report the offline case with showMessage before any request, while the share logger returns
 * silently. None of these observers shows or hides a loading indicator, and each onComplete does
 * nothing. The view therefore only hears about code-1 replies and transport errors; a null reply
 * or a code other than 1 is dropped without any view call.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;
import com.talvivel.ruidaschool.pcenter.view.ProductResultListView;
import com.talvivel.ruidaschool.search.popup.SearchTypePopupWindow;

/**
 * 描述：商品列表
 */
public class ProductPresenter2 extends BasePresenter {

    private SearchTypePopupWindow searchHelper ;

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    /**
     * pageNum is sent as its decimal string, so 3 becomes "3". It is followed by a fixed empty
     * string and then by saleMemId, teamId and productName in that order.
     */
    public void loadProductList(String productCategory,String productType,int pageNum,String saleMemId,String teamId,String productName){
        if(!NetworkSettings.isConnected()){
            ((ProductResultListView)view).showMessage("");
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.getSaleProductListDetailed(productCategory,productType,String.valueOf(pageNum),"",saleMemId,teamId,productName)).subscribe(createProductListObserver());
    }

    public Observer<ProductListData> createProductListObserver(){
        return new Observer<ProductListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ProductListData data) {
                handleProductList(data);
            }

            // Only code 1 forwards data.getResult() to showProductListResult; a null reply or any
            // other code returns without telling the view.
            void handleProductList(ProductListData data){
                if(data == null){
                    return;
                }
                if(data.getCode()!=1){
                    return;
                }
                ((ProductResultListView)view).showProductListResult(data.getResult());
            }

            // Transport errors are the only failures shown, through showError, with an empty
            // string for a null Throwable.
            @Override
            public void onError(Throwable e) {
                ((ProductResultListView)view).showError(e==null?"":e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * Requests the info for one product id; a code-1 reply is handed to showShareInfo.
     */
    public void loadProductShare(String productId){
        if(!NetworkSettings.isConnected()){
            ((ProductResultListView)view).showMessage("");
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.getProductInfo(productId)).subscribe(createProductShareObserver());
    }

    public Observer<ProductShareInfo> createProductShareObserver(){
        return new Observer<ProductShareInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ProductShareInfo data) {
                handleProductShare(data);
            }

            // Same filter as the list handler: a null reply or a code other than 1 ends silently,
            // and code 1 passes the whole ProductShareInfo to showShareInfo.
            void handleProductShare(ProductShareInfo data){
                if(data == null){
                    return;
                }
                if(data.getCode()!=1){
                    return;
                }
                ((ProductResultListView)view).showShareInfo(data);
            }

            @Override
            public void onError(Throwable e) {
                ((ProductResultListView)view).showError(e==null?"":e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 分享
     * sharingUserId:分享人id,
     * sharingChannels:分享渠道,
     * sharingFrom:分享来源,
     * sharingPage:分享页面,
     * sharingName:分享的标题
     */
    public void addShopSharing(String sharingUserId,String sharingChannels,String sharingFrom,String sharingPage,String sharingName){
        // Unlike the two loaders above, offline calls return with no message. The request adds a
        // fixed "2" after the caller's five values.
        if(!NetworkSettings.isConnected()){
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.addShopSharing(sharingUserId,sharingChannels,sharingFrom,sharingPage,sharingName,"2")).subscribe(createSubmitObserver());
    }
    /**
     * Only registers the subscription; the reply and any error produce no view call.
     */
    private Observer<BaseBean> createSubmitObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            void handleResult(BaseBean bean){

            }
        };
    }
}
