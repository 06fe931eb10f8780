/*
 * Handles a list of today's live sessions and the opening of a live or recorded lecture from it,
 * reporting to a TodayLiveView. loadTodayLive asks DataRouter for today's sessions and touches the
 * view only when the reply has code 1 and a non-empty list; every other outcome is dropped without
 * feedback. openLive branches on courseType. For types 2 and 4, requestPlayToken fetches a token
 * through PlayerRepository, and its observer passes a usable result to applyToken. applyToken then
 * starts either a live class or a playback through PlaybackLauncher, chosen by the same
 * courseType.
 */
package com.talvivel.ruidaschool.study.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.views.TodayLiveView;

import java.util.List;

public class LivePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * Both conditions must hold. When offline or logged out, the method returns with no request
     * and no feedback.
     */
    public void loadTodayLive() {
        if (NetworkSettings.isConnected() && PageExtra.isLogin()) {
            DataRouter.getInstance().request(ApiRequests.getTodayLive()).subscribe(todayLiveObserver());
        }
    }

    private Observer<TodayLive> todayLiveObserver() {
        return new Observer<TodayLive>() {
            // This request shows no loading indicator; the list simply appears once data arrives.
            public void onSubscribe(Disposable disposable) {
                LivePresenter.this.addDisposable(disposable);
            }

            public void onNext(TodayLive todayLive) {
                onTodayLive(todayLive);
            }

            // Example: code 1 with two entries calls showTodayLives once. Code 1 with an empty
            // list, any other code, or a null reply leaves the view as it was.
            public void onTodayLive(TodayLive todayLive) {
                if (todayLive != null && todayLive.getCode() == 1) {
                    List<TodayLive.ResultBean> result = todayLive.getResult();
                    if (result != null && result.size() != 0) {
                        ((TodayLiveView) LivePresenter.this.view).showTodayLives(result);
                    }
                }
            }

            // Failures leave the view unchanged, just as loadTodayLive does when offline.
            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        };
    }

    /**
     * Branches on courseType. A value of 1 shows the live_is_no_open_course toast, 2 and 4 request
     * a play token, 3 shows the live_replay_is_making toast, and any other value does nothing. For
     * example, openLive(id, pkg, 4) ends in requestPlayToken and later a playback launch.
     */
    public void openLive(String lectureId, String packageId, int courseType) {
        if (courseType != 1) {
            if (courseType == 2 || courseType == 4) {
                requestPlayToken(lectureId, packageId, courseType);
                return;
            } else if (courseType == 3) {
                ToastUtil.show(this.context, getString(R.string.live_replay_is_making));
                return;
            } else {
                return;
            }
        }
        ToastUtil.show(this.context, getString(R.string.live_is_no_open_course));
    }

    /**
     * Only connectivity is checked here. The request carries lectureId and packageId, while
     * courseType stays with the observer for applyToken.
     */
    public void requestPlayToken(String lectureId, String packageId, int courseType) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(this.context, "请连接网络");
        } else {
            PlayerRepository.getInstance().request(CourseRequests.requestToken(lectureId, packageId)).subscribe(playTokenObserver(courseType));
        }
    }

    private Observer<GetTokenBean> playTokenObserver(final int courseType) {
        return new Observer<GetTokenBean>() {
            public void onSubscribe(Disposable disposable) {
                LivePresenter.this.addDisposable(disposable);
                ((TodayLiveView) LivePresenter.this.view).showLoading();
            }

            public void onNext(GetTokenBean getTokenBean) {
                onTokenResult(getTokenBean);
            }

            // A null reply, a code other than 1 and a null result each end in a message. Only a
            // code-1 reply with a result goes on to applyToken, and loading is hidden after the
            // launch call returns.
            public void onTokenResult(GetTokenBean getTokenBean) {
                if (getTokenBean == null) {
                    ((TodayLiveView) LivePresenter.this.view).showMessage("暂无内容");
                    ((TodayLiveView) LivePresenter.this.view).hideLoading();
                } else if (getTokenBean.getCode() != 1) {
                    ((TodayLiveView) LivePresenter.this.view).showMessage(getTokenBean.getMsg());
                    ((TodayLiveView) LivePresenter.this.view).hideLoading();
                } else {
                    GetTokenBean.Result result = getTokenBean.getResult();
                    if (result == null) {
                        ((TodayLiveView) LivePresenter.this.view).showMessage("暂无内容");
                        ((TodayLiveView) LivePresenter.this.view).hideLoadingState();
                        return;
                    }
                    LivePresenter.this.applyToken(result, courseType);
                    ((TodayLiveView) LivePresenter.this.view).hideLoading();
                }
            }

            public void onError(Throwable e) {
                ((TodayLiveView) LivePresenter.this.view).hideLoading();
                String message = "请求失败";
                if (e != null) {
                    message = e.getMessage();
                }
                ((TodayLiveView) LivePresenter.this.view).showMessage(message);
            }

            // Also hides loading on success, after onTokenResult has already done so.
            public void onComplete() {
                ((TodayLiveView) LivePresenter.this.view).hideLoading();
            }
        };
    }

    /**
     * A value of 2 starts a live class with the token and the image from getCwareImg, and 4 starts
     * playback with the token alone. Any other type launches nothing, including 1 and 3, which
     * openLive never routes here. result must be non-null, which onTokenResult ensures before
     * calling.
     */
    public void applyToken(GetTokenBean.Result result, int courseType) {
        if (courseType != 2) {
            if (courseType == 4) {
                PlaybackLauncher.startPlayback(this.context, result.getToken());
            }
        } else {
            PlaybackLauncher.startLiveClass(this.context, result.getToken(), result.getCwareImg());
        }
    }
}
