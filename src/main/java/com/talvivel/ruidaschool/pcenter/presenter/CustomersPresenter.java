/*
 * Presenter for a customer list on a PCenterBlankView, backed by the PcenterRepository singleton.
 * loadCustomers only checks connectivity and reports the offline case through showMessage; it
 * starts no request itself. createCustomersObserver is public so a caller can subscribe it to a
 * MyCustomersData stream, and it registers the Disposable with addDisposable.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomersData;
import com.talvivel.ruidaschool.pcenter.view.PCenterBlankView;

/**
 * 描述：我的客户
 */
public class CustomersPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    public void loadCustomers(String searchInfo,int searchType,int sortType){
        if(!NetworkSettings.isConnected()){
            ((PCenterBlankView)view).showMessage("");
            return;
        }
    }

    public Observer<MyCustomersData> createCustomersObserver(){
        return new Observer<MyCustomersData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(MyCustomersData data) {
                handleCustomers(data);
            }

            // A null reply or a code other than 1 returns early, and a code-1 reply also ends
            // here, so no path in this observer calls the view.
            void handleCustomers(MyCustomersData data){
                if(data == null){
                    return;
                }
                if(data.getCode()!=1){
                    return;
                }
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
