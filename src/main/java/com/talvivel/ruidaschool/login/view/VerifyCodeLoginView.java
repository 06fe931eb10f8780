package com.talvivel.ruidaschool.login.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * 验证码登录输入视图回调。
 */
public interface VerifyCodeLoginView extends LoadView {
}
