/*
 * Shows a centred prompt after a course purchase, with a cancel button and an open button. Both
 * buttons dismiss the dialog. The open button then starts CourseObtainActivity with the order id
 * code and open type from orderEvent. The caller supplies orderEvent through setOrderEvent, and it
 * is saved and restored with the fragment state.
 */
package com.talvivel.ruidaschool.shopping.dialog;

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
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterEventBean;
import com.talvivel.ruidaschool.study.activity.CourseObtainActivity;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * <pre>
 *     desc  :购课成功，去开通权益提示框
 * </pre>
 */

public class OpenPowerTipsDialog extends DialogFragment {
    /**
     * Set in onCreate and passed to CourseObtainActivity.start when the open button is tapped.
     */
    private Context context;
    /**
     * Set through setOrderEvent and kept across recreation. It is read only when the open button is
     * tapped, so it must be set before then, not necessarily before creation.
     */
    private OrderRegisterEventBean orderEvent;

    /**
     * A saved orderEvent is read back as a Serializable under the key "orderEvent", the same key
     * onSaveInstanceState writes, so a recreated dialog can still open the course.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CenterDialog);
        context = getContext();
        if (savedInstanceState != null) {
            orderEvent = (OrderRegisterEventBean) savedInstanceState.getSerializable("orderEvent");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("orderEvent", orderEvent);
    }

    /**
     * The layout is returned from onCreateView, inflated against container without attaching, and
     * DialogFragment places it in its dialog.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.open_power_tips_pop_window_layout, container, false);
        initViews(dialogView);
        return dialogView;
    }

    private void initViews(View view) {
        TextView mCancelTv = view.findViewById(R.id.open_power_tips_pop_cancel_tv);
        TextView mOpenTv = view.findViewById(R.id.open_power_tips_pop_open_tv);

        mCancelTv.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The dialog is dismissed first. When orderEvent is null, the tap only closes the dialog
        // and starts nothing.
        mOpenTv.setOnClickListener(v -> {
            dismiss();
            if (orderEvent != null) {
                CourseObtainActivity.start(context, true, orderEvent.getOrderIdCode(), orderEvent.getOpenType());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Passing null leaves the open button with nothing to start, so it then only dismisses.
     */
    public void setOrderEvent(OrderRegisterEventBean orderRegisterEventBean) {
        this.orderEvent = orderRegisterEventBean;
    }

    /**
     * Each lifecycle override below calls super and then forwards the event to
     * FragmentTrackHelper.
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
