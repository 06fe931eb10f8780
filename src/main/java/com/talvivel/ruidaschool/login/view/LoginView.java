/*
 * Login view callbacks: one when a login attempt begins, and one with LoginData on success.
 */
package com.talvivel.ruidaschool.login.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.login.model.entity.LoginData;

/**
 * 登录视图回调。
 */
public interface LoginView extends LoadView {

    void onLoginStarted();

    void onLoginSuccess(LoginData loginData);
}
