package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * E-mail export: the SMS check dialog after the address is confirmed, the success dialog after
 * the mail is sent.
 */
public interface LoadingView extends LoadView {
    void showAccountSafeDialog();
    void showSendSuccessDialog();
}
