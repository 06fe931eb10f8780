/*
 * Callbacks that either deliver a HomeworkOtherInfo object or signal an empty state that has no
 * arguments.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;

public interface HomeworkOtherView extends LoadView {

    void showOtherHomework(HomeworkOtherInfo homeworkOtherInfo);

    void showOtherEmpty();

}
