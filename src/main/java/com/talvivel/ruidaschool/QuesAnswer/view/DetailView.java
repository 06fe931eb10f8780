/*
 * Callbacks for a question-answer detail screen: showing the detail, the favorite result, delete
 * success and errors. It also shows the detail with an ask-permission result paired with content
 * text.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerDetailBean;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface DetailView extends LoadView {

    /**
     * 展示问答详情
     * @param detail 问答详情
     */
    void showDetail(QuestAnswerDetailBean.ResultBean detail);


    /**
     * 收藏结果
     * @param result 收藏结果result
     */
    void setFavorite(boolean result);

    void onDeleteSuccess();

    void showError(String msg);

    void showDetailWithAnswer(AskQuestionPowerBean.ResultBean result,String content);
}
