/*
 * Homework ranking callbacks that receive the inner Result of HomeworkRankInfo, or an error
 * message.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkRankInfo;

/**
 * Desc 作业排行
 */

public interface HomeworkRankView extends LoadView {

    void showHomeworkRank(HomeworkRankInfo.Result result);

    void showHomeworkRankError(String msg);

}
