/*
 * Loads one team's information and shows it in a MyTeamInfoView. loadTeamInfo checks connectivity,
 * builds the request with SaleRequests.getMyTeamInfo for the given team id, sends it through the
 * PcenterRepository model and subscribes teamInfoObserver. The observer shows the loading
 * indicator on subscribe and hides it on each way out. Only the result of a code-1 response is
 * passed to showTeamInfo.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.MyTeamInfoView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.MyTeamInfoData;

public class TeamInfoPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    public void loadTeamInfo(String teamId) {
        if (!NetworkSettings.isConnected()) {
            ((MyTeamInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getMyTeamInfo(teamId))
                .subscribe(teamInfoObserver());
    }

    public Observer<MyTeamInfoData> teamInfoObserver() {
        return new Observer<MyTeamInfoData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MyTeamInfoView) view).showLoading();
            }

            @Override
            public void onNext(MyTeamInfoData userBean) {
                if (userBean == null) {
                    ((MyTeamInfoView) view).hideLoading();
                    return;
                }
                // A non-1 code only clears the loading indicator, and no message reaches the view.
                if (userBean.getCode()!=1){
                    ((MyTeamInfoView) view).hideLoading();
                    return;
                }
                ((MyTeamInfoView) view).showTeamInfo(userBean.getResult());
                ((MyTeamInfoView) view).hideLoading();
            }

            // On failure the error is shown before the indicator is hidden. onComplete hides it
            // again after a normal response, so hideLoading must tolerate being called twice.
            @Override
            public void onError(Throwable e) {

                ((MyTeamInfoView) view).showError(e == null ? "" : e.getMessage());
                ((MyTeamInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((MyTeamInfoView) view).hideLoading();
            }
        };
    }

}
