/*
 * Callbacks driven by DraftsPresenter. showDrafts receives the draft list and is called from the
 * DB worker thread; showAskPower receives the ask-permission check result.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDraftsBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

public interface DraftsView extends LoadView {

    /**
     * 展示草稿列表
     * @param drafts 草稿列表
     */
    void showDrafts(List<QuestionAnswerDraftsBean> drafts);

    /**
     * 展示框的权限结果
     * @param result 展示框的权限
     */
    void showAskPower(AskQuestionPowerBean.ResultBean result);
}
