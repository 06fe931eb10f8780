/*
 * Score guess screen contract for an AI-generated paper: receives the guess result or an error
 * message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveAIPaperScoreGuessData;

public interface ObjectiveScoreGuessView extends LoadView {
    void showScoreGuess(ObjectiveAIPaperScoreGuessData result);

    void showError(String msg);
}
