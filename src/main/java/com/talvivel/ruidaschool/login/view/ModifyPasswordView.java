/*
 * Single callback raised once the presenter reports the new password as saved.
 */
package com.talvivel.ruidaschool.login.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * 重置密码视图回调。
 */
public interface ModifyPasswordView extends LoadView {

    void onPasswordModified();
}
