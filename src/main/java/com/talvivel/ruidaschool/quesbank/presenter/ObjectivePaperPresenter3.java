/*
 * Loads the type-3 objective exercise list for a logged-in user through the router and passes the
 * response to the view, showing the data when its code is 1 and the server message otherwise.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectivePaperView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObjectivePaperPresenter3 extends BasePresenter<QuesbankRequestRouter, ObjectivePaperView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return createRouter();
    }

    public QuesbankRequestRouter createRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Returns silently when the user is not logged in, so no request is made and the view gets no
     * callback.
     */
    public void loadObjectivePaper() {
        if(!PageExtra.isLogin()) return;
        model.request(QuesBankRequests.objectiveExerciseListType3())
                .subscribe(createSubscriber());
    }

    /**
     * Unlike the knowledge-train observer, this one never shows or hides loading, and onComplete
     * does nothing.
     */
    private Observer<ObjectivePaperData> createSubscriber() {
        return new Observer<ObjectivePaperData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(ObjectivePaperData objectivePaperData) {
                handleResult(objectivePaperData);
            }

            @Override
            public void onError(Throwable throwable) {
                // getMessage can return null, and showError receives that value unchanged.
                view.showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(ObjectivePaperData objectivePaperData){
                // Only code 1 reaches showPaper. Every other code shows the response message.
                if (objectivePaperData.getCode() == 1){
                    view.showPaper(objectivePaperData);
                }else {
                    view.showError(objectivePaperData.getMsg());
                }
            }
        };
    }
}
