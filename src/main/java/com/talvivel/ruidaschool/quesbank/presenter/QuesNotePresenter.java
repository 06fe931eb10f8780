/*
 * Loads a user's notes for a QuesNoteView in three ways: a search by question type, major and time
 * range; an overview by realm, subject and chapter; and the question list for one bank id. Each
 * loader first checks connectivity. When offline it shows 请连接网络 and sends no request. The two note
 * loaders feed QuesNoteData into showNote through observers with identical handling. The question
 * loader feeds QuesNoteQuesData into showNoteList and reports its failures through showLoadError.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuesNotePresenter extends BasePresenter<QuesbankRequestRouter, BaseView> {
    @Override
    public QuesbankRequestRouter createModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * 加载笔记列表
     */
    public void loadNoteList(String questionType, String majorId, String beginTime, String endTime) {
        if (!NetworkSettings.isConnected()) {
            ((QuesNoteView) view).showMessage("请连接网络");
            return;
        }
        // This four-argument overload is the only caller of createNoteListObserver.
        model.request(QuesBankRequests.noteSearch(questionType, majorId, beginTime, endTime))
                .subscribe(createNoteListObserver());
    }

    /**
     * Search results and the overview from the three-argument loadNoteList share the QuesNoteData shape, and both
     * end in showNote.
     */
    private Observer<QuesNoteData> createNoteListObserver() {
        return new Observer<QuesNoteData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((QuesNoteView) view).showLoading();
            }

            @Override
            public void onNext(QuesNoteData data) {
                handleNoteData(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((QuesNoteView) view).hideLoading();
                ((QuesNoteView) view).showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // Loading is hidden first, so every path out of this method leaves the spinner off. A
            // code other than 1 shows the msg. A code-1 response with a null result ends with
            // nothing shown, neither an error nor a note.
            private void handleNoteData(QuesNoteData data) {
                ((QuesNoteView) view).hideLoading();
                if (data.getCode() != 1) {
                    ((QuesNoteView) view).showError(data.getMsg());
                    return;
                }
                QuesNoteData.ResultDTO result = data.getResult();
                if (result == null) {
                    return;
                }
                ((QuesNoteView) view).showNote(result);
            }
        };
    }

    /**
     * 加载笔记详情
     */
    public void loadNoteList(String realmid, String subjectid, String chapterid) {
        // Uses the same offline guard as the search, but sends noteOverview and subscribes
        // createNoteDetailObserver, whose handling matches the search observer step for step.
        if (!NetworkSettings.isConnected()) {
            ((QuesNoteView) view).showMessage("请连接网络");
            return;
        }
        model.request(QuesBankRequests.noteOverview(realmid, subjectid, chapterid))
            .subscribe(createNoteDetailObserver());
    }

    private Observer<QuesNoteData> createNoteDetailObserver() {
        return new Observer<QuesNoteData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((QuesNoteView) view).showLoading();
            }

            @Override
            public void onNext(QuesNoteData data) {
                handleNoteData(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((QuesNoteView) view).hideLoading();
                ((QuesNoteView) view).showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            private void handleNoteData(QuesNoteData data) {
                ((QuesNoteView) view).hideLoading();
                if (data.getCode() != 1) {
                    ((QuesNoteView) view).showError(data.getMsg());
                    return;
                }
                QuesNoteData.ResultDTO result = data.getResult();
                if (result == null) {
                    return;
                }
                ((QuesNoteView) view).showNote(result);
            }
        };
    }

    /**
     * 加载笔记题目
     */
    public void loadNoteQuestions(int bankId) {
        if (!NetworkSettings.isConnected()) {
            ((QuesNoteView) view).showMessage("请连接网络");
            return;
        }
        // The int bank id is sent as its decimal string, e.g. 42 becomes "42".
        model.request(QuesBankRequests.noteChapter(String.valueOf(bankId)))
                .subscribe(createNoteQuestionObserver());
    }

    private Observer<QuesNoteQuesData> createNoteQuestionObserver() {
        return new Observer<QuesNoteQuesData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((QuesNoteView) view).showLoading();
            }

            @Override
            public void onNext(QuesNoteQuesData data) {
                handleNoteQuestions(data);
            }

            // Failures of the question list go to showLoadError, kept apart from the
            // note-list errors.
            @Override
            public void onError(Throwable throwable) {
                ((QuesNoteView) view).hideLoading();
                ((QuesNoteView) view).showLoadError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // As with notes, hideLoading comes first. A code other than 1 goes to showLoadError,
            // and a null list returns silently, while an empty non-null list is still passed to
            // showNoteList.
            private void handleNoteQuestions(QuesNoteQuesData data) {
                ((QuesNoteView) view).hideLoading();
                if (data.getCode() != 1) {
                    ((QuesNoteView) view).showLoadError(data.getMsg());
                    return;
                }
                List<QuesNoteQuesData.Result> result = data.getResult();
                if (result == null) {
                    return;
                }
                ((QuesNoteView) view).showNoteList(result);
            }
        };
    }
}
