/*
 * Extends LoadView with a TeacherDetailBean callback and showFollow, which reports the follow
 * state for a given teacher ID.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * TeacherDetailView
 */

public interface TeacherDetailView extends LoadView {

    void showTeacherDetail(TeacherDetailBean teacherDetailBea);

    void showFollow(String teacherId, boolean isFollow);
}
