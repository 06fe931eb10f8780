package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Errors and plain messages are reported through separate methods.
 */
public interface QuesErrorView extends LoadView {
    /**
     * The export is ready: link is the address of the exported document.
     */
    void showResult(String link);

    void showError(String msg);

    void showMessage(String msg);
}
