/*
 * Screen contract for collected questions and their export: data arrives through showCollect and
 * showExport, failures arrive as a message through showError, and export and collect each have a
 * separate completion callback.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;

public interface QuestionCollectView extends LoadView {

    void showCollect(QuestionCollectBean collectBean);

    void showExport(QuestionExportBean.ResultBean resultBean);

    void showError(String errMsg);

    void onExportDone();

    void onCollectDone();
}
