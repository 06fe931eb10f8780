/*
 * Fetches a predicted score for one objective paper item and passes it to an
 * ObjectiveScoreGuessView. loadAIPaperScore checks connectivity, builds the request and subscribes
 * an observer. That observer shows the loading state on subscribe, hides it and hands over the
 * result in onNext, and only hides it on error.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveAIPaperScoreGuessData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveScoreGuessView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AIPaperScorePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    /**
     * Returns the shared QuesbankRequestRouter instance. createModel delegates here, so the cast
     * of model in loadAIPaperScore relies on model holding this router.
     */
    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    public void loadAIPaperScore(int itemId){
        // When offline, the view gets a message asking the user to connect and no request is made,
        // so no loading state ever appears.
        if(!NetworkSettings.isConnected()){
            ((ObjectiveScoreGuessView) view).showMessage("请连接网络");
            return;
        }
        // The int id is turned into its decimal string (42 becomes "42") because the request
        // builder takes a String.
        RequestParams requests = QuesBankRequests.objectiveForecastFraction(String.valueOf(itemId));
        ((QuesbankRequestRouter) model).request(requests).subscribe(createScoreObserver());
    }

    private Observer<ObjectiveAIPaperScoreGuessData> createScoreObserver(){
        return new Observer<ObjectiveAIPaperScoreGuessData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                ((ObjectiveScoreGuessView) view).showLoading();
                // The Disposable goes to the base presenter's addDisposable, so the base class can
                // reach this subscription later.
                addDisposable(disposable);
            }

            @Override
            public void onNext(ObjectiveAIPaperScoreGuessData objectiveAIPaperScoreGuessData) {
                handleScore(objectiveAIPaperScoreGuessData);
            }
            // The whole response object is passed on without checking a response code, after
            // loading is hidden.
            public void handleScore(ObjectiveAIPaperScoreGuessData objectiveAIPaperScoreGuessData){
                ((ObjectiveScoreGuessView) view).hideLoading();
                ((ObjectiveScoreGuessView) view).showScoreGuess(objectiveAIPaperScoreGuessData);
            }

            @Override
            public void onError(Throwable throwable) {
                ((ObjectiveScoreGuessView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
