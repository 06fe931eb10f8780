/*
 * Drives the phone-number step that comes before code entry in the forget-password, change-phone
 * and bind-phone flows. watchPhoneLength enables the next button at exactly 11 characters.
 * nextStep checks the number again, opens InputMessageCodeActivity with the stage and closes the
 * current screen. applyStepTexts fills in the title, tip and button text for each stage.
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
import com.talvivel.ruidaschool.login.view.ForgetPasswordView;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

public class PhoneCodeStepPresenter extends BasePresenter {
    public LoginRequestModel getLoginModel() {
        return LoginRequestModel.getInstance();
    }

    @Override
    public BaseModel createModel() {
        return getLoginModel();
    }

    /**
     * 观察手机号输入长度
     */
    public void watchPhoneLength(EditText editText, TextView textView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 11 enables the button, so 10 or 12 characters both
                // disable it.
                if (editable.length() != 11) {
                    textView.setClickable(false);
                    textView.setSelected(false);
                } else {
                    textView.setSelected(true);
                    textView.setClickable(true);
                }
            }
        });
    }

    /**
     * 进入下一步
     */
    public void nextStep(EditText editText, String stage) {
        String phoneNumber = editText.getText().toString();
        // An empty field returns silently, with no toast, unlike a wrong length.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (phoneNumber.length() != 11) {
            ((ForgetPasswordView) view).showToastMessage(getString(R.string.message_code_login_activity_input_right_phone_number));
            return;
        }
        // The stage is passed on, and verifyAndProceed later uses it to pick the next action.
        InputMessageCodeActivity.start(context, phoneNumber, stage);
        //销毁当前页面
        Activity activity = (Activity) editText.getContext();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 设置界面数据
     */
    public void applyStepTexts(String stage, TextView phoneBtn, TextView tvTitle, TextView tvName) {
        // A stage not listed leaves the three views with their current text.
        switch (stage) {
            case "forget_password":
                tvTitle.setText(getString(R.string.forget_the_password));
                tvName.setText(getString(R.string.pass_the_phone_and_code_change_the_password));
                phoneBtn.setText(getString(R.string.get_the_verify_code));
                break;
            case "change_phone":
                tvTitle.setText(getString(R.string.login_change_phone));
                // The change-phone tip appends the currently bound mobile number from PageExtra to
                // the string resource.
                tvName.setText(getString(R.string.login_change_phone_bind_phone_number) + PageExtra.getMobilePhone());
                phoneBtn.setText(getString(R.string.login_change_next_step));
                break;
            case "binding_phone":
                tvTitle.setText(getString(R.string.login_bind_phone));
                tvName.setText(getString(R.string.login_bind_phone_tips));
                phoneBtn.setText(getString(R.string.login_change_next_step));
                break;
        }
    }
}
