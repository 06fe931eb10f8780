/*
 * Loads one customer's deal detail and passes it to MyCustomerDealDetailView. loadCustomerDeal
 * checks connectivity, sends the getSaleOrderMember request through the PcenterRepository
 * singleton, and subscribes an observer from createDealObserver, whose onNext routes the response
 * through handleResult. No loading indicator is shown or hidden on this path.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDealDetailData;
import com.talvivel.ruidaschool.pcenter.view.MyCustomerDealDetailView;

public class CustomerDealPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModelInstance();
    }

    public PcenterRepository getModelInstance() {
        return PcenterRepository.getInstance();
    }

    /**
     * When offline, only a connect-to-network message is shown and no request is built. The cast
     * assumes model holds the PcenterRepository that createModel returns.
     */
    public void loadCustomerDeal(String saleMemId, String userId) {
        if (!NetworkSettings.isConnected()) {
            ((MyCustomerDealDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleOrderMember(saleMemId, userId))
                .subscribe(createDealObserver());
    }

    public Observer<MyCustomerDealDetailData> createDealObserver() {
        return new Observer<MyCustomerDealDetailData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(MyCustomerDealDetailData myCustomerDealDetailData) {
                handleResult(myCustomerDealDetailData);
            }

            // A null throwable falls back to a generic failure text. Otherwise the exception's own
            // message is shown, and that message may itself be null.
            @Override
            public void onError(Throwable e) {
                ((MyCustomerDealDetailView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            // A null result is dropped with no view call. Any code other than 1 shows the server's
            // msg as an error, and only code 1 passes getResult to showDealDetail.
            private void handleResult(MyCustomerDealDetailData result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() != 1) {
                    ((MyCustomerDealDetailView) view).showError(result.getMsg());
                    return;
                }
                ((MyCustomerDealDetailView) view).showDealDetail(result.getResult());
            }
        };
    }
}
