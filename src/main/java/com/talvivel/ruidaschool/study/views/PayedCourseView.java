/*
 * Paid-course callbacks: the course list and course types, and a pay outcome with its message,
 * error code and course id. They also cover a count, messages, errors, empty and no-data states, a
 * load-complete signal and an agreement display.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.CommonCourseTypeData;
import com.talvivel.ruidaschool.study.model.entity.GetCourseAgreement;
import com.talvivel.ruidaschool.study.model.entity.GetPayedCourseListData;

import java.util.List;

public interface PayedCourseView extends LoadView {

    void showPayedCourses(List<GetPayedCourseListData.ResultBean> payedCourseList);

    void showCourseTypes(List<CommonCourseTypeData.Result> published);

    void showPayResult(String msg, int errorCode, String courseid);

    void showCourseCount(int resultcount);

    void showMessage(String msg);

    void showRequestError(String msg);

    void showEmpty();

    void onLoadComplete();

    /**
     * Passes the agreement data together with a paid-course bean, so the view receives both in one
     * call.
     */
    void showCourseAgreement(GetCourseAgreement.ResultBean data, GetPayedCourseListData.ResultBean resultBean);

    void showNoData();
}
