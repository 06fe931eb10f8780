/*
 * Collects an email address and runs a confirm-then-send flow through SendEmailPresenter. Tapping
 * next hides the keyboard and passes the typed text with rootView to checkEmailAndConfirm. The
 * presenter answers through showAccountSafeDialog or showSendSuccessDialog. The user's choice
 * returns as an EventBus event tagged "send_user_info_to_email": 1 sends the email and 2 closes
 * the screen. The EditText is read again at each step rather than stored.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.dialog.AccountSafeBottomDialog;
import com.talvivel.ruidaschool.mine.dialog.SendUserInfoSuccessDialog;
import com.talvivel.ruidaschool.mine.presenter.SendEmailPresenter;
import com.talvivel.ruidaschool.mine.view.LoadingView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.Subscriber;

public class InputEmailActivity extends BaseMvpActivity implements View.OnClickListener, LoadingView {
    private LinearLayout rootView;
    private EditText emailEt;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }
    protected SendEmailPresenter newPresenter() {
        return new SendEmailPresenter();
    }
    @Override
    protected void initViews() {
        commonTitleView.setTitle("填写电子邮箱");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = (LinearLayout) findViewById(R.id.input_email_rootView);
        TextView nextTv = (TextView) findViewById(R.id.input_email_next_tv);
        emailEt = (EditText) findViewById(R.id.input_email_et);
        nextTv.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, InputEmailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Handles both the title bar's back arrow and the next button, then reports the click to
        // analytics whichever branch ran.
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.input_email_next_tv:
                // The keyboard is hidden first so the presenter's popup anchored on rootView is
                // not covered.
                CommonUtil.hideKeyboard(this, emailEt);
                ((SendEmailPresenter) presenter).checkEmailAndConfirm(rootView, emailEt.getText().toString());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @Override
    public void showAccountSafeDialog() {
        AccountSafeBottomDialog dialog = new AccountSafeBottomDialog();
        dialog.setCancelable(false);
        // Shown non-cancelable so the user must answer inside the dialog, which leads to the event
        // handled by sendMailToPersonalData.
        dialog.show(getSupportFragmentManager(),"");
    }

    @Override
    public void showSendSuccessDialog() {
        SendUserInfoSuccessDialog dialog = new SendUserInfoSuccessDialog();
        // Passes the address currently in the field, so the dialog shows whatever text is there
        // when it opens.
        dialog.setEmail(emailEt.getText().toString());
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(),"");
    }

    /**
     * Receives the dialog's answer over EventBus by tag. 1 sends to the typed address, 2 finishes,
     * and any other value is ignored.
     */
    @Subscriber(tag = "send_user_info_to_email")
    public void sendMailToPersonalData(int isConfirm) {
        if (isConfirm == 1) {
            ((SendEmailPresenter) presenter).sendEmail(emailEt.getText().toString());
        } else if (isConfirm == 2) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inout_email_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
