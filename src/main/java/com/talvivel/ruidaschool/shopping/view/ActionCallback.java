package com.talvivel.ruidaschool.shopping.view;

/**
 * Outcome hooks for one action. onComplete is separate from the two outcomes.
 */
public interface ActionCallback {
    void onSuccess();

    void onFailure();

    void onComplete();
}
