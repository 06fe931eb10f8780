/*
 * Callback with a paired show notification and hide notification.
 */
package com.talvivel.ruidaschool.quesbank.view;

public interface QuesToggleCallback {

    void onShow();

    void onHide();
}
