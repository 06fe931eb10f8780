/*
 * Fetches a page of the sales customer list and hands it to a MyCustomersView. loadCustomers
 * checks connectivity, builds the request with SaleRequests.getSaleCustomer, sends it through the
 * PcenterRepository model and subscribes the observer from customersObserver. That observer
 * registers its subscription with the base presenter through addDisposable, drops a null response,
 * routes any code other than 1 to showError with the server message and passes a code-1 response
 * to showCustomers.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.MyCustomersView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomersData;

public class MyCustomersPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    /**
     * When offline the view is told through showMessage and no request is made. Otherwise the int
     * page values are turned into strings for the request builder, so pageNum 3 goes out as "3".
     */
    public void loadCustomers(String status, int pageNum, int pageSize, String isOrder, String isStarMark) {
        if (!NetworkSettings.isConnected()) {
            ((MyCustomersView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleCustomer(status, String.valueOf(pageNum), String.valueOf(pageSize), isOrder, isStarMark))
                .subscribe(customersObserver());
    }


    public Observer<MyCustomersData> customersObserver() {
        return new Observer<MyCustomersData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(MyCustomersData ordeOrderListData) {
                if (ordeOrderListData == null) {
                    return;
                }
                if (ordeOrderListData.getCode()!=1){
                    ((MyCustomersView) view).showError(ordeOrderListData.getMsg());
                    return;
                }
                ((MyCustomersView) view).showCustomers(ordeOrderListData);
            }

            @Override
            public void onError(Throwable e) {
                ((MyCustomersView) view).showError(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
