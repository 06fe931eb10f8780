/*
 * Fetches a homework note's overview and deletes notes for a note view. addNote sends id, userid
 * and state through the note-overview request and shows the returned result. deleteNote sends the
 * note id and, on success, switches the view to its empty state. Both observers add their
 * Disposable to the base presenter and show loading on subscribe; their handlers hide loading
 * before reporting any outcome.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkNoteView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkNotePresenter2 extends BasePresenter<StudyDataModel, HomeworkNoteView> {
    @Override
    public StudyDataModel createModel() {
        return getModel();
    }
    public StudyDataModel getModel(){
        return StudyDataModel.getInstance();
    }
    /**
     * Builds the request with getNoteOverview from id, userid and state; offline calls only show a
     * message and send nothing.
     */
    public void addNote(String id, String userid, String state) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.getNoteOverview(id, userid, state)).subscribe(createNoteObserver());
    }
    private Observer<HomeworkNoteInfo> createNoteObserver() {
        return new Observer<HomeworkNoteInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(HomeworkNoteInfo info) {
                handleNoteInfo(info);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Transport errors go to the note-detail error, the same place used for a server
                // code other than 1.
                view.showNoteDetailError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
    private void handleNoteInfo(HomeworkNoteInfo info) {
        view.hideLoading();
        // Any code other than 1 reports the server message as a note-detail error and skips the
        // result.
        if (info.getCode() != 1){
            view.showNoteDetailError(info.getMsg());
            return;
        }
        HomeworkNoteInfo.Result result = info.getResult();
        // A success without a result hides loading and shows nothing else.
        if (result == null) return;
        view.showNoteResult(result);
    }
    /**
     * 删除笔记
     */
    public void deleteNote(String id) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // Uses the same deleteNote request as the update presenter, but success here leads to the
        // empty-note state.
        model.request(StudyRequestFactory.deleteNote(id)).subscribe(createDeleteObserver());
    }
    private Observer<BaseBean> createDeleteObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(BaseBean bean) {
                handleDeleteResult(bean);
            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showNoteDetailError(e.getMessage());
            }
            @Override
            public void onComplete() { }
        };
    }
    private void handleDeleteResult(BaseBean bean) {
        view.hideLoading();
        // A failed delete shows the server message as a plain message, not as the note-detail
        // error that onError uses.
        if (bean.getCode() != 1) {
            view.showMessage(bean.getMsg());
        } else {
            // Success means the note no longer exists, so the view switches to its empty state.
            view.showNoteEmpty();
        }
    }
}
