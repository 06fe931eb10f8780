/*
 * Extends LoadView with two callbacks, one for a TeacherConditionBean and one for a
 * TeacherTeamBean, which the view receives separately.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.TeacherConditionBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherTeamBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * TeacherListView
 */

public interface TeacherListView extends LoadView {

    void showCondition(TeacherConditionBean teacherConditionBean);

    void showTeam(TeacherTeamBean teacherTeamBean);
}
