/*
 * Callbacks that a confirm dialog makes when the user confirms or cancels.
 */
package com.talvivel.ruidaschool.shopping.view;

public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
