/*
 * Callbacks that AnswerPresenter uses to hand results to the answer screen: the submit result, the
 * knowledge-point list, and the text and position of a draft picked from the popup. These come on
 * top of what LoadView declares.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerSaveBean;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface AnswerView extends LoadView {

    /**
     * 展示提交结果
     * @param resultBean 提交结果
     */
    void showSubmitResult(QuestAnswerSaveBean.ResultBean resultBean);

    /**
     * 展示知识点列表
     * @param knowledgePointBean 知识点列表
     */
    void showKnowledgePoints(KnowledgePointBean knowledgePointBean);

    /**
     * 选择本地草稿
     */
    void onDraftSelected(String content,int pos);
}
