/*
 * Error book screen contract for objective questions: receives the error book data or an error
 * message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveErrorBookData;

public interface ObjectiveErrorBookView extends LoadView {
    void showErrorBook(ObjectiveErrorBookData result);

    void showError(String msg);
}
