/*
 * Requests a paper's score rate for a class through the shared MineDataLoader and passes the
 * result to a PaperScoreView. requestScoreRate subscribes an observer whose onNext feeds each
 * response to handleScoreRate, which forwards it only after three checks pass.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.PaperScoreRate;
import com.talvivel.ruidaschool.mine.view.PaperScoreView;

import io.reactivex.disposables.Disposable;

/**
 * 试卷得分率
 */

public class PaperScoreRatePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * The cast relies on createModel having supplied the MineDataLoader instance as the inherited
     * model.
     */
    public void requestScoreRate(String paperId, String clazzId) {
        ((MineDataLoader) model)
                .request(MineApi.getPaperScoreRate(paperId, clazzId))
                .subscribe(scoreRateObserver());
    }

    private Observer<PaperScoreRate> scoreRateObserver(){
        return new Observer<PaperScoreRate>() {
            @Override
            public void onNext(PaperScoreRate data) {
                handleScoreRate(data);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Returns silently for a null response, any code other than 1, or a null result. Only a code
     * of 1 with a non-null result reaches showScoreRate, and the attached view must implement
     * PaperScoreView for the cast.
     */
    public void handleScoreRate(PaperScoreRate data) {
        if (data == null) {
            return;
        }
        if (data.getCode() != 1) {
            return;
        }
        PaperScoreRate.ResultBean result = data.getResult();
        if (result == null) {
            return;
        }
        ((PaperScoreView) view).showScoreRate(result);
    }
}
