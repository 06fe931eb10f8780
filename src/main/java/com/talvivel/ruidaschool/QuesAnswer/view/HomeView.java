/*
 * Callbacks for the home screen: the home list, the ask-permission result, messages with a retry
 * flag, errors, and notice that a collection item was removed.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

public interface HomeView extends LoadView {

    /**
     * 展示首页列表
     * @param list 首页列表
     */
    void showHomeList(List<QuestAnswerHomeBean.ResultBean> list);

    /**
     * 展示框的权限结果
     * @param result 展示框的权限
     */
    void showAskPower(AskQuestionPowerBean.ResultBean result);

    void showMessage(String msg, boolean retry);

    void showError(String msg);

    void onCollectionRemoved();
}
