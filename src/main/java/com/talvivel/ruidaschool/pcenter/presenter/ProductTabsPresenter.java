/*
 * Supplies tab titles and loads tab data for a ProductTabsView through the PcenterRepository
 * singleton. loadProductTabs shows a message and stops when offline. Otherwise it requests
 * SaleRequests.getSalesPerson and subscribes an observer that shows loading on subscription and
 * hides it on every outcome. Only a reply with code 1 reaches showProductTabs.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductTabsData;
import com.talvivel.ruidaschool.pcenter.view.ProductTabsView;

import java.util.ArrayList;

/**
 * 描述：商品tab
 */
public class ProductTabsPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    /**
     * Builds a new list of three empty strings on each call, so the tab count is three and callers
     * may change their copy.
     */
    public ArrayList<String> getTabTitles(){
        ArrayList<String> titles = new ArrayList<>();

        titles.add("");
        titles.add("");
        titles.add("");

        return titles;
    }

    public void loadProductTabs(){
        if(!NetworkSettings.isConnected()){
            ((ProductTabsView)view).showMessage("");
            return;
        }

        ((PcenterRepository)model).request(SaleRequests.getSalesPerson()).subscribe(createTabsObserver());
    }

    public Observer<ProductTabsData> createTabsObserver(){
        return new Observer<ProductTabsData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading shown here is hidden by each handler path, by onError, and again by
                // onComplete, so hideLoading can run twice for one request.
                addDisposable(d);
                ((ProductTabsView)view).showLoading();
            }

            @Override
            public void onNext(ProductTabsData data) {
                onTabsData(data);
            }

            // A null reply or a code other than 1 only hides loading; on code 1 the result object
            // is shown before loading is hidden.
            void onTabsData(ProductTabsData data){
                if(data == null){
                    ((ProductTabsView)view).hideLoading();
                    return;
                }
                if(data.getCode()!=1){
                    ((ProductTabsView)view).hideLoading();
                    return;
                }
                ProductTabsData.Result result = data.getResult();
                ((ProductTabsView)view).showProductTabs(result);
                ((ProductTabsView)view).hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((ProductTabsView)view).showError(e==null?"":e.getMessage());
                ((ProductTabsView)view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((ProductTabsView)view).hideLoading();
            }
        };
    }
}
