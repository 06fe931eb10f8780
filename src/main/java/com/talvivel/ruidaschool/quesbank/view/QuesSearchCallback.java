package com.talvivel.ruidaschool.quesbank.view;

/**
 * Lets the receiver show or hide a loading state.
 */
public interface QuesSearchCallback {
    void showLoading();

    void hideLoading();
}
