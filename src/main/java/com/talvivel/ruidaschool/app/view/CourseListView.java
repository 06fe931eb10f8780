/*
 * Extends LoadView with the results a course list receives: a recommend bean, a free course bean,
 * the list of condition ResultBeans, and a status string paired with an isLoaded flag.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

/**
 * CourseListView
 */

public interface CourseListView extends LoadView {

    void showRecommend(CouserRecommendBean couserRecommendBean);

    void showFreeCourse(HomeFreeCourseBean homeFreeCourseBean);

    void showCondition(List<CouserConditionBean.ResultBean> resultBeanList);

    void showStatus(String status, boolean isLoaded);
}
