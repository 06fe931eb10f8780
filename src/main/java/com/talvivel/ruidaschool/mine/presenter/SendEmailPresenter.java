/*
 * Runs the email-sending flow for personal data: validate the address, confirm it in a popup, then
 * send. checkEmailAndConfirm rejects blank addresses and those without '@' before opening the
 * confirmation. Confirming does not send; it only asks the view for the account-safety dialog.
 * sendEmail is a separate entry point that this class never calls itself; it shows loading on
 * subscribe and hides it when a response or error arrives.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.SendEmailBean;
import com.talvivel.ruidaschool.mine.view.LoadingView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.shopping.widget.ConfirmPopWindowHelper;

import io.reactivex.disposables.Disposable;

/**
 * 发送电子邮件
 */

public class SendEmailPresenter extends BasePresenter<MineDataLoader, LoadingView> {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    // 检测邮箱地址是否正确，并显示确认弹出框
    public void checkEmailAndConfirm(ViewGroup parent, String email) {
        // Validation is minimal: non-empty and containing '@'. For example, "a@" passes and
        // reaches the dialog, while "abc" stops at the second check.
        if (TextUtils.isEmpty(email)) {
            view.showMessage("");
            return;
        }
        if (!email.contains("@")) {
            view.showMessage("");
            return;
        }

        showEmailConfirmDialog(parent, email);
    }

    // 显示邮箱地址确认弹出框
    public void showEmailConfirmDialog(ViewGroup parent, final String email) {
        // The message has a fixed header line, the email, a blank line, and a warning that the
        // address cannot be changed after submission.
        String msg = StringBuilderUtil
                .getBuilder()
                .appendStr("文件发送至：\n")
                .appendStr(email)
                .appendStr("\n\n")
                .appendStr("涉及到个人隐私信息，请确认邮箱是否正确，提交后不可更改")
                .build();
        ConfirmPopWindowHelper.getInstance().showTwoButtonPop(parent, context,
                "确认邮箱地址", msg, "","",
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Confirming the address only opens the account-safety dialog; the request
                        // itself is sent by sendEmail.
                        view.showAccountSafeDialog();
                    }
                });
    }

    /**
     * 接口： 发送电子邮件
     */
    public void sendEmail(String email){
        // Offline reports a message and returns before loading is shown.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("");
            return;
        }
        model.request(MineApi.sendMailToPersonalData(email))
                .subscribe(createSendEmailObserver());
    }

    private Observer<SendEmailBean> createSendEmailObserver(){
        return new Observer<SendEmailBean>(){

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // Loading is shown only once the request is subscribed.
                view.showLoading();
            }

            @Override
            public void onNext(SendEmailBean sendEmailBean) {
                handleSendEmail(sendEmailBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors hide loading and show the throwable's message.
                view.hideLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleSendEmail(SendEmailBean sendEmailBean) {
        // Loading is hidden before branching, so both outcomes clear it. Only code 1 opens the
        // success dialog; any other code shows the response msg.
        view.hideLoading();
        if (sendEmailBean.getCode()!= 1){
            view.showMessage(sendEmailBean.getMsg());
        }else {
            view.showSendSuccessDialog();
        }
    }
}
