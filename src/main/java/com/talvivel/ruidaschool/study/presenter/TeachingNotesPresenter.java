/*
 * Loads the teaching notes of a lecture into a TeachingNotesView, using the same
 * check-connectivity, request, observe sequence as the other study presenters. The request is
 * built by StudyRequestFactory.getLectureInfo and sent through the StudyDataModel singleton. The
 * observer then calls either showTeachingNotes with the list or showNotesResult with a text. The
 * boolean given to showNotesResult is true only when offline.
 */
package com.talvivel.ruidaschool.study.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.TeachingNotesInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.TeachingNotesView;

import java.util.List;

public class TeachingNotesPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * No request is made while offline; the view gets both a transient message and the notes
     * result state.
     */
    public void loadTeachingNotes(String lectureId) {
        if (!NetworkSettings.isConnected()) {
            ((TeachingNotesView) this.view).showMessage("请连接网络");
            ((TeachingNotesView) this.view).showNotesResult("请连接网络", true);
            return;
        }
        ((StudyDataModel) this.model).request(StudyRequestFactory.getLectureInfo(lectureId)).subscribe(teachingNotesObserver());
    }

    private Observer<TeachingNotesInfo> teachingNotesObserver() {
        return new Observer<TeachingNotesInfo>() {
            public void onSubscribe(Disposable disposable) {
                TeachingNotesPresenter.this.addDisposable(disposable);
                ((TeachingNotesView) TeachingNotesPresenter.this.view).showLoading();
            }

            public void onNext(TeachingNotesInfo teachingNotesInfo) {
                onTeachingNotesInfo(teachingNotesInfo);
            }

            // Unlike the other presenters, a code other than 1 shows the fixed placeholder rather
            // than getMsg(), so a null reply, a bad code and a null list look the same to the
            // user. Only code 1 with a non-null list, even an empty one, reaches
            // showTeachingNotes, after which loading is hidden.
            public void onTeachingNotesInfo(TeachingNotesInfo teachingNotesInfo) {
                if (teachingNotesInfo == null) {
                    ((TeachingNotesView) TeachingNotesPresenter.this.view).hideLoading();
                    ((TeachingNotesView) TeachingNotesPresenter.this.view).showNotesResult("暂无内容", false);
                } else if (teachingNotesInfo.getCode() != 1) {
                    ((TeachingNotesView) TeachingNotesPresenter.this.view).hideLoading();
                    ((TeachingNotesView) TeachingNotesPresenter.this.view).showNotesResult("暂无内容", false);
                } else {
                    List<TeachingNotesInfo.ResultBean> result = teachingNotesInfo.getResult();
                    if (result == null) {
                        ((TeachingNotesView) TeachingNotesPresenter.this.view).hideLoading();
                        ((TeachingNotesView) TeachingNotesPresenter.this.view).showNotesResult("暂无内容", false);
                        return;
                    }
                    ((TeachingNotesView) TeachingNotesPresenter.this.view).showTeachingNotes(result);
                    ((TeachingNotesView) TeachingNotesPresenter.this.view).hideLoading();
                }
            }

            public void onError(Throwable e) {
                ((TeachingNotesView) TeachingNotesPresenter.this.view).hideLoading();
                // The placeholder is used only when the Throwable is null. Otherwise the
                // exception's message, possibly null, goes to showNotesResult with false, the same
                // flag used for reply failures.
                String message = "暂无内容";
                if (e != null) {
                    message = e.getMessage();
                }
                ((TeachingNotesView) TeachingNotesPresenter.this.view).showNotesResult(message, false);
            }

            // Nothing to do here, because each onNext branch and onError hide loading themselves.
            public void onComplete() {
            }
        };
    }
}
