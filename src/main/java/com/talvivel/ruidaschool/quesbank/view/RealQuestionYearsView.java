/*
 * Real question years screen contract: receives the year data, an error message, or an empty
 * state.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.RealQuestionYears;

public interface RealQuestionYearsView extends LoadView {
    void showYears(RealQuestionYears questionYears);

    void showError(String msg);

    void showEmpty();
}
