package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;

/**
 * Shows settings with its own loading show and hide calls.
 */
public interface QuesSettingsApplyView extends LoadView {
    void showSettings(QuesSettings settings);

    void showLoading();

    void hideLoading();
}
