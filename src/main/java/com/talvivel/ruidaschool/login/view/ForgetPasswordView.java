package com.talvivel.ruidaschool.login.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * 忘记密码校验视图回调。
 */
public interface ForgetPasswordView extends LoadView {
}
