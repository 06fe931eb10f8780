/*
 * Screen contract for the home list result and for a state update keyed by a businessId string
 * with a deleted flag.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionHomeListBean;

public interface QuestionHomeView extends LoadView {

    void showHomeList(QuestionHomeListBean.ResultBean resultBean);

    void setHomeState(String businessId, boolean deleted);
}
