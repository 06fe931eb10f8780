/*
 * Shows a phone-number login screen where every login route is gated by an agreement tick, stored
 * only as the selected flag of an ImageView. The presenter prefills the field with the number from
 * the launch intent. The get-code view sends the field to the presenter, and the password-login
 * link switches to the password screen, carrying whatever was typed. The three social icons each
 * finish this screen and open a transparent third-party login activity with a numeric type. Every
 * path through onClick reports the view to analytics, including the early returns.
 */
package com.talvivel.ruidaschool.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.helper.AgreementSpanHelper;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.login.presenter.PhoneLoginPresenter;
import com.talvivel.ruidaschool.login.view.VerifyCodeLoginView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 使用验证码登录页（手机号验证码登录）。
 *
 * <p>登录校验逻辑由 {@link PhoneLoginPresenter} 承担。
 */
public class GetVerifyCodeActivity extends BaseMvpActivity implements View.OnClickListener, VerifyCodeLoginView {

    /**
     * Read from the "phoneNumber" extra; null when that extra is absent, and handed to fillPhone
     * as is.
     */
    private String phoneNumber;

    /**
     * Its selected state is the only record of whether the agreement was accepted; onClick toggles
     * it and checks it before any code or social login.
     */
    private ImageView agreementCheckView;

    private TextView agreementView;

    private EditText phoneInput;

    private ImageView weiboLoginView;

    private ImageView wechatLoginView;

    private ImageView qqLoginView;

    protected PhoneLoginPresenter buildPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The key must match the one written in start.
        phoneNumber = intent.getStringExtra("phoneNumber");
    }

    @Override
    protected void setStatusBar(int statusColor, boolean isFullScreen, boolean isDarkFont) {
        super.setStatusBar(android.graphics.Color.TRANSPARENT, false, isDarkFont);
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        ImageView closeView = findViewById(R.id.verify_code_login_close_iv);
        TextView getCodeView = findViewById(R.id.get_the_verify_code_tv);
        TextView passwordLoginView = findViewById(R.id.verify_code_password_login_tv);
        phoneInput = findViewById(R.id.verify_code_login_input_phone_et);
        agreementView = findViewById(R.id.verify_code_agreement_tv);
        agreementCheckView = findViewById(R.id.verify_code_agreement_check_iv);
        wechatLoginView = findViewById(R.id.verify_code_wechat_login_iv);
        qqLoginView = findViewById(R.id.verify_code_qq_login_iv);
        weiboLoginView = findViewById(R.id.verify_code_weibo_login_iv);

        closeView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        passwordLoginView.setOnClickListener(this);
        agreementCheckView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        // After all listeners are set, the presenter fills the field with the launch number and
        // then starts watching its length against the get-code view.
        weiboLoginView.setOnClickListener(this);

        ((PhoneLoginPresenter) presenter).fillPhone(phoneInput, getCodeView, phoneNumber);
        ((PhoneLoginPresenter) presenter).watchPhoneLength(phoneInput, getCodeView);
    }

    @Override
    protected void initData() {
        // Builds the agreement sentence with clickable spans from the string resource.
        SpannableStringBuilder style = AgreementSpanHelper.buildLoginAgreementSpan(this,
                getString(R.string.login_agree_the_agreement));
        agreementView.setText(style, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
        // Messages from the presenter are shown as toasts.
        ToastUtil.showToast(this, message);
    }

    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, GetVerifyCodeActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_code_login_close_iv:
                finish();
                break;
            case R.id.get_the_verify_code_tv:
                // An unticked agreement stops here with a toast. The click is tracked before
                // returning, because the return skips the tracking call at the end of the method.
                if (!agreementCheckView.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ((PhoneLoginPresenter) presenter).gotoMessageCode(phoneInput);
                break;
            case R.id.verify_code_password_login_tv:
                // Passes the typed text, or an empty string if the field is null. Zero transition
                // animations make the swap instant, and finishing means Back does not return here.
                PassWordLoginActivity.start(this, phoneInput == null ? "" : phoneInput.getText().toString());
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.verify_code_agreement_check_iv:
                // Flips the tick: unselected becomes selected and selected becomes unselected.
                if (!agreementCheckView.isSelected()) {
                    agreementCheckView.setSelected(true);
                } else {
                    agreementCheckView.setSelected(false);
                }
                break;
            case R.id.verify_code_wechat_login_iv:
                if (!agreementCheckView.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // If WeChat is not installed, the screen stays open and only the click is tracked.
                if (!ShareLoginManager.getInstance().isInstalled(this, SHARE_MEDIA.WEIXIN)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // This screen is finished first, then the transparent activity is started from the
                // same context. WeChat uses type 2, QQ type 1 and Weibo type 3.
                finish();
                ThirdPartyLoginTransparentActivity.start(this, 2);
                break;
            case R.id.verify_code_qq_login_iv:
                if (!agreementCheckView.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Same agreement check and install check as WeChat, here for the QQ app.
                if (!ShareLoginManager.getInstance().isInstalled(this, SHARE_MEDIA.QQ)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                finish();
                ThirdPartyLoginTransparentActivity.start(this, 1);
                break;
            case R.id.verify_code_weibo_login_iv:
                if (!agreementCheckView.isSelected()) {
                    ToastUtil.showToast(this, "请勾选使用协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Same agreement check and install check, here for the Sina Weibo app.
                if (!ShareLoginManager.getInstance().isInstalled(this, SHARE_MEDIA.SINA)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                finish();
                ThirdPartyLoginTransparentActivity.start(this, 3);
                break;
            default:
                break;
        }

        // Reached by every case that does not return early, including unknown ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on Back only, and still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_code_login_layout;
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter; the PhoneLoginPresenter casts above rely on its type.
        return buildPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
