/*
 * Serves the records list. loadRecords fetches one page through MineDataLoader and hands the
 * result list to the view. getLiveToken asks StudyDataModel for a room token and returns it
 * together with the caller's liveStatus. Both calls register their Disposable, show loading on
 * subscribe and hide it in onNext or onError. List failures go to showErrorView with false as the
 * second argument, while token failures become toasts.
 */
package com.talvivel.ruidaschool.mine.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.mine.view.LearningRecordsView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the video study records page by page and the live token of a record.
 */
public class LearningRecordsPresenter extends BasePresenter<MineDataLoader, LearningRecordsView> {

    @Override
    public BaseModel createModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * pageNum and pageSize are passed on unchanged as strings. The presenter keeps no paging
     * state, so the view decides which page to request next and how to merge the results.
     */
    public void loadRecords(String pageNum, String pageSize) {
        if (!NetworkSettings.isConnected()) {
            view.showErrorView("请连接网络", false);
            return;
        }
        model.request(MineApi.getStudyRecordNew(pageNum, pageSize))
                .subscribe(new Observer<StudyVideoRecordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        view.showLoading();
                    }

                    @Override
                    public void onNext(StudyVideoRecordBean bean) {
                        view.hideLoading();
                        // getCode returns a boxed Integer here, so the null check must come before
                        // the comparison with 1. Without it, a missing code would unbox and throw
                        // inside onNext.
                        if (bean == null || bean.getCode() == null || bean.getCode() != 1) {
                            view.showErrorView(bean == null ? "暂无内容" : bean.getMsg(), false);
                            return;
                        }
                        // Only the result list is passed, not the wrapper, and it may be null or
                        // empty if the payload has no records.
                        view.onRecordListResult(bean.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Unlike getLiveToken, a null Throwable here shows the no-content text
                        // rather than a failure text.
                        view.showErrorView(e == null ? "暂无内容" : e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * liveStatus is final so the anonymous observer can carry it unchanged to onTokenResult; the
     * presenter never reads it.
     */
    public void getLiveToken(String roomId, String cwareId, final int liveStatus) {
        if (!NetworkSettings.isConnected()) {
            view.showToastMessage("请连接网络");
            return;
        }
        // The request goes through StudyDataModel instead of this presenter's own MineDataLoader
        // model, built by StudyRequestFactory. Its Disposable is still added to this presenter.
        StudyDataModel.getInstance().request(StudyRequestFactory.getTokenByRoomId(roomId, cwareId))
                .subscribe(new Observer<GetTokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        view.showLoading();
                    }

                    @Override
                    public void onNext(GetTokenBean bean) {
                        view.hideLoading();
                        // Success requires a non-null result as well as code 1. A body with code 1
                        // but no token shows the server msg as a toast.
                        if (bean == null || bean.getCode() != 1 || bean.getResult() == null) {
                            view.showToastMessage(bean == null ? "暂无内容" : bean.getMsg());
                            return;
                        }
                        view.onTokenResult(bean.getResult(), liveStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showToastMessage(e == null ? "请求失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
