/*
 * Lets a logged-in user apply to close their account after ticking an agreement and confirming
 * with a 6-character SMS code. Tapping apply opens a non-cancelable dialog whose get-code button
 * asks AccountPresenter to send a code. showAccountInfo then stores the returned requestId and
 * starts a countdown, which onCountdownTick and onCountdownFinish show on that button. Confirming
 * passes the code and requestId to verifyCode; onLogoutSuccess then clears analytics identity and
 * login state, broadcasts a logout event and returns RESULT_OK to the caller. The countdown is
 * cancelled when the dialog is dismissed and when the activity is destroyed.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.presenter.AccountPresenter;
import com.talvivel.ruidaschool.mine.view.AccountSettingView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.simple.eventbus.EventBus;

/**
 * 功能：申请账户注销
 */

public class AccountLogoutActivity extends BaseMvpActivity implements View.OnClickListener, AccountSettingView {

    private TextView logOffTv;
    /**
     * Kept so the dialog's cancel button can dismiss it; replaced each time apply is tapped.
     */
    private AlertDialog confirmDialog;
    private ImageView agreementCheckIv;
    private EditText inputCodeEt;
    /**
     * Null until the first dialog is built, which is why the presenter callbacks check it before
     * use.
     */
    private TextView getCodeTv;
    private TextView getCodeDescTv;
    /**
     * Id from the send-code response, passed back to verifyCode with the typed code. It stays null
     * if no code was requested.
     */
    private String requestId;

    /**
     * Request code 1010 lets the caller recognise the RESULT_OK that onLogoutSuccess sets.
     */
    public static void start(PersonalCenterActivity activity) {
        Intent intent = new Intent(activity, AccountLogoutActivity.class);
        activity.startActivityForResult(intent, 1010);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_logout_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    protected AccountPresenter createLogoutPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return createLogoutPresenter();
    }

    @Override
    public void showBindState(boolean showState) {

    }

    @Override
    public void showAccountInfo(String requestId,String desc) {
        // The requestId is stored in every case, but the button is disabled and the countdown
        // started only when the dialog's views exist.
        this.requestId = requestId;
        showMessage(desc);
        if (getCodeTv != null) {
            getCodeTv.setEnabled(false);
            // Enabled and selected change together in every callback that touches this button.
            getCodeTv.setSelected(false);
            ((AccountPresenter) presenter).startCountdown();
        }
    }

    @Override
    public void showError(String desc) {
        showMessage(desc);
        if (getCodeTv != null) {
            // On failure the button returns to its resend text at once, with no countdown, so the
            // user can retry.
            getCodeTv.setText(getString(R.string.message_code_activity_login_regain_send_code));
            getCodeTv.setEnabled(true);
            getCodeTv.setSelected(true);
        }
    }

    @Override
    public void onLogoutSuccess() {
        // Both analytics identities are unbound before LoginManager logs out, while PageExtra
        // still returns this user's uid and phone.
        SensorsDataAPI.sharedInstance().unbind("identity_uid", PageExtra.getUid());
        SensorsDataAPI.sharedInstance().unbind("$identity_mobile", PageExtra.getMobilePhone());
        SensorsDataAPI.sharedInstance().logout();
        LoginManager.getInstance().logout();
        // Subscribers registered for the "tag_login_and_logout" tag receive a LoginAndLogoutEvent
        // with login set to false.
        EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(false), "tag_login_and_logout");
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onCountdownTick(String desc) {
        StringBuilder builder = new StringBuilder();
        // Builds the tick value followed by two resource strings; for example, a desc of 59 is
        // followed by the "after" text and then the resend text.
        builder.append(desc).append(getString(R.string.message_code_activity_login_code_time_after)).append(getString(R.string.message_code_activity_login_regain_send_code));
        if (getCodeTv != null) {
            getCodeTv.setText(builder.toString());
        }
    }

