/*
 * Fetches the extended FAQ list through the QuesbankRequestRouter and shows it on a MoreFaqView.
 * loadMoreFaq checks the network, then subscribes an observer that shows loading, registers its
 * disposable and passes each response to handleMoreFaq. handleMoreFaq hides loading and shows
 * either the list or the server message.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MoreFaqListData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.MoreFaqView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MoreFaqPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    public void loadMoreFaq(String isHaveAdOne,String adImgCountOne,String isHaveAdTwo,String adImgCountTwo) {
        // Offline, the view's showMessage is used instead of a toast and no request is made.
        if (!NetworkSettings.isConnected()) {
            ((MoreFaqView) view).showMessage("请连接网络");
            return;
        }
        ((QuesbankRequestRouter) this.model).request(QuesBankRequests.faqMoreList(isHaveAdOne, adImgCountOne, isHaveAdTwo,adImgCountTwo))
                .subscribe(createSubscriber());
    }

    private Observer<MoreFaqListData> createSubscriber() {
        return new Observer<MoreFaqListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((MoreFaqView) view).showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(MoreFaqListData moreFaqListData) {
                handleMoreFaq(moreFaqListData);
            }

            @Override
            public void onError(Throwable e) {
                ((MoreFaqView) view).hideLoading();
                ((MoreFaqView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleMoreFaq(MoreFaqListData moreFaqListData) {
        ((MoreFaqView) view).hideLoading();
        // The code and msg fields are read directly. Code 1 shows the list, and any other value
        // shows msg as the error.
        if (moreFaqListData.code == 1) {
            ((MoreFaqView) view).showFaqList(moreFaqListData);
        } else {
            ((MoreFaqView) view).showError(moreFaqListData.msg);
        }
    }

}
