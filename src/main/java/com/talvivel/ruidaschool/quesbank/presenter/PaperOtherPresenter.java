/*
 * Loads analysis data for one test through the QuesbankRequestRouter and either shows it on a
 * PaperOtherView or tells the view to dismiss it. Unlike the other request presenters here, it
 * shows no loading indicator and no offline message. Each response goes from the observer to
 * handleResult, which makes the choice.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.questionbank.view.PaperOtherView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PaperOtherPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    public void loadPaperOther(String testId) {
        // Offline, nothing is requested and the view is not touched.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((QuesbankRequestRouter) this.model).request(QuesBankRequests.paperQuestionAnalysis(testId, ""))
                .subscribe(createSubscriber());
    }

    private Observer<PaperOtherValue> createSubscriber() {
        return new Observer<PaperOtherValue>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Only registers the subscription; no loading indicator is shown for this request.
                addDisposable(d);
            }

            @Override
            public void onNext(PaperOtherValue result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleResult(PaperOtherValue paperValue) {
        // showPaperOther is reached only for a non-null response with code 1 and a non-null
        // result. A null response, any other code or a missing result all call dismissOther, so
        // each response leads to exactly one of the two view calls.
        if (paperValue == null) {
            ((PaperOtherView) view).dismissOther();
            return;
        }
        if (paperValue.getCode() == 1) {
            PaperOtherValue.Result result = paperValue.getResult();
            if (result == null) {
                ((PaperOtherView) view).dismissOther();
            } else {
                ((PaperOtherView) view).showPaperOther(result);
            }
        } else {
            ((PaperOtherView) view).dismissOther();
        }
    }
}
