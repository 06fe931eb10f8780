/*
 * Shows a full-size error panel with a logo, a message and an optional refresh button. Each
 * constructor inflates the layout into this view and binds the children. showError then fills in
 * the message, shows and labels the refresh button, and attaches a click handler that calls the
 * caller's retry listener and reports the click to the Sensors Data auto-track helper.
 */
package com.talvivel.ruidaschool.download.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 类的功能描述：本地请求异常提示UI
 */

public class LocalErrorView extends FrameLayout {

    private ImageView logoView;
    private RelativeLayout rootLayout;
    private TextView errorMsgView;
    private TextView refreshView;

    public LocalErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LocalErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LocalErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.local_error_view_layout, this ,true);

        logoView   = view.findViewById(R.id.local_error_view_logo_iv);
        rootLayout = view. findViewById(R.id.local_error_view_layout);
        errorMsgView = view.findViewById(R.id.local_error_view_error_msg_tv);
        refreshView = view.findViewById(R.id.local_error_view_refresh_tv);
        // Being clickable makes the panel consume touches, so taps do not reach the views beneath
        // it while it is shown.
        setClickable(true);
    }

    public void setBackground(int resId) {
        // An int overload separate from View.setBackground(Drawable); it sets the inner root
        // layout's background from a resource, not this view's.
        rootLayout.setBackgroundResource(resId);
    }

    public void setErrorImg(int resId) {
        // Does nothing if the logo view was not found during inflation.
        if (logoView != null) {
            logoView.setImageResource(resId);
        }
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void showError(String errorMsg, boolean showRefresh, String refreshMsg, final OnRetryListener retryListener) {
        errorMsgView.setText(errorMsg);
        // The refresh button is only ever shown here, never hidden, so passing false keeps
        // whatever visibility it already had.
        if (showRefresh) {
            refreshView.setVisibility(VISIBLE);
        }
        // A null or empty refreshMsg keeps the button's current text.
        if (!TextUtils.isEmpty(refreshMsg)) {
            refreshView.setText(refreshMsg);
        }
        // Each call replaces the previous listener; with a null retryListener a click is only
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

    public interface OnRetryListener {
        void onRetry();
    }
}
