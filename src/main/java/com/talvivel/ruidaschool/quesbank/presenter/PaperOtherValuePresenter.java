/*
 * Requests the analysis values of an answered paper and shows them on a PaperResultView.
 * loadPaperOtherValue returns when offline. Otherwise it builds a paperQuestionAnalysis request
 * from the caller's answerRecordId and the record id held by QuizSession, and subscribes an
 * observer whose onNext routes the response to handlePaperValue. That method either shows the
 * result or asks the view to dismiss the paper. No loading indicator is used at any point.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.questionbank.view.PaperResultView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PaperOtherValuePresenter extends BasePresenter<QuesbankRequestRouter, PaperResultView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }
    public void loadPaperOtherValue(String answerRecordId) {
        // Offline returns without a message and without touching the view, so the paper stays as
        // it was.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        // The record id is read from the QuizSession singleton when the request is sent, not
        // passed in by the caller. A paper with no record yet sends "", as PaperOtherPresenter does.
        String recordID = QuizSession.getInstance().getDoQuestionParameter().getQuesRecordID();
        model.request(
                QuesBankRequests.paperQuestionAnalysis(answerRecordId, recordID == null ? "" : recordID)
        ).subscribe(createPaperObserver());
    }

    private Observer<PaperOtherValue> createPaperObserver() {
        return new Observer<PaperOtherValue>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Only the subscription is registered here; unlike the other presenters in this
                // package, no loading indicator is shown.
                addDisposable(d);
            }

            @Override
            public void onNext(PaperOtherValue paperOtherValue) {
                handlePaperValue(paperOtherValue);
            }

            @Override
            public void onComplete() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    /**
     * Three cases lead to dismissPaper: a null response, a code other than 1, and a null result.
     * Only code 1 with a non-null result reaches showPaperResult.
     */
    private void handlePaperValue(PaperOtherValue paperValue) {
        if (paperValue == null) {
            view.dismissPaper();
            return;
        }

        if (paperValue.getCode() != 1) {
            view.dismissPaper();
            return;
        }

        PaperOtherValue.Result result = paperValue.getResult();
        if (result == null) {
            view.dismissPaper();
            return;
        }

        view.showPaperResult(result);
    }
}
