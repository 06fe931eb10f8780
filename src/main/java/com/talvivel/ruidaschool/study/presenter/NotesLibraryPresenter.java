/*
 * Loads the notes library for a lesson and shows it in the view. loadNotesLibrary checks
 * connectivity, then subscribes a new observer that registers its Disposable with the base
 * presenter and shows loading. When a reply arrives, the observer hides loading before validating
 * it. A null reply, a code other than 1, or a null or empty list is reported through
 * showNotesLibraryResult with the flag false. Being offline reports through the same method with
 * the flag true.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.GetNotesLibrary;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.NotesLibraryView;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NotesLibraryPresenter extends BasePresenter<StudyDataModel, NotesLibraryView> {
    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 课程包下的笔记库
     */
    public void loadNotesLibrary(String lessonId) {
        // When offline, only the result call is made, with no separate toast message, and no
        // request is sent.
        if (!NetworkSettings.isConnected()) {
            view.showNotesLibraryResult("\u8bf7\u8fde\u63a5\u7f51\u7edc", true);
            return;
        }
        Observable<GetNotesLibrary> observable = model.request(StudyRequestFactory.getLibrary(lessonId));
        observable.subscribe(createNotesLibraryObserver());
    }

    private Observer<GetNotesLibrary> createNotesLibraryObserver() {
        return new Observer<GetNotesLibrary>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(GetNotesLibrary getNotesLibrary) {
                handleNotesLibrary(getNotesLibrary);
            }

            public void handleNotesLibrary(GetNotesLibrary getNotesLibrary) {
                // Hiding first means every branch below leaves the indicator cleared.
                view.hideLoading();
                if (getNotesLibrary == null) {
                    view.showNotesLibraryResult("\u6682\u65e0\u5185\u5bb9", false);
                    return;
                }
                if (getNotesLibrary.getCode() != 1) {
                    view.showNotesLibraryResult(getNotesLibrary.getMsg(), false);
                    return;
                }
                List<GetNotesLibrary.ResultBean> result = getNotesLibrary.getResult();
                // An empty list is treated the same as a missing one; for example, a list of size
                // 0 shows the fixed text with the flag false.
                if (result == null || result.size() == 0) {
                    view.showNotesLibraryResult("\u6682\u65e0\u5185\u5bb9", false);
                    return;
                }
                view.showNotesLibrary(result);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                String msg = throwable == null ? "\u6682\u65e0\u5185\u5bb9" : throwable.getMessage();
                view.showNotesLibraryResult(msg, false);
            }

            @Override
            public void onComplete() {
                // Loading is hidden here as well, so after a reply it is hidden twice.
                view.hideLoading();
            }
        };
    }
}
