/*
 * Teacher callbacks: a list of teacher result beans, or a message with a boolean outcome flag.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.TeacherInfo;

import java.util.List;

public interface TeacherView extends LoadView {

    void showTeachers(List<TeacherInfo.ResultBean> teacherInfos);

    void showTeacherResult(String msg, boolean isSuccess);

}
