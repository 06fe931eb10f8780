/*
 * Fetches a list of favorites for a subjective-question screen and hands it to a
 * SubjectiveFavChapterView, choosing one of two backend requests by an integer type. Both load
 * methods check connectivity first, then subscribe a fresh observer from favoriteObserver to the
 * shared router's request. That observer registers its Disposable with the base presenter and
 * shows loading on subscribe, hides loading when a result or error arrives, and then shows either
 * the list or an error text.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavByChapterID;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavChapterView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FavoritePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        // The base class stores this as model, and the load methods cast model back to
        // QuesbankRequestRouter, so this must keep returning that type.
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }


    public void loadFavoritesByType(int type, String childId) {
        // Only 1 selects the question request; any other value, such as 0 or 2, falls through to
        // the chapter request. childId is passed on unchanged as the request argument.
        switch (type){
            case 1:
                loadFavoriteQuestions(childId);
                break;
            default:
                loadFavoriteChapters(childId);
                break;
        }
    }

    public void loadFavoriteChapters(String type) {
        // When offline, the error text is shown and no request is made, so loading is never shown.
        if (!NetworkSettings.isConnected()) {
            ((SubjectiveFavChapterView) this.view).showError("请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model)
                .request(QuesBankRequests.collectQuestion(type))
                .subscribe(favoriteObserver());
    }

    /**
     * Each call builds a new observer that keeps no state of its own and reaches the view through
     * the enclosing presenter's view field.
     */
    private Observer<SubjectiveFavByChapterID> favoriteObserver() {
        return new Observer<SubjectiveFavByChapterID>() {
            @Override
            public void onNext(SubjectiveFavByChapterID subjectiveFavByChapterID) {
                ((SubjectiveFavChapterView) view).hideLoading();
                handleFavorites(subjectiveFavByChapterID);
            }

            private void handleFavorites(SubjectiveFavByChapterID subjectiveFavByChapterID) {
                // A code other than 1 is treated as a failure, and the server's message is shown
                // in place of the list.
                if (subjectiveFavByChapterID.getCode() != 1) {
                    ((SubjectiveFavChapterView) view).showError(subjectiveFavByChapterID.getMsg());
                    return;
                }

                List<SubjectiveFavByChapterID.ResultBean> favs = subjectiveFavByChapterID.getResult();
                // A null or empty result becomes an error message rather than a call to
                // showFavList, so the view never receives an empty list here.
                if (favs == null || favs.size() == 0) {
                    ((SubjectiveFavChapterView) view).showError("暂无内容");
                    return;
                }
                ((SubjectiveFavChapterView) view).showFavList(favs);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets the base presenter cancel the request; the
                // loading indicator then appears before any result.
                addDisposable(d);
                ((SubjectiveFavChapterView) view).showLoading();

            }

            @Override
            public void onError(Throwable e) {
                ((SubjectiveFavChapterView) view).hideLoading();
                ((SubjectiveFavChapterView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Follows the same flow as loadFavoriteChapters but builds the subjectiveNoteQuestion request,
     * and its response goes through the same observer.
     */
    public void loadFavoriteQuestions(String  type) {
        if (!NetworkSettings.isConnected()) {
            ((SubjectiveFavChapterView) this.view).showError("请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model)
                .request(QuesBankRequests.subjectiveNoteQuestion(type))
                .subscribe(favoriteObserver());
    }

}
