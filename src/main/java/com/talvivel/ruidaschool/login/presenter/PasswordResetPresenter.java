/*
 * Handles the new-password screen: it checks the two typed passwords and sends an update request
 * or a find-back request depending on the stage. It also keeps a confirm button enabled only while
 * both fields contain text. Two watcher callbacks share two boolean flags, so the button state
 * depends on the last change in either field.
 */
package com.talvivel.ruidaschool.login.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.view.ModifyPasswordView;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.ForgetPassword;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;

import io.reactivex.disposables.Disposable;

public class PasswordResetPresenter extends BasePresenter {
    /**
     * These flags change only through the watchers added in watchPasswordInputs, so they start
     * false even if the fields already hold text.
     */
    private boolean firstInputFilled = false;
    private boolean secondInputFilled = false;

    public LoginRequestModel getLoginModel() {
        return LoginRequestModel.getInstance();
    }

    @Override
    public BaseModel createModel() {
        return getLoginModel();
    }

    /**
     * 重置密码提交
     */
    public void resetPassword(String phoneNumber, String password, String confirmPassword, String stage) {
        //密码6-15位
        if (!(password.length() >= 6 && password.length() <= 15 && confirmPassword.length() >= 6 && confirmPassword.length() <= 15)) {
            ((ModifyPasswordView) view).showMessage(getString(R.string.please_input_conform_to_rule__password));
            return;
        }
        // The equality check runs after the length check, so a too-short pair gets the rule
        // message, not the mismatch message.
        if (!TextUtils.equals(password, confirmPassword)) {
            ((ModifyPasswordView) view).showMessage(getString(R.string.the_two_password_inputs_are_inconsistent));
            return;
        }
        // Only confirmPassword is sent, which is safe because it equals password at this point.
        // modify_password omits the phone, while forget_password sends it. Any other stage sends
        // nothing.
        switch (stage) {
            //修改密码
            case "modify_password":
                ((LoginRequestModel) model).request(LoginRequests.updatePasswordRequest(confirmPassword))
                        .subscribe(resetPasswordObserver());
                break;
            //忘记密码
            case "forget_password":
                ((LoginRequestModel) model).request(LoginRequests.findBackPasswordRequest(phoneNumber, confirmPassword))
                        .subscribe(resetPasswordObserver());
                break;
        }
    }

    /**
     * 重置密码的观察者
     */
    private Observer<ForgetPassword> resetPasswordObserver() {
        // Loading is hidden in handleResetResult and onError, not in onComplete, which is empty.
        return new Observer<ForgetPassword>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((ModifyPasswordView) view).showLoading();
            }

            @Override
            public void onNext(ForgetPassword forgetPassword) {
                handleResetResult(forgetPassword);
            }

            @Override
            public void onError(Throwable e) {
                ((ModifyPasswordView) view).hideLoading();
                ((ModifyPasswordView) view).showMessage(e==null?"密码修改失败":e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleResetResult(ForgetPassword result) {
                ((ModifyPasswordView) view).hideLoading();
                if (result == null) {
                    ((ModifyPasswordView) view).showMessage("密码修改失败");
                } else {
                    // Only code 1 reports success and calls onPasswordModified. Otherwise the
                    // server msg is shown.
                    if (result.getCode() == 1) {
                        ((ModifyPasswordView) view).showMessage("密码修改成功,请重新登录");
                        ((ModifyPasswordView) view).onPasswordModified();
                    } else {
                        ((ModifyPasswordView) view).showMessage(result.getMsg());
                    }
                }
            }
        };
    }

    /**
     * 观察两个输入框的输入,都输入了之后激活按钮,否则禁用按钮
     */
    public void watchPasswordInputs(EditText newPasswordInput, EditText confirmPasswordInput, final TextView confirmChangeView) {
        // The first field's watcher records whether it has text and enables the button only if the
        // second flag is also set.
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty length counts. The 6-to-15 rule is checked only on submit.
                if (editable.length() > 0) {
                    firstInputFilled = true;
                    if (secondInputFilled) {
                        setButtonEnabled(true, confirmChangeView);
                    } else {
                        setButtonEnabled(false, confirmChangeView);
                    }
                } else {
                    firstInputFilled = false;
                    setButtonEnabled(false, confirmChangeView);
                }
            }
        });
        // The second watcher mirrors the first with the flags swapped, so either field can be
        // typed first.
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    secondInputFilled = true;
                    if (firstInputFilled) {
                        setButtonEnabled(true, confirmChangeView);
                    } else {
                        setButtonEnabled(false, confirmChangeView);
                    }
                } else {
                    secondInputFilled = false;
                    setButtonEnabled(false, confirmChangeView);
                }
            }
        });
    }

    /**
     * 设置按钮是否可以点击
     */
    public void setButtonEnabled(boolean isEnabled, TextView tv) {
        // Clickable and selected are always set together, so a button that looks active can also
        // be pressed.
        if (isEnabled) {
            tv.setClickable(true);
            tv.setSelected(true);
        } else {
            tv.setClickable(false);
            tv.setSelected(false);
        }
    }
}
