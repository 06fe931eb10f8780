/*
 * Callback for the three payment outcomes: success, failure and cancel.
 */
package com.talvivel.ruidaschool.pay.callback;

public interface PayResultListener {
    void onPaySuccess();

    void onPayFailure();

    void onPayCancel();
}
