/*
 * Screen contract that takes a PaperOtherValue result for display and can be told to dismiss;
 * PaperResultView uses the same result type.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;

public interface PaperOtherView extends LoadView {

    void showPaperOther(PaperOtherValue.Result result);

    void dismissOther();
}
