/*
 * Knowledge training screen contract: receives the training data, an error message or a plain
 * message for the user, and the range text picked in a popup.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;

public interface ObjectiveKnowledgeTrainView extends LoadView {
    void showKnowledgeTrain(ObjectiveKnowledgeTrainData trainData);

    void showError(String msg);

    void showMessage(String msg);

    /**
     * Shows the real-exam range chosen in the range popup.
     */
    void showGoldenPaperRange(String range);
}
