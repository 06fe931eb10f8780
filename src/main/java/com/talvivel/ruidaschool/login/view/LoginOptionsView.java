/*
 * View callbacks that switch between the phone-number login form and the account login form.
 */
package com.talvivel.ruidaschool.login.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface LoginOptionsView extends LoadView {

    void showPhoneLogin();

    void showAccountLogin();
}
