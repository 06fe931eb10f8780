/*
 * Backs a PayedCourseView: it loads subject types and paged purchased-course lists, checks whether
 * a course needs an electronic signature, and runs a confirm popup for dropping a course. Each
 * load method builds a request with StudyRequestFactory, sends it through the singleton
 * StudyDataModel and subscribes a fresh Observer, which registers its Disposable and reports to
 * the view. The drop flow runs in order: showLogoutPopup changes the course-count colour, the
 * confirm button dismisses the popup and calls loadSignAgreement, and any dismissal resets the
 * colour to white. A response counts as success only when it is non-null and its code equals 1.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.CommonCourseTypeData;
import com.talvivel.ruidaschool.study.model.entity.GetCourseAgreement;
import com.talvivel.ruidaschool.study.model.entity.GetPayedCourseListData;
import com.talvivel.ruidaschool.study.model.entity.SignAgreement;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.PayedCourseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CoursePresenter extends BasePresenter{
    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }
    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * There is no connectivity check here, so the request is sent whatever the network state.
     */
    public void loadCommonCourseTypes() {
        model.request(StudyRequestFactory.getEduSubjectList())
                .subscribe(commonCourseTypeObserver());
    }

    private Observer<CommonCourseTypeData> commonCourseTypeObserver() {
        return new Observer<CommonCourseTypeData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PayedCourseView) view).showLoading();
            }

            @Override
            public void onNext(CommonCourseTypeData info) {
                // A null response, a code other than 1, or a null result list each hide loading
                // and show an error, and only the code case uses the server's msg. An empty but
                // non-null list still goes to showCourseTypes.
                if (info == null) {
                    ((PayedCourseView) view).hideLoading();
                    ((PayedCourseView) view).showRequestError("请求失败");
                    return;
                }
                if (info.getCode() != 1) {
                    ((PayedCourseView) view).hideLoading();
                    ((PayedCourseView) view).showRequestError(info.getMsg());
                    return;
                }

                List<CommonCourseTypeData.Result> result = info.getResult();
                if (result == null) {
                    ((PayedCourseView) view).hideLoading();
                    ((PayedCourseView) view).showRequestError("请求失败");
                    return;
                }
                ((PayedCourseView) view).showCourseTypes(result);
                ((PayedCourseView) view).hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((PayedCourseView) view).hideLoading();
                ((PayedCourseView) view).showRequestError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /*获取已付款课程列表*/
    public void loadPayedCourses(String subject, String isPlan, String type, String curPage) {
        // All arguments travel as strings, including curPage, and the results go to the same
        // observer that loadPayedCoursesFiltered uses.
        model.request(StudyRequestFactory.getPayedCourseList(subject, isPlan, type,curPage))
                .subscribe(payedCourseObserver());
    }

    /**
     * Same as loadPayedCourses but without a subject, using the three-argument factory overload.
     * Both share payedCourseObserver, so the view receives pages from either query through
     * showPayedCourses.
     */
    public void loadPayedCoursesFiltered(String isPlan, String type, String curPage) {
        model.request(StudyRequestFactory.getPayedCourseList(isPlan, type,curPage))
                .subscribe(payedCourseObserver());
    }


    private Observer<GetPayedCourseListData> payedCourseObserver() {
        return new Observer<GetPayedCourseListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PayedCourseView) view).showLoading();
            }

            @Override
            public void onNext(GetPayedCourseListData info) {
                // The checks match the subject-type observer: a null response or a null list shows
                // the fixed failure text, and a code other than 1 shows the server's msg.
                if (info == null) {
                    ((PayedCourseView) view).hideLoading();
                    ((PayedCourseView) view).showRequestError("请求失败");
                    return;
                }
                if (info.getCode() != 1) {
                    ((PayedCourseView) view).hideLoading();
                    ((PayedCourseView) view).showRequestError(info.getMsg());
                    return;
                }
                List<GetPayedCourseListData.ResultBean> result = info.getResult();
                if (result == null) {
                    ((PayedCourseView) view).hideLoading();
                    ((PayedCourseView) view).showRequestError("请求失败");
                    return;
                }
                ((PayedCourseView) view).showPayedCourses(result);
                ((PayedCourseView) view).hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((PayedCourseView) view).hideLoading();
                ((PayedCourseView) view).showRequestError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /*查询是否需要电子签约*/
    public void loadCourseAgreement(GetPayedCourseListData.ResultBean courseItem) {
        model.request(StudyRequestFactory.checkUserCourseSign(courseItem.getCourseID()))
                .subscribe(courseAgreementObserver(courseItem));
    }

    /**
     * courseItem is captured so that a successful check can hand both the agreement result and the
     * original course to showCourseAgreement.
     */
    private Observer<GetCourseAgreement> courseAgreementObserver(GetPayedCourseListData.ResultBean courseItem) {
        return new Observer<GetCourseAgreement>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PayedCourseView) view).showLoading();
            }

            @Override
            public void onNext(GetCourseAgreement courseAgreement) {
                ((PayedCourseView) view).hideLoading();
                // Loading is hidden before any check, so the failure branches below only need to
                // toast. Their text goes to a Toast on the presenter's context rather than to the
                // view.
                if (courseAgreement == null) {
                    ToastUtil.showToast(context,"获取是否需要签约失败");
                    return;
                }
                if (courseAgreement.getCode() != 1) {
                    ToastUtil.showToast(context,courseAgreement.getMsg());
                    return;
                }
                GetCourseAgreement.ResultBean result = courseAgreement.getResult();
                if (result == null) {
                    ToastUtil.showToast(context,"获取是否需要签约失败");
                    return;
                }
                ((PayedCourseView) view).showCourseAgreement(result,courseItem);
            }

            @Override
            public void onError(Throwable e) {
                ((PayedCourseView) view).hideLoading();
                // A null throwable falls back to the fixed failure text; otherwise the exception
                // message is toasted.
                ToastUtil.showToast(context,e==null?"获取是否需要签约失败":e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 显示退课弹窗
     */

    public void showLogoutPopup(final ViewGroup viewGroup, final String courseId) {

        // Inflating with the parent but attachToRoot set to false applies the parent's layout
        // params without adding the view to viewGroup; the popup window holds it instead.
        View popView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_log_out_course_pop_layout, viewGroup, false);
        TextView tv_logout = (TextView) popView.findViewById(R.id.study_logout_course_pop_logout_tv);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.study_logout_course_pop_cancel_tv);
        final DLPopWindow popWindow = new DLPopWindow(popView);
        // The popup is centred over viewGroup, and showCourseCount is called with
        // R.color.color_40000000 at once. The dismiss listener below is what resets it to white.
        popWindow.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);
        ((PayedCourseView) view).showCourseCount(R.color.color_40000000);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the dismiss listener then restores the count colour.
                popWindow.dismiss();
                // Reports the click to the Sensors Data auto-track analytics.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the popup and then sends the drop request for the courseId
                // captured from the caller.
                popWindow.dismiss();
                loadSignAgreement(courseId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs on every dismissal, whichever button caused it, so both paths end with the count
        // colour reset to white.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((PayedCourseView) view).showCourseCount(R.color.white);
            }
        });
    }

    /**
     * 加载退课协议
     */
    public void loadSignAgreement(String courseId) {
        // Offline, only a message is shown and no request is sent.
        if (!NetworkSettings.isConnected()) {
            ((PayedCourseView) view).showMessage("请连接网络");
            return;
        }
        // The drop request uses deleteCourseInfo, and its observer calls showEmpty on the view as
        // soon as it subscribes, before any response arrives.
        model.request(StudyRequestFactory.deleteCourseInfo(courseId))
                .subscribe(signAgreementObserver());
    }


    private Observer<SignAgreement> signAgreementObserver() {
        return new Observer<SignAgreement>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PayedCourseView) view).showEmpty();
            }

            @Override
            public void onNext(SignAgreement courseInfo) {
                // A null response or a code other than 1 only shows a message. On success the
                // result itself is shown as the message text and then showNoData is called.
                if (courseInfo == null) {
                    ((PayedCourseView) view).showMessage(getString(R.string.study_log_out_course_fail));
                    return;
                }
                if (courseInfo.getCode() != 1) {
                    ((PayedCourseView) view).showMessage(courseInfo.getMsg());
                    return;
                }
                ((PayedCourseView) view).showMessage(courseInfo.getResult());
                ((PayedCourseView) view).showNoData();
            }

            // onLoadComplete is called from both onError and onComplete, so it runs whichever way
            // the stream ends; onNext does not call it.
            @Override
            public void onError(Throwable e) {
                ((PayedCourseView) view).showMessage(e == null ? getString(R.string.study_log_out_course_fail) : e.getMessage());
                ((PayedCourseView) view).onLoadComplete();
            }

            @Override
            public void onComplete() {
                ((PayedCourseView) view).onLoadComplete();
            }
        };
    }



}
