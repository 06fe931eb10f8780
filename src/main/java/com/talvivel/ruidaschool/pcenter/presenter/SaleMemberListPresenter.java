/*
 * Loads a sales member list for a user and date type into a SaleMemberInfoView, and supplies a
 * fixed list of positions. loadSaleMembers uses the same getSaleOrderMemberList request and
 * SaleMemberDetailData response as the member detail screen. It differs by asking for one fixed
 * page and by using no loading indicator. listObserver forwards only the result of a code-1
 * response to showSaleMemberInfo.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.SaleMemberInfoView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;

import java.util.ArrayList;

public class SaleMemberListPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    /**
     * Builds a new five-entry list on every call, so a caller can change it without affecting
     * later callers.
     */
    public ArrayList<String> createPositions() {
        ArrayList<String> positions = new ArrayList<>();
        positions.add("");
        positions.add("");
        positions.add("");
        positions.add("");
        positions.add("");
        return positions;
    }

    public void loadSaleMembers(String userId, String dateType) {
        if (!NetworkSettings.isConnected()) {
            ((SaleMemberInfoView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleOrderMemberList(userId,dateType,"1","10"))
                .subscribe(listObserver());
    }

    public Observer<SaleMemberDetailData> listObserver() {
        return new Observer<SaleMemberDetailData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);

            }

            @Override
            public void onNext(SaleMemberDetailData userBean) {
                // Null responses and non-1 codes are dropped without any call to the view.
                if (userBean == null) {

                    return;
                }
                if (userBean.getCode()!=1){
                    return;
                }
                ((SaleMemberInfoView) view).showSaleMemberInfo(userBean.getResult());
            }

            @Override
            public void onError(Throwable e) {
                ((SaleMemberInfoView) view).showError(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
