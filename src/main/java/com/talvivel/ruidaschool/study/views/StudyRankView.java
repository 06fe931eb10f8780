/*
 * Study rank callbacks that receive the inner Result of StudyRankListData, or an error message.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.StudyRankListData;

/**
 * Desc 加载学习排名
 */

public interface StudyRankView extends LoadView {

    void showStudyRank(StudyRankListData.Result result);

    void showRankError(String msg);

}
