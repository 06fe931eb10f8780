package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;

public interface KnowledgeTrainSettingsView extends LoadView {
    void showKnowledgeTrain(ObjectiveKnowledgeTrainData trainData);

    void showSettings(QuesSettings settings);

    void showError(String msg);

    void showMessage(String msg);

    /**
     * Shows the per-practice question count chosen in the count popup.
     */
    void showQuestionCountText(String text);

    /**
     * The practice settings could not be loaded.
     */
    void showSettingsError(String msg);

    /**
     * Same signature as QuesIndexCallback.onIndexChanged, declared here without extending that
     * interface.
     */
    void onIndexChanged(int index);
}
