/*
 * Fetches the notes attached to one question and hands their list to a ZgNotesListView.
 * loadZgNotes checks connectivity, then sends a noteQuestion request through the
 * QuesbankRequestRouter instance. The observer it subscribes registers its Disposable, shows
 * loading and passes each response to handleNotes. Loading is hidden either in handleNotes or in
 * onError, and only a response with code 1 and a non-null result reaches showNotesList.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.view.ZgNotesListView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.PageZgNotesListInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PageZgNotesPresenter extends BasePresenter<QuesbankRequestRouter, ZgNotesListView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    public void loadZgNotes(String questionId, String belongToPaperId, String belongToExerciseId) {
        // 校验网络
        if (!NetworkSettings.isConnected()) {
            // The offline branch returns before any request is made, so no loading indicator is
            // shown and the list is left unchanged.
            view.showMessage("请连接网络");
            return;
        }

        model.request(
                QuesBankRequests.noteQuestion(questionId, belongToPaperId, belongToExerciseId)
        ).subscribe(createNotesObserver());
    }

    private Observer<PageZgNotesListInfo> createNotesObserver() {
        return new Observer<PageZgNotesListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered with the base presenter through addDisposable
                // before the view is told to show loading.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(PageZgNotesListInfo listInfo) {
                handleNotes(listInfo);
            }

            @Override
            public void onComplete() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only hides loading; no message is shown and the current list
                // stays on screen.
                view.hideLoading();
            }
        };
    }

    private void handleNotes(PageZgNotesListInfo listInfo) {
        // Loading is hidden before the checks, so both early returns below still clear it.
        view.hideLoading();
        // Any code other than 1 (for example 0) is dropped without a message, and the view keeps
        // whatever it showed before.
        if (listInfo.getCode() != 1) {
            return;
        }

        PageZgNotesListInfo.ResultBean resultBean = listInfo.getResult();
        if (resultBean == null) {
            return;
        }
        List<PageZgNotesListInfo.ResultBean.ListBean> stepList = resultBean.getList();

        // The list is forwarded as the result holds it, so a result without a list passes null to
        // the view.
        view.showNotesList(stepList);
    }
}
