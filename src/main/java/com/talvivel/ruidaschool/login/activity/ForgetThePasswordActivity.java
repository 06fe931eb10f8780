/*
 * Shows the first step of a phone-code flow, where the user types a phone number. handleIntent
 * stores the launch extra formType, which is used twice: the presenter uses it to fill the title,
 * subtitle and button texts in initData, and it goes to nextStep when the get-code view is
 * clicked. The presenter gets the live phone field and button, not copied text. The loading and
 * message callbacks are empty, so this screen shows nothing itself for them.
 */
package com.talvivel.ruidaschool.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.login.presenter.PhoneCodeStepPresenter;
import com.talvivel.ruidaschool.login.view.ForgetPasswordView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 忘记密码：手机号输入页。
 *
 * <p>校验逻辑由 {@link PhoneCodeStepPresenter} 承担。
 */
public class ForgetThePasswordActivity extends BaseMvpActivity implements View.OnClickListener, ForgetPasswordView {

    /**
     * Key used by both start and handleIntent; if the two ever differ, formType arrives as null.
     */
    private static final String EXTRA_FORM_TYPE = "formType";

    /**
     * Null when the launching intent has no such extra; it is passed on to the presenter
     * unchanged.
     */
    private String formType;

    private EditText phoneInput;
    private TextView getVerifyCodeView;
    private TextView titleTextView;
    private TextView subheadView;

    /**
     * createPresenter uses this factory, and every cast to PhoneCodeStepPresenter in this class
     * relies on the type it returns.
     */
    protected PhoneCodeStepPresenter buildPresenter() {
        return new PhoneCodeStepPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            formType = intent.getStringExtra(EXTRA_FORM_TYPE);
        }
    }

    @Override
    protected void setStatusBar(int statusColor, boolean isFullScreen, boolean isDarkFont) {
        // Ignores the requested colour and full-screen flag, and always asks for a transparent,
        // non-full-screen status bar while keeping the caller's font choice.
        super.setStatusBar(Color.TRANSPARENT, false, isDarkFont);
    }

    @Override
    protected void initViews() {
        // The base title view is hidden because this layout has its own close icon.
        titleView.hideView();
        ImageView closeView = findViewById(R.id.forget_the_password_close_iv);
        getVerifyCodeView = findViewById(R.id.forget_the_password_get_the_verify_code_tv);
        titleTextView = findViewById(R.id.forget_the_password_title_tv);
        subheadView = findViewById(R.id.forget_the_password_subhead_tv);
        phoneInput = findViewById(R.id.forget_the_password_input_phone_et);
        closeView.setOnClickListener(this);
        // Once both listeners are set, the presenter gets the phone field and the get-code view so
        // it can watch the typed length.
        getVerifyCodeView.setOnClickListener(this);
        ((PhoneCodeStepPresenter) presenter).watchPhoneLength(phoneInput, getVerifyCodeView);
    }

    @Override
    protected void initData() {
        ((PhoneCodeStepPresenter) presenter).applyStepTexts(formType, getVerifyCodeView, titleTextView, subheadView);
    }

    @Override
    public void onClick(View v) {
        // The close icon finishes the screen, and the get-code view hands the phone field and
        // formType to the presenter. Any other id does nothing, but the click is still reported to
        // analytics below.
        switch (v.getId()) {
            case R.id.forget_the_password_close_iv:
                finish();
                break;
            case R.id.forget_the_password_get_the_verify_code_tv:
                ((PhoneCodeStepPresenter) presenter).nextStep(phoneInput, formType);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * Launch helper; a null formType is stored as is and later reaches the presenter as null.
     */
    public static void start(Context context, String formType) {
        Intent intent = new Intent(context, ForgetThePasswordActivity.class);
        intent.putExtra(EXTRA_FORM_TYPE, formType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_the_password_layout;
    }

    /**
     * Delegates to buildPresenter, so a subclass that overrides buildPresenter changes the
     * presenter used here.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
