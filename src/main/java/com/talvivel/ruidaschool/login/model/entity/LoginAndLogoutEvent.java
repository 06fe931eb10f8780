/*
 * Event object carrying one login-or-logout flag; setLogin returns the same event so creating and
 * setting it can be chained.
 */
package com.talvivel.ruidaschool.login.model.entity;

public class LoginAndLogoutEvent {

    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public LoginAndLogoutEvent setLogin(boolean login) {
        isLogin = login;
        return this;
    }
}
