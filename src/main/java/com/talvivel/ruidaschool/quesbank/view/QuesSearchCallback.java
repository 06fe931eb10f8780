package com.talvivel.ruidaschool.quesbank.view;

/**
 * Answer timer of a paper title bar: one call a second while the paper is timed, and one when the
 * countdown has run out and the paper is to be submitted.
 */
public interface QuesSearchCallback {
    void onTimerTick();

    void onTimeUp();
}
