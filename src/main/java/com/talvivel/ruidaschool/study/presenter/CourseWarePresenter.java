/*
 * A presenter for the course-ware screen that sends network requests through singleton data models
 * and passes each reply to the bound view. Each public load method checks connectivity, builds a
 * request from a factory, and subscribes a new anonymous Observer. That observer registers its
 * Disposable with the base presenter, turns on a loading indicator, and then validates the reply
 * in a fixed order: null reply, code other than 1, null result. Only a reply that passes all three
 * reaches the view's display method. Each request reports failures through its own view method, so
 * callers must match a load call with the view method that shows its outcome. The presenter also
 * shows a tips popup that dims the window while it is open.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.eqianbao.model.EsignDataModel;
import com.talvivel.ruidaschool.eqianbao.model.request.EsignRequestFactory;
import com.talvivel.ruidaschool.eqianbao.model.entity.FileDownloadUrlInfo;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.CWareContinueStudyInfo;
import com.talvivel.ruidaschool.study.model.entity.CourseStudyData;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.model.entity.PayedCourseRankInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.CourseWareView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The fields model, view and context are not declared in this class, so they are inherited from
 * the generic base presenter, which is typed here to the study model and the course-ware view.
 */
public class CourseWarePresenter extends BasePresenter<StudyDataModel, CourseWareView> {
    @Override
    public StudyDataModel createModel() {
        // The base class uses the returned instance as the model behind every model.request call
        // below, except the log submission and contract download requests.
        return StudyDataModel.getInstance();
    }

    /**
     * 查询课程包数据
     */
    public void loadCourseWareInfo(String courseId) {
        // When offline, the view gets the message and also the result call with the flag true, and
        // no request is sent. Reply failures in the observer pass false, so the view can tell
        // being offline apart from an empty or rejected reply.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            view.showCourseWareResult("\u8bf7\u8fde\u63a5\u7f51\u7edc", true);
            return;
        }

