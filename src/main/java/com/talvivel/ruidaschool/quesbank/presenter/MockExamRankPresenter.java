/*
 * Requests the rank data of one mock exam paper through the QuesbankRequestRouter and drives a
 * MockExamRankView through loading, result and error states. loadRankData checks the network
 * first, then subscribes an observer from createSubscriber. That observer registers its
 * disposable, shows loading, and routes each response to handleRankData.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockExamRankData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.MockExamRankView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MockExamRankPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    public void loadRankData(String paperId) {
        // Offline, a toast is shown and neither a request nor a loading state is started.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ((QuesbankRequestRouter) this.model).request(QuesBankRequests.mockExamRank(paperId))
                .subscribe(createSubscriber());
    }

    private Observer<MockExamRankData> createSubscriber() {
        return new Observer<MockExamRankData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is handed to addDisposable from BasePresenter before the loading
                // indicator is shown.
                addDisposable(d);
                ((MockExamRankView) view).showLoading();
            }

            @Override
            public void onNext(MockExamRankData examRankData) {
                handleRankData(examRankData);
            }

            @Override
            public void onError(Throwable e) {
                ((MockExamRankView) view).hideLoading();
                ((MockExamRankView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 数据处理
     */
    private void handleRankData(MockExamRankData mockExamRankData) {
        ((MockExamRankView) view).hideLoading();
        // Loading is hidden on every response. Code 1 shows the rank, and any other code shows the
        // server message. The code is unboxed, so the response must carry one.
        if (mockExamRankData.getCode().intValue() == 1) {
            ((MockExamRankView) view).showRank(mockExamRankData);
        } else {
            ((MockExamRankView) view).showError(mockExamRankData.getMsg());
        }
    }
}
