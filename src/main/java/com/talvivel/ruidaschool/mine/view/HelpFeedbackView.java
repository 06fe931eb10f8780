/*
 * Receives the help and feedback entries as a list of result beans.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.HelpFeedBackBean;

import java.util.List;

public interface HelpFeedbackView extends LoadView {
    void showFeedbackHelp(List<HelpFeedBackBean.ResultBean> resultBeans);
}
