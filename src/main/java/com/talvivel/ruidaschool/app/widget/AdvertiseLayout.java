/*
 * Shows a web-page advertisement inside this frame, with a skip control and a click area laid over
 * it from an inflated layout. The host calls setAdvertiseView with a URL to start loading and show
 * the overlay, updates the skip countdown text through setTimerTv, and calls releaseWeb when
 * finished. Events go out through the FilterActionListener: a skip tap calls onConfirm, a tap on
 * the ad area calls onReset, and the start of display calls onCancel.
 */
package com.talvivel.ruidaschool.app.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.FilterActionListener;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 广告view
 */
public class AdvertiseLayout extends FrameLayout {

    private Context mContext;
    private View advertiseView;
    private TextView mClickView;
    private LinearLayout mJumpLayout;
    private TextView mTvJump;
    private FilterActionListener onAdvertiseViewListener;
    private AgentWeb agentWeb;

    public AdvertiseLayout(Context context) {
        super(context);
        initView(context);

    }

    public AdvertiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public AdvertiseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public void initView(Context context) {

        this.mContext = context;
        // Inflated without being attached, so nothing appears until setAdvertiseView adds it; the
        // child views are looked up now so that later calls can use them.
        advertiseView = LayoutInflater.from(context).inflate(R.layout.advertise_layout, this, false);
        mJumpLayout = advertiseView.findViewById(R.id.advertise_jump_layout);
        mTvJump = advertiseView.findViewById(R.id.advertise_jump_timer_tv);
        mClickView = advertiseView.findViewById(R.id.advertise_click_view);
        // The click area stays hidden until the page finishes loading, so taps before then cannot
        // report onReset.
        mClickView.setVisibility(View.GONE);
        mJumpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdvertiseViewListener != null) {
                    onAdvertiseViewListener.onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //子view广告区内点击回调
                if (onAdvertiseViewListener != null) {
                    onAdvertiseViewListener.onReset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    //设置广告View

    public void setAdvertiseView(String url) {
        // A null or empty URL leaves the layout blank and fires no callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        agentWeb = AgentWebManager.getInstance().loadUrlWithClient((Activity) mContext, this, url, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mClickView.setVisibility(View.VISIBLE);
            }
        });
        // Added after the load call, so in FrameLayout drawing order the overlay sits above any
        // child added during that call. Run this method once per instance, because adding
        // advertiseView again throws while it still has a parent.
        addView(advertiseView);
        mJumpLayout.setVisibility(View.VISIBLE);
        if (onAdvertiseViewListener != null) {
            onAdvertiseViewListener.onCancel();
        }
    }

    public void releaseWeb() {
        if (agentWeb != null) {
            removeView(agentWeb.getWebCreator().getWebParentLayout());
        }
        // The shared manager is destroyed even when no page was ever loaded.
        AgentWebManager.getInstance().destroy();
    }


    public void setTimerTv(String timer) {
        mTvJump.setText(timer);
    }

    public void setOnAdvertiseViewListener(FilterActionListener actionListener) {
        this.onAdvertiseViewListener = actionListener;
    }
}
