/*
 * Drives the customer detail screen: it supplies the two tab titles, loads the customer's dynamic
 * detail, and saves remarks and the star mark. All of this goes through the PcenterRepository
 * singleton and MyCustomerDetailView. Each network method checks connectivity first, then
 * subscribes an observer whose onSubscribe shows loading and whose every exit path hides it. On
 * success hideLoading runs twice, once in the result handler and once in onComplete, so the view
 * must accept repeated calls.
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
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;
import com.talvivel.ruidaschool.pcenter.view.MyCustomerDetailView;

import java.util.ArrayList;

public class CustomerDetailPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModelInstance();
    }

    public PcenterRepository getModelInstance() {
        return PcenterRepository.getInstance();
    }

    /**
     * Builds a new list on each call, so callers may change it without affecting later calls. The
     * order is customer activity first, then purchase records.
     */
    public ArrayList<String> getTabTitles() {
        ArrayList<String> result = new ArrayList<>();
        result.add("客户动态");
        result.add("购买记录");
        return result;
    }

    /**
     * When offline, a connect-to-network message is shown and nothing is requested. Otherwise
     * getCustomerDetailsDynamic receives saleMemId, then userId.
     */
    public void loadCustomerDetail(String saleMemId, String userId) {
        if (!NetworkSettings.isConnected()) {
            ((MyCustomerDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getCustomerDetailsDynamic(saleMemId, userId))
                .subscribe(createDetailObserver());
    }

    public Observer<MyCustomerDetailData> createDetailObserver() {
        return new Observer<MyCustomerDetailData>() {
            @Override
            public void onComplete() {
                ((MyCustomerDetailView) view).hideLoading();
            }

            // Loading appears as soon as the request is subscribed, before any response arrives.
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MyCustomerDetailView) view).showLoading();
            }

            @Override
            public void onNext(MyCustomerDetailData myCustomerDetailData) {
                handleDetail(myCustomerDetailData);
            }

            // After an error RxJava does not call onComplete, so this path must hide loading
            // itself after showing the message or the generic failure text.
            @Override
            public void onError(Throwable t) {
                ((MyCustomerDetailView) view).showError(t == null ? "请求失败" : t.getMessage());
                ((MyCustomerDetailView) view).hideLoading();
            }

            // A null result or a code other than 1 only hides loading, with no message to the
            // user. Code 1 hands getResult to showCustomerDetail and then hides loading.
            private void handleDetail(MyCustomerDetailData result) {
                if (result == null) {
                    ((MyCustomerDetailView) view).hideLoading();
                    return;
                }
                if (result.getCode() != 1) {
                    ((MyCustomerDetailView) view).hideLoading();
                    return;
                }
                ((MyCustomerDetailView) view).showCustomerDetail(result.getResult());
                ((MyCustomerDetailView) view).hideLoading();
            }
        };
    }

    /**
     * Arguments go to updateShopSaleCustomer in the order saleMemId, userId, userRemarks,
     * isStarMark. When offline it shows a message and sends nothing.
     */
    public void updateCustomerDetail(String saleMemId, String userId, String userRemarks, String isStarMark) {
        if (!NetworkSettings.isConnected()) {
            ((MyCustomerDetailView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.updateShopSaleCustomer(saleMemId, userId, userRemarks, isStarMark))
                .subscribe(createUpdateObserver());
    }

    /**
     * Uses the same loading handling as the detail observer. Success is reported only through
     * handleResult below.
     */
    public Observer<BaseBean> createUpdateObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onComplete() {
                ((MyCustomerDetailView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MyCustomerDetailView) view).showLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable t) {
                ((MyCustomerDetailView) view).showError(t == null ? "请求失败" : t.getMessage());
                ((MyCustomerDetailView) view).hideLoading();
            }

            // onCustomerInfoUpdated fires only for code 1, before loading is hidden. Null and other
            // codes just hide loading.
            private void handleResult(BaseBean result) {
                if (result == null) {
                    ((MyCustomerDetailView) view).hideLoading();
                    return;
                }
                if (result.getCode() != 1) {
                    ((MyCustomerDetailView) view).hideLoading();
                    return;
                }
                ((MyCustomerDetailView) view).onCustomerInfoUpdated();
                ((MyCustomerDetailView) view).hideLoading();
            }
        };
    }
}
