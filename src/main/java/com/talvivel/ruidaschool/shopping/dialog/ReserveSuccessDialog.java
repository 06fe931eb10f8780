/*
 * Centered dialog of fixed size that confirms a reservation; its text gives the start time from
 * setReserveTime and a fixed line about app notifications. A select toggle can be flipped any
 * number of times. On close, the dialog dismisses and posts 0 on the EventBus under
 * "child_show_dialog_in_activity", but only if the toggle ends selected. setReserveTime has to be
 * called before the view is created, since the text is built once in initViews.
 */
package com.talvivel.ruidaschool.shopping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

public class ReserveSuccessDialog extends DialogFragment {

    private Context context;
    private TextView contentTv;
    /**
     * Only read while initViews builds the text, so changing it after the view exists does not
     * update the dialog.
     */
    private long reserveTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CenterNoWidthDialog style is applied in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CenterNoWidthDialog);
        context = getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Sets the window to 311 by 282 dp, converted to pixels by dp2px. This is done in
            // onStart, when getDialog() already returns the built dialog.
            window.setLayout(CommonUtil.dp2px(context, 311.0F), CommonUtil.dp2px(context, 282.0F));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reserve_success_pop_window_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        TextView closeTv = rootView.findViewById(R.id.reserve_success_pop_close_tv);
        contentTv = rootView.findViewById(R.id.reserve_success_pop_content_tv);
        TextView selectTv = rootView.findViewById(R.id.reserve_success_pop_select_tv);

        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the selected state; the close handler reads it later.
                selectTv.setSelected(!selectTv.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Read after dismiss, so the event goes out as the dialog closes, and only when
                // the toggle was left selected.
                if (selectTv.isSelected()) {
                    EventBus.getDefault().post(0, "child_show_dialog_in_activity");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Builds two numbered lines: "1." with the time in "yyyy.MM.dd  HH:mm:ss" form (two spaces
        // between date and time) plus a fixed suffix, then a newline and the fixed notification
        // line.
        contentTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("1.").appendStr(CommonUtil.formatTime(reserveTime, "yyyy.MM.dd  HH:mm:ss")).appendStr("开抢").appendStr("\n")
                .appendStr("2.开抢前会以APP消息的方式通知您，请及时关注哦～").build());
    }

    public void setReserveTime(long reserveTime) {
        this.reserveTime = reserveTime;
    }

    /**
     * Lifecycle overrides forward each event to the analytics fragment tracker after super.
     */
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
