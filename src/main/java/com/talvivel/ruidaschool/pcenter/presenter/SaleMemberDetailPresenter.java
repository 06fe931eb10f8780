/*
 * Loads a paged list for one sales member and shows it in a SaleMemberDetailView.
 * loadSaleMemberDetail checks connectivity, builds the request with
 * SaleRequests.getSaleOrderMemberList from strings passed straight through, sends it via the
 * PcenterRepository model and subscribes detailObserver. The observer shows the loading indicator
 * on subscribe and passes only the result part of a code-1 response to showSaleMemberDetail.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.SaleMemberDetailView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;

public class SaleMemberDetailPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    public void loadSaleMemberDetail(String userId, String dateType, String pageNum, String pageSize) {
        if (!NetworkSettings.isConnected()) {
            ((SaleMemberDetailView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleOrderMemberList(userId, dateType, pageNum,pageSize))
                .subscribe(detailObserver());
    }

    /**
     * Every path through onNext ends in hideLoading, and onError and onComplete hide it too, so a
     * normal response hides it twice. For null responses and non-1 codes, that hideLoading is the
     * only call the view receives.
     */
    public Observer<SaleMemberDetailData> detailObserver() {
        return new Observer<SaleMemberDetailData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((SaleMemberDetailView) view).showLoading();
            }

            @Override
            public void onNext(SaleMemberDetailData userBean) {
                if (userBean == null) {
                    ((SaleMemberDetailView) view).hideLoading();
                    return;
                }
                if (userBean.getCode()!=1){

                    ((SaleMemberDetailView) view).hideLoading();
                    return;
                }
                ((SaleMemberDetailView) view).showSaleMemberDetail(userBean.getResult());
                ((SaleMemberDetailView) view).hideLoading();
            }

            // Failures go to showError with the throwable's message, guarding against a null
            // throwable, before the indicator is hidden.
            @Override
            public void onError(Throwable e) {

                ((SaleMemberDetailView) view).showError(e == null ? "" : e.getMessage());
                ((SaleMemberDetailView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((SaleMemberDetailView) view).hideLoading();
            }
        };
    }

}
