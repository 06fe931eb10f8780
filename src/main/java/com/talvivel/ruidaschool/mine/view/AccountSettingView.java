package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Account cancellation screen: bind state, SMS countdown and the logout result.
 */
public interface AccountSettingView extends LoadView {
    void showAccountInfo(String unionId, String mobileOrEmail);

    void showBindState(boolean bindMobileOrMail);

    void showError(String error);

    void onCountdownTick(String desc);

    void onCountdownFinish();

    void onLogoutSuccess();
}
