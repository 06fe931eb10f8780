/*
 * Requests an export of errors, collected questions or notes for a given id string and reports the
 * outcome to NoteWarningView. The three public methods differ only in which StudyDataModel request
 * they build. Each one first checks connectivity and shows a message when offline, then subscribes
 * a new export observer. Loading is shown on subscribe and hidden on the first response or error.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.NoteWarningView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuestionListPresenter2 extends BasePresenter<BaseModel, NoteWarningView> {

    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 从 试卷 里面获取 导出
     */
    public void loadFile(String ids) {
        // When offline, the message goes through showMessage. Request errors and failure codes go
        // through showNoteWarningMessage instead.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.exportError(ids))
                .subscribe(getExportObserver());
    }

    /**
     * 从 收藏的题目中 获取 导出
     */
    public void exportFile(String ids) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.exportCollect(ids))
                .subscribe(getExportObserver());
    }

    /**
     * 从 笔记 里面获取 导出
     */
    public void exportNote(String ids) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.exportNote(ids))
                .subscribe(getExportObserver());
    }

    /**
     * Each call builds a fresh observer that registers its own Disposable. onComplete does nothing
     * because handleSubject or onError has already hidden the loading state.
     */
    private Observer<BaseBean> getExportObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 订阅
                view.showLoading();
                addDisposable(d);
            }
            @Override
            public void onNext(BaseBean baseBean) {
                // 是否返回数据成功
                handleSubject(baseBean);
            }
            @Override
            public void onError(Throwable e) {
                // 错误
                view.hideLoading();
                view.showNoteWarningMessage(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
    }

    private void handleSubject(BaseBean baseBean) {
        view.hideLoading();
        // Only code 1 passes the result to showNoteError. Every other code shows the server
        // message as a warning.
        if (baseBean.getCode() == 1) {
            view.showNoteError(baseBean.getResult());
        } else {
            // 信息
            view.showNoteWarningMessage(baseBean.getMsg());
        }
    }
}
