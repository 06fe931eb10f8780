/*
 * Smaller version of the local error panel, with a logo, a message and a refresh button but no
 * setters for background or image. Every constructor inflates the layout into the view itself.
 * showError sets the message and refresh button and wires a click that calls the retry listener
 * and then the Sensors Data click tracker.
 */
package com.talvivel.ruidaschool.download.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 类的功能描述：小尺寸的本地请求异常
 */

public class SmallLocalErrorView extends FrameLayout {

    private ImageView logoView;
    private TextView errorMsgView;
    private TextView refreshView;

    public SmallLocalErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SmallLocalErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmallLocalErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflates a different layout into this view but looks up the same child ids as
        // LocalErrorView.
        View view = LayoutInflater.from(context).inflate(R.layout.small_local_error_view_layout, this ,true);

        logoView   = view.findViewById(R.id.local_error_view_logo_iv);
        errorMsgView = view.findViewById(R.id.local_error_view_error_msg_tv);
        refreshView = view.findViewById(R.id.local_error_view_refresh_tv);
        // Makes the panel absorb touches so the views beneath it do not receive taps.
        setClickable(true);
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void showError(String errorMsg, boolean showRefresh, String refreshMsg, final OnRetryListener retryListener) {
        errorMsgView.setText(errorMsg);
        // showRefresh can only make the button visible; false does not hide a button that is
        // already showing.
        if (showRefresh) {
            refreshView.setVisibility(VISIBLE);
        }
        // A null or empty refreshMsg keeps the current label.
        if (!TextUtils.isEmpty(refreshMsg)) {
            refreshView.setText(refreshMsg);
        }
        // Replaces any earlier listener on each call; a null retryListener still lets the click be
        // tracked.
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Separate from LocalErrorView.OnRetryListener, so a listener must implement the interface
     * that matches the view it is passed to.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
