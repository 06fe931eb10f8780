package com.talvivel.ruidaschool.shopping.view;

/**
 * What the order page does after an action of its bottom buttons.
 */
public interface ActionCallback {
    /**
     * The order changed (cancelled): load it again.
     */
    void onRefresh();

    /**
     * The order is gone (deleted): leave its page.
     */
    void onBack();

    /**
     * Paying goes on in the cashier: close the order page.
     */
    void onClose();
}
