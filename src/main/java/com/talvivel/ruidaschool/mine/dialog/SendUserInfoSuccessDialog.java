/*
 * Shows a centered notice naming the email address the user's information was sent to, with a
 * close action. The caller must pass the address through setEmail before the view is created,
 * because initViews reads the field only once while building the text. Closing the notice
 * dismisses it and posts value 2 on the same "send_user_info_to_email" tag that
 * AccountSafeBottomDialog uses with value 1, so one subscriber can tell the two steps apart.
 */
package com.talvivel.ruidaschool.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

/**
 * @description 请求信息已发送弹窗
 */
public class SendUserInfoSuccessDialog extends DialogFragment {

    private Context context;
    private String email;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.CenterDialog);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.show_send_user_info_success_pop_window_layout, container, false);
         initViews(view);
         return view;
    }

    private void initViews(View view) {
        TextView emailText = (TextView) view.findViewById(R.id.send_user_info_success_pop_email_tv);
        TextView closeText = (TextView) view.findViewById(R.id.send_user_info_success_pop_close_tv);
        // Builds a two-line message with the address on the first line; later calls to setEmail do
        // not change text already shown.
        emailText.setText(StringBuilderUtil.getBuilder().appendStr("请至邮箱").appendStr(email).appendStr("\n").appendStr("进行查收~").build());
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Posted after dismiss so the receiver reacts once the notice is already closing.
                EventBus.getDefault().post(2,"send_user_info_to_email");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only stores the value; it takes effect the next time the view is inflated.
     */
    public void setEmail(String newEmail){
        email = newEmail;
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
