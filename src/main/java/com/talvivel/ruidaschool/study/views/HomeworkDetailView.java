/*
 * Homework detail callbacks cover the homework data, an enable toggle, plain messages and
 * failures, and the submit result object.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.SubmitHomeworkInfo;

/**
 * Desc 作业详情
 */

public interface HomeworkDetailView extends LoadView {

    void showHomeworkInfo(HomeworkInfo homeworkInfo);

    void setHomeworkEnabled(boolean isEnabled);

    void showHomeworkMessage(String msg);

    void showHomeworkFailure(String msg);

    /**
     * Carries no data; it only signals that the homework is done.
     */
    void showHomeworkDone();

    void showHomeworkSubmit(SubmitHomeworkInfo submitHomeworkInfo);
}
