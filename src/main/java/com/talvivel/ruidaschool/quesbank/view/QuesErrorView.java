package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Errors and plain messages are reported through separate methods.
 */
public interface QuesErrorView extends LoadView {
    void showError(String msg);

    void showMessage(String msg);
}
