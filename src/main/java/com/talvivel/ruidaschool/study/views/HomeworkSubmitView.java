/*
 * Submission callbacks cover the homework to answer and an ask-question power result from the
 * QuesAnswer package. They also cover a submit enable toggle, success and failure signals, a load
 * error and the submit result object.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.SubmitHomeworkInfo;

/**
 * Desc 作业提交
 */

public interface HomeworkSubmitView extends LoadView {

    void showHomework(HomeworkInfo homeworkInfo);

    void showAskPower(AskQuestionPowerBean.ResultBean resultBean);

    void setSubmitEnabled(boolean isEnabled);

    void showSubmitFailure(String msg);

    void showSubmitSuccess();

    void showHomeworkError(String msg);

    void showSubmitResult(SubmitHomeworkInfo submitHomeworkInfo);
}
