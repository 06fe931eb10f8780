/*
 * A two-way contract on top of LoadView. The view receives book, face, live and free course beans,
 * filter options, and loading, error, title, subtitle and empty-course states. It also answers
 * seven String getters, so a caller can read the current search text, filter, category, course,
 * area, grade and sort selections.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FaceBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseFilterBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LiveBean;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface HomeSectionView extends LoadView {

    void showBook(BookBean bookBean);

    void showFace(FaceBean faceBean);

    void showLive(LiveBean liveBean);

    void showFreeCourse(FreeCourseBean freeCourseBean);

    //获取搜索
    String getSearchText();

    //获取筛选参数
    String getFilterType();

    //获取课程分类
    String getCategoryId();

    //获取课程ID
    String getCourseId();

    //获取地点
    String getAreaId();

    //获取年级
    String getGradeId();

    //获取排序类型
    String getSortType();

    //筛选条件
    void showFilter(FreeCourseFilterBean freeCourseFilterBean);

    //加载视图
    void showLoading(boolean show);

    //错误视图
    void showError(String msg);

    //标题
    void showTitle(String title);

    //模块描述
    void showSubtitle(String subtitle);

    //课程为空
    void showCourseEmpty(String msg);

}
