package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;

/**
 * Shows settings with its own loading show and hide calls.
 */
public interface QuesSettingsApplyView extends LoadView {
    void showSettings(QuesSettings settings);

    /**
     * The practice preferences are saved: the chapter's settings are verified next.
     */
    void onPreferencesSubmitted();

    /**
     * The settings are verified: the generated paper opens.
     */
    void startTrain();

    void showLoading();

    void hideLoading();
}
