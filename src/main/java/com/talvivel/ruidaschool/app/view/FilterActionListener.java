/*
 * Callbacks for a filter's three outcomes: confirm, reset or cancel.
 */
package com.talvivel.ruidaschool.app.view;

/**
 * FilterActionListener
 */

public interface FilterActionListener {
    void onConfirm();

    void onReset();

    void onCancel();
}
