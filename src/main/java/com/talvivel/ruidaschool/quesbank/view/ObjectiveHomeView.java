/*
 * Objective home screen contract: receives the home data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveHomeData;

public interface ObjectiveHomeView extends LoadView {
    void showHome(ObjectiveHomeData result);

    void showError(String msg);
}
