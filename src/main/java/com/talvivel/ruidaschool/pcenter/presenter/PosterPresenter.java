/*
 * Fetches poster data for one product and records share events through the PcenterRepository
 * singleton, driving a ProductPosterView. loadPoster shows a message and stops when offline.
 * Otherwise it requests SaleRequests.getPosterInfoHB and subscribes a poster observer that shows
 * loading on subscription and hides it on every outcome. A reply succeeds only with code 1. The
 * share path sends a fixed "2" as its last argument, and its observer only registers its
 * Disposable.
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
import com.talvivel.ruidaschool.pcenter.model.entity.ProductPosterData;
import com.talvivel.ruidaschool.pcenter.view.ProductPosterView;

/**
 * 描述：海报
 */
public class PosterPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    public void loadPoster(String productId){
        if(!NetworkSettings.isConnected()){
            ((ProductPosterView)view).showMessage("");
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.getPosterInfoHB(productId)).subscribe(createPosterObserver());
    }

    public Observer<ProductPosterData> createPosterObserver(){
        return new Observer<ProductPosterData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription first, then shows loading. On success hideLoading
                // runs twice, once in handlePoster and again in onComplete, so the view must
                // accept repeated calls.
                addDisposable(d);
                ((ProductPosterView)view).showLoading();
            }

            @Override
            public void onNext(ProductPosterData data) {
                handlePoster(data);
            }

            // A null reply only hides loading and shows no message; a code other than 1 shows
            // getMsg() as an error and then hides loading; code 1 hides loading before calling
            // showPoster.
            void handlePoster(ProductPosterData data){
                if(data == null){
                    ((ProductPosterView)view).hideLoading();
                    return;
                }
                if(data.getCode()!=1){
                    ((ProductPosterView)view).showError(data.getMsg());
                    ((ProductPosterView)view).hideLoading();
                    return;
                }
                ((ProductPosterView)view).hideLoading();
                ((ProductPosterView)view).showPoster(data);
            }

            // Transport failures go to showNotice rather than showError, so they surface
            // differently from server rejections; a null Throwable becomes an empty string.
            @Override
            public void onError(Throwable e) {
                ((ProductPosterView)view).showNotice(e==null?"":e.getMessage());
                ((ProductPosterView)view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((ProductPosterView)view).hideLoading();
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
        // Offline share calls are dropped without telling the view.
        if(!NetworkSettings.isConnected()){
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.addShopSharing(sharingUserId,sharingChannels,sharingFrom,sharingPage,sharingName,"2")).subscribe(createSubmitObserver());
    }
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
