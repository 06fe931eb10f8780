/*
 * Sends one of three question-bank export requests and reports the outcome to the view.
 * submitAnswer, submitPaper and saveAnswer each check connectivity first and show an error and
 * stop when offline. Otherwise they send noteExport, errorExport or collectExport respectively.
 * Each call subscribes a new observer of the same shape, which shows loading while the request
 * runs and passes the result of a code-1 response to showResult. On any other code or an exception
 * it shows the server or exception message instead.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QuesErrorView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuestionSubmitPresenter extends BasePresenter<QuesbankRequestRouter, QuesErrorView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return createRouter();
    }

    public QuesbankRequestRouter createRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Unlike the settings presenter, offline calls here report back through showError rather than
     * returning silently.
     */
    public void submitAnswer(String quesId, String attatchUrl) {
        if (!NetworkSettings.isConnected()) {
            view.showError("");
            return;
        }
        model.request(QuesBankRequests.noteExport(quesId, attatchUrl))
                .subscribe(createSubscriber());
    }

    public void submitPaper(String paperid) {
        if (!NetworkSettings.isConnected()) {
            view.showError("");
            return;
        }
        model.request(QuesBankRequests.errorExport(paperid))
                .subscribe(createSubscriber());
    }

    public void saveAnswer(String questid, String answerUrl) {
        if (!NetworkSettings.isConnected()) {
            view.showError("");
            return;
        }
        model.request(QuesBankRequests.collectExport(questid, answerUrl))
                .subscribe(createSubscriber());
    }


    /**
     * Offline failures go to showError, while request exceptions and non-1 codes go to
     * showMessage. Loading is hidden in handleResult or onError, not in onComplete.
     */
    private Observer<BaseBean> createSubscriber() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.showLoading();
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                // getMessage may return null, and showMessage receives that value unchanged.
                view.showMessage(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseBean baseBean) {
                view.hideLoading();
                // Only code 1 passes the value returned by getResult to showResult, unchanged. Any
                // other code shows the server message.
                if(baseBean.getCode() == 1){
                    view.showResult(baseBean.getResult());
                }else{
                    view.showMessage(baseBean.getMsg());
                }

            }
        };
    }
}
