/*
 * Loads the sales ranking through the PcenterRepository singleton and shows it on a SaleRankView.
 * When offline it shows an empty-text toast through ToastUtil with the presenter's context and
 * sends no request. Otherwise it subscribes an observer that shows loading on subscription.
 * Loading is hidden in onError and at the start of handleSaleRank, while onComplete does nothing.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.view.SaleRankView;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleRankListData;

/**
 * 描述：销售排行
 */
public class SaleRankPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    public void loadSaleRank(){
        if (!NetworkSettings.isConnected()) {
            // The offline toast goes through ToastUtil rather than the view, so no view method
            // runs.
            ToastUtil.show(context, "");
            return;
        }
        ((PcenterRepository)model).request(SaleRequests.getSaleRankingList()).subscribe(createSaleRankObserver());
    }

    private Observer<SaleRankListData> createSaleRankObserver(){
        return new Observer<SaleRankListData>() {
            @Override
            public void onNext(SaleRankListData resultSaleRank) {
                handleSaleRank(resultSaleRank);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((SaleRankView)view).showLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((SaleRankView)view).hideLoading();
                ((SaleRankView)view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // Every reply hides loading before the code check. Code 1 passes getResult() to
            // showSaleRank, and any other code shows getMsg() through showError. data is read
            // without a null check, so it must not be null.
            void handleSaleRank(SaleRankListData data){
                ((SaleRankView)view).hideLoading();
                if(data.getCode()==1){
                    SaleRankListData.Result result =data.getResult();
                    ((SaleRankView)view).showSaleRank(result);
                }else{
                    ((SaleRankView)view).showError(data.getMsg());
                }
            }
        };
    }
}
