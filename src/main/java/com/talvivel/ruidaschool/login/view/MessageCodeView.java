/*
 * Callbacks for the SMS code screen: send result with token, completed input, countdown ticks and
 * reset, and verification success.
 */
package com.talvivel.ruidaschool.login.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * 验证码输入与倒计时视图回调。
 */
public interface MessageCodeView extends LoadView {

    void onCodeSent(String messageToken, String hintMessage);

    void onCodeInputChanged(boolean verifyNow);

    void onCodeSendFailed(String hintMessage);

    void updateCountDown(String seconds);

    void resetCountDown();

    void onVerificationPassed();
}
