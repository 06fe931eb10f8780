/*
 * Callback that receives the locally stored list of browsed questions, on top of the LoadView
 * calls.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerHistoryBean;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

public interface HistoryView extends LoadView {

    /**
     * 展示本地历史浏览列表
     * @param list 历史浏览列表
     */
    void showHistory(List<QuestionAnswerHistoryBean> list);
}