    @Override
    public void onCountdownFinish() {
        if (getCodeTv != null) {
            getCodeTv.setText(getResources().getString(R.string.message_code_activity_login_regain_send_code));
            getCodeTv.setEnabled(true);
            getCodeTv.setSelected(true);
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("账号注销");//标题
        ImageView backIv = commonTitleView.getLeftImageView();//返回按钮
        backIv.setOnClickListener(this);
        logOffTv = findViewById(R.id.mine_apply_for_account_logout_tv);
        TextView  phoneNumberTv = findViewById(R.id.mine_apply_for_account_logout_phone_number_tv);
        TextView  agreementTv = findViewById(R.id.mine_apply_for_account_agreement_tv);
        ImageView headPortraitIv = findViewById(R.id.mine_apply_for_account_head_portrait_iv);
        agreementCheckIv = findViewById(R.id.mine_apply_for_account_agreement_selector_iv);
        logOffTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        agreementCheckIv.setOnClickListener(this);
        GlideUtil.loadCircleImage(this, headPortraitIv, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
        String mobilePhone = PageExtra.getMobilePhone();
        // The phone number is passed through CommonUtil.replaceRange with 3, 7 and "****". If the
        // end index is exclusive, 13812345678 would read 138****5678.
        phoneNumberTv.setText(StringBuilderUtil.getBuilder().appendStr(getString(R.string.mine_apply_for_account_with))
                .appendStr(CommonUtil.replaceRange(mobilePhone, 3, 7, "****"))
                .appendStr(getString(R.string.mine_apply_for_account_binding_logout)).build());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.mine_apply_for_account_logout_tv://申请注销
                /**判断是否勾选协议*/
                if (!agreementCheckIv.isSelected()) {
                    showMessage("请勾选《示例教育账号注销协议》");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View contentView = View.inflate(this, R.layout.account_logout_alert_layout, null);
                TextView cancelTv = (TextView) contentView.findViewById(R.id.account_logout_cancel_tv);
                TextView okTv = (TextView) contentView.findViewById(R.id.account_logout_ok_tv);
                // OK starts dimmed and disabled, and the watcher below enables it only at exactly
                // 6 characters. Example: 5 typed characters keep alpha at 0.3, and the sixth sets
                // it to 1.
                okTv.setAlpha(0.3f);
                okTv.setEnabled(false);
                // Each new dialog inflates fresh views and overwrites these fields, so the
                // callbacks always act on the latest dialog.
                getCodeTv = (TextView) contentView.findViewById(R.id.log_off_hint_get_code_tv);
                getCodeDescTv = (TextView) contentView.findViewById(R.id.log_off_hint_get_code_desc_tv);
                inputCodeEt = (EditText) contentView.findViewById(R.id.log_off_hint_input_code_et);
                inputCodeEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s) && s.length() == 6) {
                            okTv.setEnabled(true);
                            okTv.setAlpha(1f);
                        } else {
                            okTv.setAlpha(0.3f);
                            okTv.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                if (getCodeDescTv != null) {
                    String mobilePhone = PageExtra.getMobilePhone();
                    getCodeDescTv.setText(StringBuilderUtil.getBuilder().appendStr("验证码发送至")
                            .appendStr(CommonUtil.replaceRange(mobilePhone, 3, 7, "****"))
                            .appendStr("，请注意查收").build());
                }
                builder.setView(contentView);
                // Not cancelable, so in this code it closes only through its cancel button, which
                // triggers the dismiss listener that stops the countdown.
                builder.setCancelable(false);
                confirmDialog = builder.show();
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((AccountPresenter) presenter).cancelCountdown();//关闭计时器
                    }
                });
                // The dialog's buttons share this onClick and are handled by their own ids below.
                getCodeTv.setOnClickListener(this);
                cancelTv.setOnClickListener(this);
                okTv.setOnClickListener(this);
                break;
            case R.id.mine_apply_for_account_agreement_tv:
                CommonWebViewActivity.start(this, "http://www.edu-school.example/acthtml/agreement.html", "", true);
                break;
            case R.id.mine_apply_for_account_agreement_selector_iv:
                agreementCheckIv.setSelected(!agreementCheckIv.isSelected());
                break;
            case R.id.account_logout_cancel_tv:
                if (confirmDialog != null) confirmDialog.dismiss();
                break;
            case R.id.log_off_hint_get_code_tv:
                ((AccountPresenter) presenter).sendLoginCode(PageExtra.getMobilePhone());
                break;
            case R.id.account_logout_ok_tv:
                submitLogout();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitLogout() {
        // Does nothing on empty input; OK is enabled only at 6 characters in any case.
        if (!TextUtils.isEmpty(inputCodeEt.getText().toString())) ((AccountPresenter) presenter).verifyCode(inputCodeEt.getText().toString(),requestId);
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
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        ((AccountPresenter) presenter).cancelCountdown();//关闭计时器
        super.onDestroy();
    }
}
