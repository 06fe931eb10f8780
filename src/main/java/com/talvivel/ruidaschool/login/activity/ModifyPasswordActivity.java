/*
 * Shows a screen where a new password is typed twice and submitted for the phone number passed at
 * launch. The presenter watches both fields and the confirm view. On confirm it receives the
 * number, both raw texts and fromType. When it reports success through onPasswordModified, the
 * current login is cleared and the screen closes. Unlike the sibling screens, it returns a null
 * title view.
 */
package com.talvivel.ruidaschool.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.presenter.PasswordResetPresenter;
import com.talvivel.ruidaschool.login.view.ModifyPasswordView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 忘记密码修改密码页。
 *
 * <p>重置密码校验与提交逻辑由 {@link PasswordResetPresenter} 承担。
 */
public class ModifyPasswordActivity extends BaseMvpActivity implements View.OnClickListener, ModifyPasswordView {

    /**
     * Key "fromType" is used only by start and handleIntent here; callers must launch through
     * start for fromType to arrive.
     */
    private static final String EXTRA_FROM_TYPE = "fromType";

    /**
     * 来源页类型。
     */
    private String fromType;

    /**
     * Null if the extra is missing; passed to resetPassword as is.
     */
    private String phoneNumber;

    private EditText newPasswordInput;

    private EditText confirmPasswordInput;

    protected PasswordResetPresenter buildPresenter() {
        return new PasswordResetPresenter();
    }

    @Override
    protected void setStatusBar(int statusColor, boolean isFullScreen, boolean isDarkFont) {
        // Always a transparent, non-full-screen status bar, whatever colour was requested.
        super.setStatusBar(android.graphics.Color.TRANSPARENT, false, isDarkFont);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            fromType = getIntent().getStringExtra(EXTRA_FROM_TYPE);
        }
    }

    @Override
    protected void initViews() {
        ImageView closeView = findViewById(R.id.modify_pass_word_close_iv);
        closeView.setOnClickListener(this);
        newPasswordInput = findViewById(R.id.modify_password_input_new_password_et);
        confirmPasswordInput = findViewById(R.id.modify_password_input_again_new_password_et);
        // The presenter gets both fields and the confirm view before the click listener is
        // attached.
        TextView confirmChangeView = findViewById(R.id.modify_password_confirm_change_tv);
        ((PasswordResetPresenter) presenter).watchPasswordInputs(newPasswordInput, confirmPasswordInput, confirmChangeView);
        confirmChangeView.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_pass_word_close_iv:
                finish();
                break;
            // Both texts are sent raw; this screen does not compare them or check them for empty
            // values, and leaves that to resetPassword.
            case R.id.modify_password_confirm_change_tv:
                ((PasswordResetPresenter) presenter).resetPassword(phoneNumber,
                        newPasswordInput.getText().toString(),
                        confirmPasswordInput.getText().toString(),
                        fromType);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Launch helper; writes the number under "phoneNumber" and fromType under the shared key.
     */
    public static void start(Context context, String phoneNumber, String fromType) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        context.startActivity(intent);
    }

    @Override
    public void onPasswordModified() {
        // Logs out before finishing, so the old session is cleared once the password has changed.
        LoginManager.getInstance().logout();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password_layout;
    }

    /**
     * Returns no title view for this screen; the layout has its own close icon.
     */
    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter; the PasswordResetPresenter cast in onClick relies on its
        // type.
        return buildPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
