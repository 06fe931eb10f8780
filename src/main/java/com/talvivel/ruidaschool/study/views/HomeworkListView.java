/*
 * Homework list callbacks: the full list object, a top-section result bean, or an error message.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTopInfo;

/**
 * Desc 作业列表
 */

public interface HomeworkListView extends LoadView {

    void showHomeworkList(HomeworkListInfo homeworkListInfo);

    /**
     * Receives the inner Result of HomeworkTopInfo rather than the wrapper object.
     */
    void showHomeworkTop(HomeworkTopInfo.Result resultBean);

    void showHomeworkListError(String message);

}
