/*
 * Updates or deletes a note from a note-detail view. updateNote sends noteId, uid, note text and
 * opera through StudyRequestFactory.searchNote and shows the returned note. deleteNote sends the
 * note id and tells the view the work is done. Each call checks connectivity before requesting.
 * Each observer adds its Disposable to the base presenter and shows loading on subscribe, and the
 * handlers hide loading before reporting.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkNoteDetailView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkNoteUpdatePresenter extends BasePresenter<StudyDataModel, HomeworkNoteDetailView> {
    @Override
    public StudyDataModel createModel() {
        return getModel();
    }
    public StudyDataModel getModel(){
        return StudyDataModel.getInstance();
    }
    /**
     * The arguments are passed to searchNote in the order noteId, uid, note, opera; swapping them
     * changes what the server receives.
     */
    public void updateNote(String noteId,String uid, String note, String opera) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.searchNote(noteId, uid,note, opera))
                .subscribe(createUpdateObserver());
    }
    private Observer<HomeworkNoteInfo> createUpdateObserver() {
        return new Observer<HomeworkNoteInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(HomeworkNoteInfo info) {
                handleUpdateResult(info);
            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Transport errors use showNoteDetailFailure, the same path as a server code other
                // than 1.
                view.showNoteDetailFailure(e.getMessage());
            }
            @Override
            public void onComplete() {

            }
        };
    }
    private void handleUpdateResult(HomeworkNoteInfo info) {
        view.hideLoading();
        // Any code other than 1 reports the server message as a failure and does not touch the
        // shown note.
        if (info.getCode() != 1){
            view.showNoteDetailFailure(info.getMsg());
            return;
        }
        HomeworkNoteInfo.Result result = info.getResult();
        // The result is passed to showNoteDetail as is, even when it is null.
        view.showNoteDetail(result);
    }
    /**
     * 删除笔记
     */
    public void deleteNote(String id) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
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
                view.showNoteDetailFailure(e.getMessage());
            }
            @Override
            public void onComplete() { }
        };
    }
    /**
     * A failed delete shows the server message as a plain message; a success calls showNoteDone
     * rather than an empty state.
     */
    private void handleDeleteResult(BaseBean bean) {
        view.hideLoading();
        if (bean.getCode() != 1) {
            view.showMessage(bean.getMsg());
        } else {
            view.showNoteDone();
        }
    }
}
