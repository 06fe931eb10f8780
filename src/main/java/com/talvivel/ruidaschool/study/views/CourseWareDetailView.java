/*
 * Detail callbacks that receive one courseware result bean, or a message with a boolean outcome
 * flag.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;

/**
 * Desc 课件详情
 */

public interface CourseWareDetailView extends LoadView {

    void showCourseWareDetail(CourseWareInfo.ResultBean courseWareInfo);

    /**
     * Carries a message and an outcome flag instead of the detail bean.
     */
    void showCourseWareDetailResult(String msg, boolean isSuccess);

}
