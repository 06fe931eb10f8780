/*
 * Runs the screen for entering an SMS code. The count-down text also works as the resend button:
 * when idle it is enabled and selected, and while counting it is neither. Clicking it asks the
 * presenter to send a code. onCodeSent stores the returned token and starts the presenter's
 * countdown, which calls updateCountDown and then resetCountDown, while onCodeSendFailed puts the
 * button back to idle. When the code widget signals verifyNow, the presenter checks the code with
 * the stored token, the number and formType, and onVerificationPassed closes the screen.
 */
package com.talvivel.ruidaschool.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.presenter.MessageCodePresenter;
import com.talvivel.ruidaschool.login.view.MessageCodeView;
import com.talvivel.ruidaschool.login.widget.SmsVerificationPhoneCode;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class InputMessageCodeActivity extends BaseMvpActivity implements View.OnClickListener, MessageCodeView {

    private TextView countDownView;

    private String phoneNumber;
    private String formType;
    private SmsVerificationPhoneCode phoneCodeView;
    /**
     * Null until onCodeSent runs, so a verification before any successful send passes a null
     * token.
     */
    private String token;

    protected MessageCodePresenter buildPresenter() {
        return new MessageCodePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Both extras are read from the activity's own intent; either may be null.
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            formType = getIntent().getStringExtra("formType");
        }
    }

    @Override
    protected void setStatusBar(int statusColor, boolean isFullScreen, boolean isDarkFont) {
        super.setStatusBar(android.graphics.Color.TRANSPARENT, false, isDarkFont);
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        ImageView closeView = findViewById(R.id.message_code_activity_login_close_iv);
        TextView sendToView = findViewById(R.id.message_code_activity_send_to_code_subheading_tv);
        phoneCodeView = findViewById(R.id.message_code_activity_login_phone_code);
        // The code widget reports input changes to onCodeInputChanged through this callback.
        phoneCodeView.setSmsVerificationCallBack(this);
        countDownView = findViewById(R.id.message_code_activity_login_count_down_tv);
        // Starts selected, the same idle look that resetCountDown and onCodeSendFailed restore.
        countDownView.setSelected(true);

        // The number is passed through replaceRange with positions 3 and 7 and a four-star mask,
        // then appended to the send-to label.
        sendToView.setText(getString(R.string.message_code_activity_login_code_send_to_phone)
                + CommonUtil.replaceRange(phoneNumber, 3, 7, "****"));

        closeView.setOnClickListener(this);
        countDownView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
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

    public static void start(Context context, String phoneNumber, String formType) {
        // If the throttle interval has not passed, start returns without launching, so a quick
        // double tap opens only one screen.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        Intent intent = new Intent(context, InputMessageCodeActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("formType", formType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_code_activity_login_close_iv:
                finish();
                break;
            case R.id.message_code_activity_login_count_down_tv:
                ((MessageCodePresenter) presenter).sendMessageCode(phoneNumber);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        ((MessageCodePresenter) presenter).cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onCodeSent(String messageToken, String hintMessage) {
        // Kept for verifyAndProceed; each successful send replaces the previous token.
        this.token = messageToken;
        ToastUtil.showToast(this, hintMessage);
        // Disabled and unselected while counting, so it cannot be tapped again until
        // resetCountDown or a failure turns it back on.
        countDownView.setEnabled(false);
        countDownView.setSelected(false);
        ((MessageCodePresenter) presenter).startCountDown();
    }

    @Override
    public void onCodeSendFailed(String hintMessage) {
        ToastUtil.showToast(this, hintMessage);
        countDownView.setText(getString(R.string.message_code_activity_login_regain_send_code));
        countDownView.setEnabled(true);
        countDownView.setSelected(true);
    }

    @Override
    public void updateCountDown(String seconds) {
        String timeAfter = getString(R.string.message_code_activity_login_code_time_after);
        String regainSend = getString(R.string.message_code_activity_login_regain_send_code);
        // The seconds string goes first; for example, "59" followed by the time-after label and
        // then the resend label.
        countDownView.setText(seconds + timeAfter + regainSend);
    }

    @Override
    public void resetCountDown() {
        // Restores the idle state: resend text, enabled and selected, the same as after a failed
        // send.
        countDownView.setText(getResources().getString(R.string.message_code_activity_login_regain_send_code));
        countDownView.setEnabled(true);
        countDownView.setSelected(true);
    }

    @Override
    public void onCodeInputChanged(boolean verifyNow) {
        // A complete code is verified at once. The resend text follows the countdown, not the input.
        if (verifyNow) {
            ((MessageCodePresenter) presenter).verifyAndProceed(phoneCodeView.getPhoneCode(), token, phoneNumber, formType);
        }
    }

    @Override
    public void onVerificationPassed() {
        // The screen only closes here; what comes next is decided by the presenter.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_code_login_layout;
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
