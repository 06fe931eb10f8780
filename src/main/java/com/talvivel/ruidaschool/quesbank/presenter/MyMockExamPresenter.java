/*
 * Handles the user's own mock-exam list on a MyMockExamView. checkNetwork warns with a toast when
 * offline. createSubscriber builds the observer that shows loading on subscribe, hides it on every
 * outcome, and shows either the list or an error. checkNetwork returns nothing, so it only warns
 * and cannot stop a caller from going on.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MyMockExamListData;
import com.talvivel.ruidaschool.quesbank.view.MyMockExamView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyMockExamPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    public void checkNetwork() {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
        }
    }

    private Observer<MyMockExamListData> createSubscriber() {
        return new Observer<MyMockExamListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // addDisposable receives the subscription before the loading indicator appears.
                addDisposable(d);
                ((MyMockExamView) view).showLoading();
            }

            @Override
            public void onNext(MyMockExamListData myMockExamListData) {
                handleMyMockExamList(myMockExamListData);
            }

            @Override
            public void onError(Throwable e) {
                ((MyMockExamView) view).hideLoading();
                ((MyMockExamView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleMyMockExamList(MyMockExamListData myMockExamListData) {
        ((MyMockExamView) view).hideLoading();
        // Code 1 shows the list, and any other code shows the server message. The code is unboxed,
        // so the response must carry one.
        if (myMockExamListData.getCode().intValue() == 1) {
            ((MyMockExamView) view).showMyExamList(myMockExamListData);
        } else {
            ((MyMockExamView) view).showError(myMockExamListData.getMsg());
        }
    }

}
