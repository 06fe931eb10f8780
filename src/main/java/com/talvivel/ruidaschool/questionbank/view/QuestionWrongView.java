/*
 * Screen contract for wrong-question results and their export; three default methods forward to
 * showWrongError or the inherited loading hooks, so implementers only write the abstract ones.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionWrongBean;

public interface QuestionWrongView extends LoadView {

    void showWrongExport(QuestionExportBean.ResultBean resultBean);

    void showWrongQuestions(QuestionWrongBean.ResultBean resultBean);

    void showWrongError(String errMsg);

    /**
     * Failures and errors share one display path, so overriding showWrongError changes both.
     */
    default void showWrongFailure(String errMsg) { showWrongError(errMsg); }

    /**
     * Both loading defaults reuse the inherited LoadView hooks unless overridden.
     */
    default void showWrongLoading() { showLoading(); }

    default void hideWrongLoading() { hideLoading(); }

    void onWrongExportDone();

    void onWrongResultDone();
}
