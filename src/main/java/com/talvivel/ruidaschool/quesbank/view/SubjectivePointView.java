/*
 * Subjective point screen contract: receives one point list result or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectivePointListInfo;

public interface SubjectivePointView extends LoadView {

    void showPointList(SubjectivePointListInfo.Result result);

    void showError(String msg);
}
