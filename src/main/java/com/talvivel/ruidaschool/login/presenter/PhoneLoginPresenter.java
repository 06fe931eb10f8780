/*
 * Handles the phone-number screen for SMS-code login. The send button becomes active only when the
 * field holds exactly 11 characters, either from typing through watchPhoneLength or from
 * fillPhone. gotoMessageCode opens InputMessageCodeActivity with stage "phone_login", which
 * MessageCodePresenter.verifyAndProceed handles by logging in with the code, and then closes this
 * screen.
 */
package com.talvivel.ruidaschool.login.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.activity.InputMessageCodeActivity;
import com.talvivel.ruidaschool.login.view.VerifyCodeLoginView;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;

public class PhoneLoginPresenter extends BasePresenter {
    public LoginRequestModel getLoginModel() {
        return LoginRequestModel.getInstance();
    }

    @Override
    public BaseModel createModel() {
        return getLoginModel();
    }

    /**
     * 观察手机号码长度输入
     * 长度为11位,设置按钮为被选中状态
     * 否则设置按钮为未选中状态
     */
    public void watchPhoneLength(EditText editText, TextView actionSend) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any length other than 11 turns the button off, and that includes clearing the
                // field.
                if (editable.length() != 11) {
                    actionSend.setClickable(false);
                    actionSend.setSelected(false);
                } else {
                    actionSend.setSelected(true);
                    actionSend.setClickable(true);
                }
            }
        });
    }

    /**
     * 填入手机号,如果手机号不为空且长度为11,设置按钮为选中状态
     */
    public void fillPhone(EditText editText, TextView actionSend, String phoneNumber) {
        // The button state is also set directly below, so it is right even when no watcher is
        // attached yet. If one is attached, setText triggers it too, and both give the same
        // result.
        editText.setText(phoneNumber);
        // A null or empty number is checked first, so length() is never called on null.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            actionSend.setClickable(false);
            actionSend.setSelected(false);
        } else {
            actionSend.setSelected(true);
            actionSend.setClickable(true);
        }
    }

    /**
     * 跳转到验证码页
     */
    public void gotoMessageCode(EditText editText) {
        String phoneNumber = editText.getText().toString();
        // An empty field does nothing and shows no toast; a wrong length shows one.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (phoneNumber.length() != 11) {
            ((VerifyCodeLoginView) view).showToastMessage(getString(R.string.message_code_login_activity_input_right_phone_number));
            return;
        }
        // The fixed stage "phone_login" sends the code screen into the code-login branch of
        // verifyAndProceed.
        InputMessageCodeActivity.start(context, phoneNumber, "phone_login");
        //销毁当前页面
        final Activity activity = (Activity) editText.getContext();
        if (activity != null) {
            activity.finish();
        }
    }
}