        // Subscribing starts the request at once. A new observer is built for every call, so two
        // overlapping loads never share handler state.
        Observable<CourseWareInfo> observable = model.request(StudyRequestFactory.getCourseInfo(courseId));
        observable.subscribe(createCourseWareObserver());

    }

    private Observer<CourseWareInfo> createCourseWareObserver() {
        return new Observer<CourseWareInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the disposable lets the base presenter cancel the request later. The
                // loading indicator starts before any reply arrives.
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(CourseWareInfo courseWareInfo) {
                handleCourseWareInfo(courseWareInfo);
            }

            /**
             * 处理查询课程信息数据结果
             */
            public void handleCourseWareInfo(CourseWareInfo courseWareInfo) {
                // Every early return hides the loading indicator before reporting, so no branch
                // leaves it showing. A null reply, a failure code and a null result are checked in
                // that order.
                if (courseWareInfo == null) {
                    view.hideLoading();
                    view.showCourseWareResult("\u6682\u65e0\u5185\u5bb9", false);
                    return;
                }
                // Only code 1 counts as success. For example, a reply with code 0 shows that
                // reply's own msg text with the flag false.
                if (courseWareInfo.getCode() != 1) {
                    view.hideLoading();
                    view.showCourseWareResult(courseWareInfo.getMsg(), false);
                    return;
                }
                CourseWareInfo.ResultBean result = courseWareInfo.getResult();
                if (result == null) {
                    view.hideLoading();
                    view.showCourseWareResult("\u6682\u65e0\u5185\u5bb9", false);
                    return;
                }
                view.hideLoading();
                view.showCourseWare(result);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                // A null throwable falls back to the same fixed text used for empty replies;
                // otherwise the exception's own message is shown.
                String message = throwable == null ? "\u6682\u65e0\u5185\u5bb9" : throwable.getMessage();
                view.showCourseWareResult(message, false);
            }

            // Nothing is needed here, because every path through onNext and onError already hides
            // the loading indicator.
            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 查询课件包信息
     */
    public void loadCWareInfo(String courseWareId) {
        // loadContinueStudy and loadCourseStudyData also report being offline through
        // showLoadResult, even though their observers report reply failures through showLoadError
        // and showWarning.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            view.showLoadResult("\u8bf7\u8fde\u63a5\u7f51\u7edc", true);
            return;
        }
        Observable<GetCWareInfo> observable = model.request(StudyRequestFactory.getCwareInfo(courseWareId));
        observable.subscribe(createCWareObserver());
    }

    private Observer<GetCWareInfo> createCWareObserver() {
        return new Observer<GetCWareInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(GetCWareInfo getCWareInfo) {
                handleCWareInfo(getCWareInfo);
            }

            public void handleCWareInfo(GetCWareInfo getCWareInfo) {
                if (getCWareInfo == null) {
                    view.hideLoading();
                    view.showLoadResult("\u6682\u65e0\u5185\u5bb9", false);
                    return;
                }
                if (getCWareInfo.getCode() != 1) {
                    view.hideLoading();
                    view.showLoadResult(getCWareInfo.getMsg(), false);
                    return;
                }
                // The list is checked only for null, so an empty list still reaches
                // showCourseWareList as a normal result.
                List<GetCWareInfo.ResultBean> result = getCWareInfo.getResult();
                if (result == null) {
                    view.hideLoading();
                    view.showLoadResult("\u6682\u65e0\u5185\u5bb9", false);
                    return;
                }
                // Here the list is shown before the loading indicator is hidden, the reverse of
                // the course-info handler.
                view.showCourseWareList(result);
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                String message = throwable == null ? "\u6682\u65e0\u5185\u5bb9" : throwable.getMessage();
                view.showLoadResult(message, false);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 继续学习
     */
    public void loadContinueStudy(String courseId) {
        // Being offline goes to showLoadResult with the flag true, while every reply failure for
        // this request goes to showLoadError.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            view.showLoadResult("\u8bf7\u8fde\u63a5\u7f51\u7edc", true);
            return;
        }
        Observable<CWareContinueStudyInfo> observable = model.request(StudyRequestFactory.getContinueLearningInfo(courseId));
        observable.subscribe(createContinueStudyObserver());
    }

    private Observer<CWareContinueStudyInfo> createContinueStudyObserver() {
        return new Observer<CWareContinueStudyInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(CWareContinueStudyInfo cWareContinueStudyInfo) {
                handleContinueStudy(cWareContinueStudyInfo);
            }

            // Uses the same three-step validation as the other handlers, but every failure is
            // reported through showLoadError, which takes no flag.
            public void handleContinueStudy(CWareContinueStudyInfo cWareContinueStudyInfo) {
                if (cWareContinueStudyInfo == null) {
                    view.hideLoading();
                    view.showLoadError("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                if (cWareContinueStudyInfo.getCode() != 1) {
                    view.hideLoading();
                    view.showLoadError(cWareContinueStudyInfo.getMsg());
                    return;
                }
                CWareContinueStudyInfo.Result result = cWareContinueStudyInfo.getResult();
                if (result == null) {
                    view.hideLoading();
                    view.showLoadError("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                view.showContinueStudy(result);
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                String message = throwable == null ? "\u6682\u65e0\u5185\u5bb9" : throwable.getMessage();
                view.showLoadError(message);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 查询学习报告数据
     */
    public void loadCourseStudyData(String courseId, int cwareId) {
        // The int cwareId goes to the factory unchanged, alongside the String courseId.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            view.showLoadResult("\u8bf7\u8fde\u63a5\u7f51\u7edc", true);
            return;
        }
        Observable<CourseStudyData> observable = model.request(StudyRequestFactory.getLearningDataInfo(courseId, cwareId));
        observable.subscribe(createCourseStudyObserver());
    }

    private Observer<CourseStudyData> createCourseStudyObserver() {
        return new Observer<CourseStudyData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(CourseStudyData courseStudyData) {
                handleCourseStudyData(courseStudyData);
            }

            // Every failure for the study report is shown as a warning, whether it is a null
            // reply, a failure code or a null result.
            public void handleCourseStudyData(CourseStudyData studyData) {
                if (studyData == null) {
                    view.hideLoading();
                    view.showWarning("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                if (studyData.getCode() != 1) {
                    view.hideLoading();
                    view.showWarning(studyData.getMsg());
                    return;
                }
                CourseStudyData.Result result = studyData.getResult();
                if (result == null) {
                    view.hideLoading();
                    view.showWarning("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                view.showStudyData(result);
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                String message = throwable == null ? "\u6682\u65e0\u5185\u5bb9" : throwable.getMessage();
                view.showWarning(message);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 付费课程学习排名
     */
    public void loadPayedCourseRank(String courseId, int cwareId) {
        // For this request, the offline message goes through showSaveResult, the same method that
        // reports every reply failure below.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            view.showSaveResult("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            return;
        }
        // The factory takes the courseware id as a String, so String.valueOf turns an int such as
        // 42 into "42".
        Observable<PayedCourseRankInfo> observable = model.request(StudyRequestFactory.getPayedCourseAuthorityRanking(courseId, String.valueOf(cwareId)));
        observable.subscribe(createPayedRankObserver());
    }

    private Observer<PayedCourseRankInfo> createPayedRankObserver() {
        return new Observer<PayedCourseRankInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(PayedCourseRankInfo payedCourseRankInfo) {
                handlePayedCourseRank(payedCourseRankInfo);
            }

            public void handlePayedCourseRank(PayedCourseRankInfo payedCourseRankInfo) {
                if (payedCourseRankInfo == null) {
                    view.hideLoading();
                    view.showSaveResult("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                if (payedCourseRankInfo.getCode() != 1) {
                    view.hideLoading();
                    view.showSaveResult(payedCourseRankInfo.getMsg());
                    return;
                }
                PayedCourseRankInfo.Result result = payedCourseRankInfo.getResult();
                if (result == null) {
                    view.hideLoading();
                    view.showSaveResult("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                view.showPayedCourseRank(result);
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                String msg = throwable == null ? "\u6682\u65e0\u5185\u5bb9" : throwable.getMessage();
                view.showSaveResult(msg);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 获取播放凭证
     */
    public void loadPlayToken(String videoId, String cwareId, int playPos) {
        // When offline, only a toast is shown, using the inherited context instead of the view,
        // and no loading state is touched.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
            return;
        }
        // playPos is not part of the request; it is held by the observer and handed back to the
        // view together with the token.
        Observable<GetTokenBean> observable = model.request(StudyRequestFactory.getTokenByRoomId(videoId, cwareId));
        observable.subscribe(createTokenObserver(playPos));
    }

    /**
     * playPos is captured by the anonymous observer, so each token request keeps its own position.
     */
    private Observer<GetTokenBean> createTokenObserver(int playPos) {
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                // This request uses the showLoadingState/hideLoadingState pair rather than
                // showLoading, as the contract download does.
                view.showLoadingState();
            }

            @Override
            public void onNext(GetTokenBean getTokenBean) {
                handleTokenBean(getTokenBean);
            }

            public void handleTokenBean(GetTokenBean getTokenBean) {
                if (getTokenBean == null) {
                    view.showMessage("\u6682\u65e0\u5185\u5bb9");
                    view.hideLoadingState();
                    return;
                }
                if (getTokenBean.getCode() != 1) {
                    view.showMessage(getTokenBean.getMsg());
                    view.hideLoadingState();
                    return;
                }
                GetTokenBean.Result result = getTokenBean.getResult();
                if (result == null) {
                    view.showMessage("\u6682\u65e0\u5185\u5bb9");
                    view.hideLoadingState();
                    return;
                }
                // The token result and the captured position go to the view together; for example,
                // loadPlayToken(v, c, 30) ends in playCourseWare(result, 30).
                view.playCourseWare(result, playPos);
                view.hideLoadingState();
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoadingState();
                // A null throwable falls back to a different fixed text from the one the other
                // observers use.
                String msg = throwable == null ? "\u8bf7\u6c42\u5931\u8d25" : throwable.getMessage();
                view.showMessage(msg);
            }

            @Override
            public void onComplete() {
                // hideLoadingState also runs here, so after a normal reply it is called twice:
                // once in onNext and once on completion.
                view.hideLoadingState();
            }
        };
    }

    /**
     * 提交学习记录
     */
    public void submitStudyLog(String log) {
        // When offline, the log is dropped without any message or retry.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        // This request goes through DataRouter and ApiRequests instead of the presenter's study
        // model.
        DataRouter dataRouter = DataRouter.getInstance();
        Observable<BaseBean> observable = dataRouter.request(ApiRequests.addCourseInfo(log));
        observable.subscribe(createSubmitObserver());
    }

    private Observer<BaseBean> createSubmitObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Only the disposable is registered; no loading indicator is shown, so the
                // submission runs unseen by the user.
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleBaseBean(baseBean);
            }

            // The reply is ignored, so the view never learns whether the log was accepted.
            public void handleBaseBean(BaseBean baseBean) {
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 学习数据提示弹窗
     */
    public void showStudyTipsPopup(ViewGroup parent) {
        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.course_info_study_data_tips_pop_layout, parent, false);
        // okTextView is looked up in the inflated content so that its click can dismiss the popup.
        final TextView okTextView = contentView.findViewById(R.id.study_report_tips_pop_ok_tv);
        final TextView tipsTextView = contentView.findViewById(R.id.tips_tv);

        // The popup is given a fixed width and height, then shown centred over the parent.
        final DLPopWindow popupWindow = new DLPopWindow(contentView, 311, 292);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The window is dimmed to half opacity while the popup is open. The dismiss listener below
        // restores it to 1.0 whatever closes the popup.
        WindowAlphaUtil.setWindowAlpha(parent.getContext(), 0.5f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(parent.getContext(), 1.0f);
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener, which restores the window alpha; the
                // click is then reported to the analytics helper.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 文件下载链接
     */
    public void downloadContract(String contractNo) {
        // The request goes through the e-sign data model instead of the study model, and no
        // connectivity check comes first.
        EsignDataModel instance = EsignDataModel.getInstance();
        Observable<FileDownloadUrlInfo> observable = instance.request(EsignRequestFactory.createDownloadRequest(contractNo));
        observable.subscribe(createDownloadUrlObserver());

    }

    private Observer<FileDownloadUrlInfo> createDownloadUrlObserver() {
        return new Observer<FileDownloadUrlInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoadingState();
            }

            @Override
            public void onNext(FileDownloadUrlInfo fileDownloadUrlInfo) {
                handleDownloadUrl(fileDownloadUrlInfo);
            }

            public void handleDownloadUrl(FileDownloadUrlInfo fileDownloadUrlInfo) {
                // The loading state is cleared first, so every outcome of the reply leaves it
                // hidden.
                view.hideLoadingState();
                if (fileDownloadUrlInfo.getCode() != 1) {
                    view.showMessage(fileDownloadUrlInfo.getMsg());
                    return;
                }
                FileDownloadUrlInfo.Result result = fileDownloadUrlInfo.getResult();
                if (result == null) {
                    view.showMessage("\u83b7\u53d6\u5408\u540c\u94fe\u63a5\u5931\u8d25,\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                // Only the download URL string from the result is passed to the view.
                view.showDownloadResult(result.getDownloadUrl());
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoadingState();
                // The exception's message is shown after the loading state is cleared.
                view.showMessage(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
