/*
 * Shows a bottom sheet that texts a verification code to the stored phone number and checks the
 * code the user types before the account-safety step continues. A code is sent as soon as the
 * views are built. A successful send stores the server's hash of the code and starts a 60-second
 * countdown that blocks resending. A failed send re-enables the resend label at once. The typed
 * code is salted, hashed and compared with the stored hash. On a match the sheet closes and posts
 * event 1 on the "send_user_info_to_email" tag.
 */
package com.talvivel.ruidaschool.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.login.model.entity.SendLoginMessageData;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

/**
 * @description 账号安全封装Dialog
 */
public class AccountSafeBottomDialog extends BottomSheetDialogFragment {

    /**
     * Captured once in onCreate and used for every toast and the loading dialog, so calls that
     * reach it before onCreate get null.
     */
    private Context context;

    private ImageView closeImage;

    private TextView countDownText;

    private EditText codeInput;

    /**
     * Null until the first successful send; each successful send replaces it with a newly started
     * timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Hash returned by the server for the last code sent; stays null until a send succeeds, so
     * verifyCode rejects every input before that.
     */
    private String verifyCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_account_safe_pop_window_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        closeImage = (ImageView) view.findViewById(R.id.account_safe_pop_window_close_iv);
        TextView phoneNumberText = (TextView) view.findViewById(R.id.account_safe_pop_window_send_phone_number_tv);
        countDownText = (TextView) view.findViewById(R.id.account_safe_pop_window_count_down_tv);
        TextView completeText = (TextView) view.findViewById(R.id.account_safe_pop_window_complete_tv);
        codeInput = (EditText) view.findViewById(R.id.account_safe_pop_window_input_code_et);

        //直接发送验证码
        sendVerifyCode();

        // The length check keeps the masked range 3 to 7 inside the string; shorter or empty
        // numbers leave the label as the layout set it.
        if (!TextUtils.isEmpty(PageExtra.getMobilePhone()) && PageExtra.getMobilePhone().length() > 7){
            String phoneNumber = CommonUtil.replaceRange(PageExtra.getMobilePhone(),3,7,"****");
            phoneNumberText.setText(StringBuilderUtil.getBuilder().appendStr("已发送至").appendStr(phoneNumber).build());
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The countdown label doubles as the resend button; it is only clickable while enabled,
        // which onSendCodeFailed and resetSendButton restore.
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送短信验证码
                sendVerifyCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验验证码正确性
                verifyCode(codeInput.getText().toString(),verifyCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm stays disabled until at least six characters are typed, e.g. "12345"
                // keeps it off and "123456" turns it on.
                if (s.length() >= 6) {
                    completeText.setEnabled(true);
                    completeText.setSelected(true);
                } else {
                    completeText.setEnabled(false);
                    completeText.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 网络请求发送验证码数据
     */
    public void sendVerifyCode(){
        // Without a connection no request is made and the countdown label keeps whatever state it
        // already had.
        if (!NetworkSettings.isConnected()){
            ToastUtil.show(context,"请连接网络");
            return;
        }
        LoginRequestModel.getInstance()
                .sendLoginMessage(LoginRequests.sendSmsRequest(PageExtra.getMobilePhone()))
                .subscribe(createSendCodeObserver());
    }

    /**
     * 创建获取验证码订阅事件监听
     */
    private Observer<SendLoginMessageData> createSendCodeObserver(){
        return new Observer<SendLoginMessageData>() {
            @Override
            public void onNext(SendLoginMessageData sendLoginMessageData) {
                handleResult(sendLoginMessageData);
            }

            @Override
            public void onSubscribe(Disposable d) {
                CommonUtil.showLoadingDialog(context);
            }

            // A server code other than "1" counts as failure and shows the server's own message;
            // only "1" stores the hash and starts the countdown.
            public void handleResult(SendLoginMessageData data){
                //隐藏等待圈
                CommonUtil.dismissLoadingDialog();
                // A null response falls back to the generic send-error string rather than reading
                // fields from it.
                if (data == null){
                    onSendCodeFailed(getString(R.string.message_code_login_activity_send_message_error));
                    return;
                }
                if (!TextUtils.equals(data.getCode(),"1")){
                    onSendCodeFailed(data.getMsg());
                    return;
                }
                onSendCodeSuccess(data.getCodeVerify(),getString(R.string.message_code_is_send_your_phone_success));
            }

            @Override
            public void onError(Throwable e) {
                //隐藏等待圈
                CommonUtil.dismissLoadingDialog();
                // Uses the throwable's message, or the generic error string when no throwable is
                // given.
                onSendCodeFailed(e == null ? getString(R.string.message_code_login_activity_send_message_error) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 发送验证码成功
     */
    public void onSendCodeSuccess(String hashCode,String message){
        //保存验证码
        verifyCode = hashCode;
        ToastUtil.show(context,message);
        // Disabling the label here stops resends for the whole countdown, until onFinish or
        // cancelCountDown calls resetSendButton.
        countDownText.setEnabled(false);
        countDownText.setSelected(false);
        startCountDown();
    }

    /**
     * 发送验证码失败
     */
    public void onSendCodeFailed(String message){
        ToastUtil.show(context,message);
        countDownText.setText(getString(R.string.message_code_activity_login_regain_send_code));
        countDownText.setEnabled(true);
        countDownText.setSelected(true);
    }

    /**
     * 开始计时器
     */
    public void startCountDown() {
        // The extra 500 ms makes the first tick read 60500 / 1000 = 60, so the label starts at 60s
        // instead of 59s.
        countDownTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, e.g. 59480 ms shows as 59.
                String second = String.valueOf(millisUntilFinished / 1000);
                updateCountDown(second);
            }

            @Override
            public void onFinish() {
                resetSendButton();
            }
        }.start();
    }

    /**
     * 更新倒计时文字
     */
    public void updateCountDown(String second){
        countDownText.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr(getString(R.string.message_code_activity_login_regain_send_code))
                        .appendStr("（")
                        .appendStr(second)
                        .appendStr("s）")
                        .build());
    }

    /**
     * 重置发送按钮
     */
    public void resetSendButton(){
        countDownText.setText(getResources().getString(R.string.message_code_activity_login_regain_send_code));
        countDownText.setEnabled(true);
        countDownText.setSelected(true);
    }

    /**
     * 校验验证码
     */
    public void verifyCode(String code,String hashCode){
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(context, getString(R.string.message_code_login_activity_input_right_verification_code));
            return;
        }
        //输入的验证码加盐后取哈希，与服务端返回的值比较
        String HashCode = HashUtils.hash(code + "YOUR_CODE_SALT");
        // An empty stored hash fails here even if the input is non-empty, so a code typed before
        // any successful send is always reported as wrong.
        if (TextUtils.isEmpty(hashCode) || !TextUtils.equals(HashCode, hashCode)) {
            ToastUtil.show(context, getString(R.string.message_code_login_activity_message_input_error));
            return;
        }
        // The sheet closes before the event is posted, and the posted value 1 lets receivers on
        // this tag tell it apart from the 2 that SendUserInfoSuccessDialog posts.
        dismiss();
        //通知发送用户信息到邮箱
        EventBus.getDefault().post(1,"send_user_info_to_email");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the timer here keeps ticks from updating a dismissed sheet.
        cancelCountDown();
    }

    /**
     * 中断计时器
     */
    public void cancelCountDown(){
        if (countDownTimer != null){
            // onFinish is called directly so the label is reset to its resend state before the
            // timer is stopped.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels without the reset in cancelCountDown, so no timer callback touches the views
        // after they are destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
