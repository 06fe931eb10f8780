/*
 * To-do callbacks that receive the whole HomeworkTodoList object, or an error message instead.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTodoList;

/**
 * Desc 作业待办事项
 */

public interface HomeworkTodoView extends LoadView {

    void showTodoList(HomeworkTodoList homeworkTodoList);

    void showTodoError(String message);

}
