/*
 * Loads a course's chapter notes from the network and passes them to a chapter-note view.
 * loadChapterNotes checks connectivity, builds the request through StudyRequestFactory and
 * subscribes the observer made by createChapterObserver. That observer registers its Disposable
 * with the base presenter and shows loading, then hands the payload to handleChapterInfo.
 * handleChapterInfo hides loading and either reports the server message or shows the notes.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteChapterInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkNoteChapterView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChapterNotePresenter extends BasePresenter<StudyDataModel, HomeworkNoteChapterView> {
    /**
     * createModel delegates to getModel, so the model is whatever StudyDataModel.getInstance()
     * returns.
     */
    @Override
    public StudyDataModel createModel() {
        return getModel();
    }
    public StudyDataModel getModel(){
        return StudyDataModel.getInstance();
    }
    /**
     * When offline it returns before any request, so no loading indicator appears and only a
     * message is shown.
     */
    public void loadChapterNotes(String courseId) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.getNoteChapter(courseId)).subscribe(createChapterObserver());
    }
    private Observer<HomeworkNoteChapterInfo> createChapterObserver() {
        return new Observer<HomeworkNoteChapterInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(HomeworkNoteChapterInfo info) {
                handleChapterInfo(info);
            }

            @Override
            public void onError(Throwable e) {
                // A transport error hides loading first, then reports the throwable's message
                // through the chapter error path.
                view.hideLoading();
                view.showChapterError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
    private void handleChapterInfo(HomeworkNoteChapterInfo info) {
        view.hideLoading();
        // Any code other than 1 counts as a server-side failure, and its message is shown instead
        // of the notes.
        if (info.getCode() != 1){
            view.showChapterError(info.getMsg());
            return;
        }
        // A success with no result shows nothing and leaves no error on screen.
        if (info.getResult() == null) return;
        view.showChapterNotes(info);
    }
}
