package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Declares dialog-style loading of its own alongside LoadView's loading methods.
 */
public interface AccountSettingView extends LoadView {
    void showAccountInfo(String unionId, String mobileOrEmail);

    void showBindState(boolean bindMobileOrMail);

    void showError(String error);

    void showNotice(String message);

    void showLoadingDialog();

    void hideLoadingDialog();
}
