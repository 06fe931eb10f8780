/*
 * Drives a course calendar screen. It fetches a lecture's schedule and, separately, a playback
 * token for a room, and sends each outcome to a CourseCalendarView. Each public load method first
 * checks connectivity, then builds a request through StudyRequestFactory, sends it through the
 * StudyDataModel singleton and subscribes a new anonymous Observer made for that call. Every
 * observer registers its Disposable with the presenter when it subscribes, then turns the reply
 * into either data for the view or an error text. Calendar replies use showLoading/hideLoading and
 * token replies use showLoadingState/hideLoadingState, so the two indicators are tracked
 * separately.
 */
package com.talvivel.ruidaschool.study.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.CourseCalendarInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.CourseCalendarView;

import java.util.List;

public class CourseCalendarPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        // Returns the same singleton as getModel, so the casts of this.model to StudyDataModel
        // below match the object supplied here.
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * When offline, the view gets both a transient message and the calendar error state, and no
     * request is made. When online, the request is built from lectureId and a fresh observer
     * handles its reply.
     */
    public void loadCourseCalendar(String lectureId) {
        if (!NetworkSettings.isConnected()) {
            ((CourseCalendarView) this.view).showMessage("请连接网络");
            ((CourseCalendarView) this.view).showCalendarError("请连接网络");
            return;
        }
        ((StudyDataModel) this.model).request(StudyRequestFactory.getNewLiveDay(lectureId)).subscribe(courseCalendarObserver());
    }

    private Observer<CourseCalendarInfo> courseCalendarObserver() {
        return new Observer<CourseCalendarInfo>() {
            public void onSubscribe(Disposable disposable) {
                // Registers the subscription with the presenter before the loading indicator
                // appears; loading then stays visible until a branch of onCalendarInfo or onError
                // hides it.
                CourseCalendarPresenter.this.addDisposable(disposable);
                ((CourseCalendarView) CourseCalendarPresenter.this.view).showLoading();
            }

            public void onNext(CourseCalendarInfo courseCalendarInfo) {
                onCalendarInfo(courseCalendarInfo);
            }

            // Three outcomes end in an error text: a null reply and a null result list show the
            // fixed placeholder, while a code other than 1 shows the server's own msg. Only code 1
            // with a non-null list reaches showCalendar, and an empty list still counts as
            // success. Each branch hides loading itself, because onComplete does nothing here.
            public void onCalendarInfo(CourseCalendarInfo courseCalendarInfo) {
                if (courseCalendarInfo == null) {
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoading();
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).showCalendarError("暂无内容");
                } else if (courseCalendarInfo.getCode().intValue() != 1) {
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoading();
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).showCalendarError(courseCalendarInfo.getMsg());
                } else {
                    List<CourseCalendarInfo.Result> result = courseCalendarInfo.getResult();
                    if (result == null) {
                        ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoading();
                        ((CourseCalendarView) CourseCalendarPresenter.this.view).showCalendarError("暂无内容");
                        return;
                    }
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).showCalendar(result);
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoading();
                }
            }

            public void onError(Throwable e) {
                ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoading();
                // The placeholder is used only when the Throwable is null; otherwise the
                // exception's message is shown, and getMessage() may itself return null.
                String message = "暂无内容";
                if (e != null) {
                    message = e.getMessage();
                }
                ((CourseCalendarView) CourseCalendarPresenter.this.view).showCalendarError(message);
            }

            // Loading was already hidden by the onNext branches, so nothing is left to do on
            // completion.
            public void onComplete() {
            }
        };
    }

    /**
     * Unlike loadCourseCalendar, the offline case only shows a toast through the presenter's
     * context and leaves the view untouched. courseType is not part of the request; it is captured
     * by the observer and handed back to playVideo along with the token.
     */
    public void loadCwareToken(String roomId, String lectureId, int courseType) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(this.context, "请连接网络");
            return;
        }
        ((StudyDataModel) this.model).request(StudyRequestFactory.getTokenByRoomId(roomId, lectureId)).subscribe(playTokenObserver(courseType));
    }

    private Observer<GetTokenBean> playTokenObserver(final int courseType) {
        return new Observer<GetTokenBean>() {
            public void onSubscribe(Disposable disposable) {
                CourseCalendarPresenter.this.addDisposable(disposable);
                ((CourseCalendarView) CourseCalendarPresenter.this.view).showLoadingState();
            }

            public void onNext(GetTokenBean getTokenBean) {
                onTokenResult(getTokenBean);
            }

            // Mirrors the calendar handling but uses showMessage instead of an error state. A null
            // reply or null result shows the placeholder, a code other than 1 shows getMsg(), and
            // only code 1 with a result calls playVideo(result, courseType).
            public void onTokenResult(GetTokenBean getTokenBean) {
                if (getTokenBean == null) {
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).showMessage("暂无内容");
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoadingState();
                } else if (getTokenBean.getCode() != 1) {
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).showMessage(getTokenBean.getMsg());
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoadingState();
                } else {
                    GetTokenBean.Result result = getTokenBean.getResult();
                    if (result == null) {
                        ((CourseCalendarView) CourseCalendarPresenter.this.view).showMessage("暂无内容");
                        ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoadingState();
                        return;
                    }
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).playVideo(result, courseType);
                    ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoadingState();
                }
            }

            public void onError(Throwable e) {
                ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoadingState();
                // When the Throwable is null, the token path falls back to a different placeholder
                // than the calendar path does.
                String message = "请求失败";
                if (e != null) {
                    message = e.getMessage();
                }
                ((CourseCalendarView) CourseCalendarPresenter.this.view).showMessage(message);
            }

            // On success hideLoadingState runs both in onTokenResult and here, so the view
            // receives it twice.
            public void onComplete() {
                ((CourseCalendarView) CourseCalendarPresenter.this.view).hideLoadingState();
            }
        };
    }
}
