/*
 * Overlay that the video controller shows when playback fails. It has a back button that finishes
 * the hosting Activity and a status button that hides the overlay and calls the listener's onBack.
 * The overlay stays GONE until onPlayStateChanged receives STATE_ERROR and is hidden again on
 * STATE_IDLE; other states leave its visibility unchanged. Its touch handling keeps the parent
 * from taking a tap, but hands a drag over once the drag passes the system touch slop.
 */
package com.talvivel.ruidaschool.player.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.PlayerActionListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class RDVideoPlayErrorView extends LinearLayout implements IControlComponent {

    private ControlWrapper controlWrapper;
    /**
     * Called from the status button; while it is null, the tap only hides the overlay.
     */
    private PlayerActionListener errorListener;
    /**
     * Position of the last ACTION_DOWN, used to measure drag distance in dispatchTouchEvent.
     */
    private float lastTouchX, lastTouchY;

    public RDVideoPlayErrorView(@NonNull Context context) {
        this(context, null);
    }

    public RDVideoPlayErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_layout_error_view, this, true);

        //标题返回
        View backBtn = findViewById(R.id.rd_player_error_back_iv);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is itself an Activity; for any other context the
                // page stays open and only the analytics event fires.
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }

                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //状态按钮
        View bt = findViewById(R.id.rd_player_error_status_btn);
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself before calling onBack, so the overlay is gone whatever the listener
                // does next.
                setVisibility(GONE);
                if (errorListener != null) {
                    errorListener.onBack();
                }

                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.setClickable(true);//拦截事件的传递,不然下面的view可以拿到点击事件
    }

    /**
     * Same setup as the two-argument constructor, with defAttr also passed to the superclass.
     */
    public RDVideoPlayErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_layout_error_view, this, true);

        //标题返回
        View backBtn = findViewById(R.id.rd_player_error_back_iv);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }

                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //状态按钮
        View bt = findViewById(R.id.rd_player_error_status_btn);
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (errorListener != null) {
                    errorListener.onBack();
                }

                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.setClickable(true);//拦截事件的传递,不然下面的view可以拿到点击事件
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setOnErrorListener(PlayerActionListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Raised before being shown so it sits above sibling components. Only STATE_IDLE hides
            // it, so any other state leaves the overlay visible until the player returns to idle.
            case VideoView.STATE_ERROR:
                bringToFront();
                setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    /**
     * 按下时禁止父布局拦截事件，滑动超过阈值后再允许父布局拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                // Each gesture starts by blocking parent interception, so a scrolling parent
                // cannot take a tap meant for the buttons.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float xOff = Math.abs(ev.getX() - lastTouchX);
                float yOff = Math.abs(ev.getY() - lastTouchY);
                // Each axis is compared with the slop on its own. For example, with a slop of 8px,
                // a move of 10px in x and 2px in y releases the block, and it is not requested
                // again until the next ACTION_DOWN.
                if (xOff > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        yOff > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    //滑动超过阈值，交由父布局处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Always delegates, so children still receive every event; this method changes only
        // whether the parent may intercept.
        return super.dispatchTouchEvent(ev);
    }
}
