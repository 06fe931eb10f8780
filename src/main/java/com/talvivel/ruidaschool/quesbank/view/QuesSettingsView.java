/*
 * Question settings screen contract: receives loaded settings, errors and plain messages, failure
 * texts, and a reset request.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;

public interface QuesSettingsView extends LoadView {
    void showSettings(QuesSettings settings);

    void showError(String msg);

    void showMessage(String msg);

    /**
     * A settings request failed; msg may be empty.
     */
    void showRequestFailure(String msg);

    /**
     * Takes no argument; the screen resets its own settings display.
     */
    void resetSettings();
}
