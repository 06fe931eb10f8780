/*
 * Shows a phone-and-password login screen whose phone field is filled in from the "phoneNumber"
 * extra that start() puts on the intent. Clicks on all eight controls go through one onClick
 * switch. Password login and the three social buttons first require the agreement image to be
 * selected. Password login then hands both field texts to PhoneLoginPresenter2, while a social
 * button finishes this screen and opens ThirdPartyLoginTransparentActivity with a type number. The
 * close button, the message-code link and the back key all switch to GetVerifyCodeActivity. The
 * presenter reports back through showPhoneLogin, which closes the screen, and showAccountLogin,
 * which asks the user to change a too-simple password.
 */
package com.talvivel.ruidaschool.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.view.LoginOptionsView;
import com.talvivel.ruidaschool.login.helper.AgreementSpanHelper;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.login.presenter.PhoneLoginPresenter2;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PassWordLoginActivity extends BaseMvpActivity implements View.OnClickListener ,LoginOptionsView{
    /**
     * Filled only by handleIntent and read once in initViews to fill in the phone field, so it
     * stays null when the intent or its extra is missing.
     */
    private String phoneNumber;
    private EditText phoneEditText;
    private EditText passwordEditText;
    /**
     * Its selected state is the only record of whether the user accepted the agreement: onClick
     * toggles it and checks it before every login branch.
     */
    private ImageView agreementCheckImage;
    private RelativeLayout rootLayout;
    private TextView agreementTextView;

    @Override
    protected Presenter createPresenter() {
        // Overriding createLoginPresenter changes the presenter, but every cast of presenter in
        // this class requires the result to be a PhoneLoginPresenter2.
        return createLoginPresenter();
    }

    protected PhoneLoginPresenter2 createLoginPresenter() {
        return new PhoneLoginPresenter2();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        phoneNumber = intent.getStringExtra("phoneNumber");
    }

    @Override
    protected void setStatusBar(int color, boolean lightStatusBar, boolean hideStatusBar) {
        // The color and lightStatusBar arguments are ignored: the bar is always transparent with
        // lightStatusBar false, and only hideStatusBar is passed through.
        super.setStatusBar(Color.TRANSPARENT, false, hideStatusBar);
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        rootLayout = findViewById(R.id.password_login_root_rl);
        ImageView closeImageView = findViewById(R.id.password_login_close_iv);
        TextView passwordLoginTextView = findViewById(R.id.password_login_tv);
        TextView forgetPasswordTextView = findViewById(R.id.password_login_forget_the_password_tv);
        TextView phoneMessageCodeLoginTextView = findViewById(R.id.password_login_phone_message_code_login_tv);
        agreementTextView = findViewById(R.id.password_login_agreement_tv);
        phoneEditText = findViewById(R.id.password_login_input_phone_et);
        passwordEditText = findViewById(R.id.password_login_input_password_et);
        agreementCheckImage = findViewById(R.id.password_login_agreement_check_iv);
        ImageView wechatLoginImageView = findViewById(R.id.password_login_wechat_login_iv);
        ImageView qqLoginImageView = findViewById(R.id.password_login_qq_login_iv);
        ImageView weiboLoginImageView = findViewById(R.id.password_login_weibo_login_iv);
        // All eight controls share this activity as their listener, so onClick dispatches by view
        // id. After registration the presenter fills in the phone field and attaches input
        // watchers that are also given the login button.
        closeImageView.setOnClickListener(this);
        passwordLoginTextView.setOnClickListener(this);
        forgetPasswordTextView.setOnClickListener(this);
        phoneMessageCodeLoginTextView.setOnClickListener(this);
        agreementCheckImage.setOnClickListener(this);
        wechatLoginImageView.setOnClickListener(this);
        qqLoginImageView.setOnClickListener(this);
        weiboLoginImageView.setOnClickListener(this);
        ((PhoneLoginPresenter2) presenter).fillPhoneNumber(phoneEditText, phoneNumber);
        ((PhoneLoginPresenter2) presenter).bindInputWatchers(phoneEditText, passwordEditText, passwordLoginTextView);
    }

    @Override
    protected void initData() {
        // The agreement text is built as a spannable by AgreementSpanHelper, and setting
        // LinkMovementMethod afterwards is what lets clickable spans inside it react to taps.
        SpannableStringBuilder agreementSpanStringBuilder = AgreementSpanHelper.buildLoginAgreementSpan(this, getString(R.string.login_agree_the_agreement));
        agreementTextView.setText(agreementSpanStringBuilder, TextView.BufferType.SPANNABLE);
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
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
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_login_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static void start(Context context, String phoneNumber) {
        // The extra key must match the one handleIntent reads, or the phone field opens empty.
        Intent intent = new Intent(context, PassWordLoginActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_login_agreement_check_iv: {
                // Selected means agreed: the first tap selects the image, a second tap clears it.
                if (!agreementCheckImage.isSelected()) {
                    agreementCheckImage.setSelected(true);
                } else {
                    agreementCheckImage.setSelected(false);
                }
                break;
            }
            // The close button and the message-code link share one branch, and both leave for the
            // verify-code screen.
            case R.id.password_login_close_iv:
            case R.id.password_login_phone_message_code_login_tv: {
                navigateToVerifyCode();
                break;
            }
            case R.id.password_login_weibo_login_iv: {
                // Each social branch stops with a toast when the agreement is not selected, and
                // stops silently when ShareLoginManager reports the app is not installed.
                // Otherwise it finishes this screen before starting the transparent activity,
                // passing 3 for SINA, 2 for WEIXIN and 1 for QQ, which that activity maps back
                // through typeToMedia.
                if (!agreementCheckImage.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    break;
                }
                if (!ShareLoginManager.getInstance().isInstalled(this, SHARE_MEDIA.SINA))
                    break;
                finish();
                ThirdPartyLoginTransparentActivity.start(this, 3);
                break;
            }
            case R.id.password_login_wechat_login_iv: {
                if (!agreementCheckImage.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    break;
                }
                if (!ShareLoginManager.getInstance().isInstalled(this, SHARE_MEDIA.WEIXIN))
                    break;
                finish();
                ThirdPartyLoginTransparentActivity.start(this, 2);
                break;
            }
            case R.id.password_login_qq_login_iv: {
                if (!agreementCheckImage.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    break;
                }
                if (!ShareLoginManager.getInstance().isInstalled(this, SHARE_MEDIA.QQ))
                    break;
                finish();
                ThirdPartyLoginTransparentActivity.start(this, 1);
                break;
            }
            case R.id.password_login_forget_the_password_tv: {
                ForgetThePasswordActivity.start(this, "forget_password");
                break;
            }
            case R.id.password_login_tv: {
                // Password login has the same agreement check; the presenter receives the raw
                // field texts, which may be empty.
                if (!agreementCheckImage.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    break;
                }
                ((PhoneLoginPresenter2) presenter).login(phoneEditText.getText().toString(), passwordEditText.getText().toString());
                break;
            }
            default:
                break;
        }
        // Click tracking runs after the switch for every click, including clicks stopped early by
        // a break.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the verify-code screen and finishes this one before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToVerifyCode();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void navigateToVerifyCode() {
        // The current phone text is carried over, or an empty string if the field has not been
        // bound yet. overridePendingTransition(0, 0) suppresses the transition animation, and
        // finish() removes this screen from the back stack.
        GetVerifyCodeActivity.start(this, phoneEditText == null ? "" : phoneEditText.getText().toString());
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void showPhoneLogin() {
        // Called by the presenter and simply closes this screen.
        finish();
    }

    @Override
    public void showAccountLogin() {
        // A two-button tip is anchored on rootLayout. Confirm clears the password field and opens
        // InputMessageCodeActivity with the typed phone in "forget_password" mode, while cancel
        // runs no code.
        TipsPopHelper.getInstance().showTwoButtonTips(rootLayout, this, "提示", "系统发现当前密码过于简单，为了安全着想，需要您修改密码后登录！", "取消", "修改密码", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                passwordEditText.setText("");
                InputMessageCodeActivity.start(getContext(),
                        phoneEditText.getText().toString(), "forget_password");
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
