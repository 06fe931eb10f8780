/*
 * Presents course lists for a CourseListView. Three loaders query different endpoints: free
 * courses, filtered sale courses and book info. All three feed the same HomeFreeCourseBean
 * observer, which ends in showFreeCourse or showStatus. Separate loaders fetch recommended courses
 * and the query conditions for a type id, each with its own observer. The presenter also builds
 * the two sort pop-up types and keeps the latest of each in fields, so creating one dismisses the
 * other if it is showing. joinStrings comma-joins a list of strings.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.app.view.CourseListView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.common.widget.CourseSortPopView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.List;

/**
 * ClassName:CoursePresenter
 */
public class CoursePresenter extends BasePresenter<DataRouter, CourseListView> {


   /**
    * Latest pop-up from showSortPop; showNewSortPop dismisses it if it is showing.
    */
   private CourseSortPopView courseSortPopView;
   /**
    * Latest pop-up from showNewSortPop; showSortPop dismisses it if it is showing.
    */
   private CourseNewSortPopView newSortPopView;
    /**
     * Replaced by a new builder on every joinStrings call.
     */
    private StringBuilder sb;
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    /**
     * 加载课程
     */
    public void loadCourses(String pageStart, String pageEnd, String orderId, String yearId, String eduSubjectId, String classId, String tId) {

        // Offline this reports through showMessage, while loadFilteredCourses reports through
        // showStatus with true. In both cases the request is not sent.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }


        // Arguments go to getAllFreeCourseList in the same order, and the reply is handled by the
        // shared courseObserver.
        model.request(ApiRequests.getAllFreeCourseList(pageStart, pageEnd, orderId, yearId, eduSubjectId, classId, tId))
                .subscribe(courseObserver());
    }

    /**
     * Queries the filtered sale list.
     * Results go through the same observer as the other course loaders. When offline, the message
     * differs from the other loaders.
     */
    public void loadCoursesWithExtra(String pageStart, String pageEnd, String tId, String typeId, String courseType, String cityId, String tagId, String orderId){
        if (!NetworkSettings.isConnected()){
            view.showMessage("请求失败");
            return;
        }
        model.request(ApiRequests.getSaleCourseListFiltered(pageStart, pageEnd, tId, typeId, courseType, cityId, tagId, orderId))
                .subscribe(courseObserver());
    }

    /**
     * Offline it passes true as showStatus's second argument, while every failure path in
     * courseObserver passes false.
     */
    public void loadFilteredCourses(String pageStart, String pageEnd, String orderId, String tId, String eduSubjectId, String classId) {

        if (!NetworkSettings.isConnected()) {
            view.showStatus("请连接网络", true);
            return;
        }


        model.request(ApiRequests.getBookInfoList(pageStart, pageEnd, orderId, tId, eduSubjectId, classId))
                .subscribe(courseObserver());
    }

    /**
     * Shared by all three list loaders, so a successful reply reaches showFreeCourse whichever
     * loader sent the request. A new instance is made per request.
     */
    private Observer<HomeFreeCourseBean> courseObserver() {
        return new Observer<HomeFreeCourseBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                // Here loading is shown before addDisposable, the reverse of the other observers;
                // both steps run before any reply arrives.
                view.showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(HomeFreeCourseBean freeCourseBean) {
                if (freeCourseBean == null) {
                    view.showStatus("请求失败", false);
                    view.hideLoading();
                    return;
                }

                // A code other than 1 sends the server msg to showStatus with false, and the list
                // is not updated.
                if (freeCourseBean.getCode() != 1) {
                    view.showStatus(freeCourseBean.getMsg(), false);
                    view.hideLoading();
                    return;
                }

                // Code 1 with a null result only hides loading, so neither showFreeCourse nor
                // showStatus is called.
                if (freeCourseBean.getResult() == null) {
                    view.hideLoading();
                    return;
                }

                view.showFreeCourse(freeCourseBean);
                view.hideLoading();


            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                // A null Throwable falls back to getString(R.string.net_fail).
                view.showStatus(t == null ? getString(R.string.net_fail):t.getMessage(), false);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }


    /**
     * Loads one page of recommended courses. Offline it shows the connect prompt and sends
     * nothing.
     */
    public void loadRecommend(String pageStart, String pageEnd) {

        if (!NetworkSettings.isConnected()){
            view.showMessage("请连接网络");
            return;
        }
        model.request(ApiRequests.getRecommendCourse(pageStart, pageEnd))
                .subscribe(recommendObserver());
    }

    private Observer<CouserRecommendBean> recommendObserver() {
        return new Observer<CouserRecommendBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(CouserRecommendBean couserRecommendBean) {

                // A null reply shows the fixed request-failed text, and a code other than 1 shows
                // the server msg. Both paths hide loading and skip showRecommend.
                if (couserRecommendBean == null) {
                    view.hideLoading();
                    view.showMessage("请求失败");
                    return;
                }
                if (couserRecommendBean.getCode() != 1) {
                    view.hideLoading();
                    view.showMessage(couserRecommendBean.getMsg());
                    return;
                }

                view.showRecommend(couserRecommendBean);
                view.hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                view.showMessage(t == null ? "请求失败" : t.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * When offline, only a message is shown and the conditions for typeId are not requested.
     */
    public void loadCondition(String typeId) {

        // A network check runs before the request, as in the other loaders.
        if (!NetworkSettings.isConnected()){
            view.showMessage("请连接网络");
            return;
        }
        model.request(ApiRequests.getProductQueryCondition(typeId))
                .subscribe(conditionObserver());
    }

    /**
     * Shows no loading state. Only a code-1 reply with a non-null result reaches showCondition;
     * other codes and any error leave the view unchanged.
     */
    private Observer<CouserConditionBean> conditionObserver() {
        return new Observer<CouserConditionBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CouserConditionBean couserConditionBean) {
                if (couserConditionBean.getCode() == 1 && couserConditionBean.getResult() != null){
                    view.showCondition(couserConditionBean.getResult());

                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Dismisses the other pop-up type first if it is showing. It then always builds a new
     * CourseSortPopView from context, list and origin, stores it and returns it, and does not
     * display it here.
     */
    public CourseSortPopView showSortPop(RelativeLayout view, List<CouserConditionBean.ResultBean.ConditionListBean> list, TextView tv_screen, int origin) {
        if (newSortPopView!=null&&newSortPopView.isShowing()){
            newSortPopView.disPop();

        }
        courseSortPopView = new CourseSortPopView(context, list, origin);
        return courseSortPopView;

    }

    /**
     * Mirrors showSortPop for the other pop-up type. The new CourseNewSortPopView is built from
     * context and popBeans only.
     */
    public CourseNewSortPopView showNewSortPop(RelativeLayout view, List<PopBean> popBeans, int origin) {
        if (courseSortPopView!=null&&courseSortPopView.isShowing()){
            courseSortPopView.disPop();

        }
        newSortPopView = new CourseNewSortPopView(context, popBeans);
        return newSortPopView;


    }
    /**
     * Joins the items in order, with commas between them and no trailing comma. ["a","b","c"]
     * gives "a,b,c", a single item gives just that item, and an empty list gives "".
     */
    public String joinStrings(List<String> stringList) {
        sb = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            sb.append(stringList.get(i));
            //判断是否添加逗号，最后一条不添加
            if (i < stringList.size() - 1) {
                sb.append(",");
            }
        }
        //转换为string类型
        String result = sb.toString();
        return result;
    }

}
