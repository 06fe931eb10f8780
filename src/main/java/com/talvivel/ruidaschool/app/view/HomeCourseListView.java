/*
 * Extends LoadView with free course and new list results plus a status and loaded flag;
 * CourseListView declares identical showFreeCourse and showStatus signatures.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.HomeNewListBean;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface HomeCourseListView extends LoadView {

    void showFreeCourse(HomeFreeCourseBean homeFreeCourseBean);

    void showNewList(HomeNewListBean homeNewListBean);

    void showStatus(String status, boolean isLoaded);
}
