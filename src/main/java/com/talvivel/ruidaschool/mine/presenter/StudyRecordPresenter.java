/*
 * Loads video or live study records and fetches a playback token for one entry, reporting each
 * outcome to a StudyRecordView. setRecordType must be called before loadRecords, because the
 * stored type picks which request runs and which observer parses the reply. Each request first
 * checks connectivity and then subscribes a fresh observer that passes its subscription to
 * addDisposable. Replies with code 1 reach the view, other codes show the reply's message, and
 * stream errors show the exception text.
 */
package com.talvivel.ruidaschool.mine.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.entity.StudyLiveRecordBean;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.view.StudyRecordView;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StudyRecordPresenter extends BasePresenter {
    // 1 = video records, 2 = live records
    private int recordType;

    @Override
    public BaseModel createModel() {
        return getMineDataLoader();
    }

    public MineDataLoader getMineDataLoader() {
        return MineDataLoader.getInstance();
    }

    /**
     * Only loadRecords reads this value. Until it is set, the field is 0, so loadRecords sends
     * nothing.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Without a connection it shows an error and returns before any loading state starts.
     * Otherwise it shows loading and puts courseId and hourId into the MineApi request that
     * matches recordType. A type other than 1 or 2 sends no request.
     */
    public void loadRecords(final String courseId, final String hourId) {
        if (!NetworkSettings.isConnected()) {
            ((StudyRecordView) view).showError("请连接网络");
            return;
        }
        ((StudyRecordView) view).showLoading();
        if (recordType == 1) {
            ((MineDataLoader) model).request(MineApi.getStudyRecordNew(courseId, hourId))
                    .subscribe(videoRecordObserver());
        } else if (recordType == 2) {
            ((MineDataLoader) model).request(MineApi.getLiveStudyRecord(courseId, hourId))
                    .subscribe(liveRecordObserver());
        }
    }

    /**
     * Each call builds a new observer, so every load has its own subscription. On error it clears
     * loading and shows the throwable's message, or a fixed fallback text when the throwable is
     * null. Completion does nothing.
     */
    private Observer<StudyVideoRecordBean> videoRecordObserver() {
        return new Observer<StudyVideoRecordBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(StudyVideoRecordBean studyVideoRecordBean) {
                handleVideoRecords(studyVideoRecordBean);
            }

            @Override
            public void onError(Throwable e) {
                ((StudyRecordView) view).hideLoading();
                ((StudyRecordView) view).showError(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Loading is cleared before any check, so it ends even for a null bean. A null bean then
     * returns with nothing shown. Code 1 goes to showVideoRecords, and any other code shows the
     * bean's message.
     */
    private void handleVideoRecords(StudyVideoRecordBean bean) {
        ((StudyRecordView) view).hideLoading();
        if (bean == null) {
            return;
        }
        if (bean.getCode() == 1) {
            ((StudyRecordView) view).showVideoRecords(bean);
        } else {
            ((StudyRecordView) view).showError(bean.getMsg());
        }
    }

    /**
     * Same shape as the video observer, but it parses StudyLiveRecordBean and hands replies to
     * handleLiveRecords.
     */
    private Observer<StudyLiveRecordBean> liveRecordObserver() {
        return new Observer<StudyLiveRecordBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(StudyLiveRecordBean studyLiveRecordBean) {
                handleLiveRecords(studyLiveRecordBean);
            }

            @Override
            public void onError(Throwable e) {
                ((StudyRecordView) view).hideLoading();
                ((StudyRecordView) view).showError(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Unlike the video path, a null bean here shows the fixed empty-content text. Code 1 goes to
     * showLiveRecords, and other codes show the bean's message.
     */
    private void handleLiveRecords(StudyLiveRecordBean bean) {
        ((StudyRecordView) view).hideLoading();
        if (bean == null) {
            ((StudyRecordView) view).showError("暂无内容");
            return;
        }
        if (bean.getCode() == 1) {
            ((StudyRecordView) view).showLiveRecords(bean);
        } else {
            ((StudyRecordView) view).showError(bean.getMsg());
        }
    }

    /**
     * Uses StudyDataModel rather than this presenter's model, and reports a missing connection as
     * a toast on context instead of through the view. position is not sent with the request; it
     * reaches showPlaybackToken unchanged.
     */
    public void loadPlaybackToken(String roomId, String courseId, final int position) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        StudyDataModel.getInstance()
                .request(StudyRequestFactory.getTokenByRoomId(roomId, courseId))
                .subscribe(tokenObserver(position));
    }

    /**
     * Loading starts in onSubscribe, not before the request. hideLoading runs in onError, in every
     * branch of handleToken, and in onComplete. Errors use showMessage rather than showError.
     */
    private Observer<GetTokenBean> tokenObserver(final int position) {
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((StudyRecordView) view).showLoading();
            }

            @Override
            public void onNext(GetTokenBean getTokenBean) {
                handleToken(getTokenBean, position);
            }

            @Override
            public void onError(Throwable e) {
                ((StudyRecordView) view).hideLoading();
                ((StudyRecordView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((StudyRecordView) view).hideLoading();
            }
        };
    }

    /**
     * Three checks stop early, and each shows a message and clears loading: a null bean, a code
     * other than 1 (which shows the bean's message), and a null result. Example: code 1 with a
     * result calls showPlaybackToken(result, position) and then hideLoading.
     */
    private void handleToken(GetTokenBean bean, int position) {
        if (bean == null) {
            ((StudyRecordView) view).showMessage("暂无内容");
            ((StudyRecordView) view).hideLoading();
            return;
        }
        if (bean.getCode() != 1) {
            ((StudyRecordView) view).showMessage(bean.getMsg());
            ((StudyRecordView) view).hideLoading();
            return;
        }
        GetTokenBean.Result result = bean.getResult();
        if (result == null) {
            ((StudyRecordView) view).showMessage("暂无内容");
            ((StudyRecordView) view).hideLoading();
            return;
        }
        ((StudyRecordView) view).showPlaybackToken(result, position);
        ((StudyRecordView) view).hideLoading();
    }

}
