/*
 * Stacks camera players and whiteboard views in a vertical scrolling column, gives each a height
 * of three quarters of the column width, and turns taps on them into single-click and double-click
 * callbacks. All children live in one inner LinearLayout, which the add, remove and lookup methods
 * scan by identity, user id or user type. Size changes reported by ViewSizeChangeObserver resize
 * every child. viewClick uses a main-thread Handler and the DelayClickTime runnable to hold back a
 * single click until the double-click window has passed; scroll changes and finger lifts go to the
 * same listener.
 */
package com.tortavo.qxcclasslivepluginsdk.view.smallmerge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tortavo.classboardsdk.CommonClassBoardSDKView;
import com.tortavo.classcommonlib.log.KLog;
import com.tortavo.classcommonlib.utils.ViewSizeChangeObserver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ScrollVideoLayout extends ScrollView {

    private LinearLayout container;
    private Context context;

    private long mLastTime = 0;
    private View mLastClickView = null;
    /**
     * One reusable runnable, so removeCallbacks can cancel a pending single click before it fires.
     */
    private DelayClickTime delayClickTime;
    private Handler handler;
    private OnScrollVideoLayoutListener onScrollVideoLayoutListener;

    public ScrollVideoLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnScrollVideoLayoutListener(OnScrollVideoLayoutListener onScrollVideoLayoutListener) {
        this.onScrollVideoLayoutListener = onScrollVideoLayoutListener;
    }

    private void init(Context context) {
        this.context = context;

        delayClickTime = new DelayClickTime();

        // Bound to the main looper, so the delayed click runs on the UI thread and shares
        // mLastTime and mLastClickView with viewClick without locking.
        this.handler = new Handler(context.getMainLooper());

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.parseColor("#ffffff"));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        // A ScrollView accepts a single direct child, so every added view goes into container
        // instead.
        addView(container);

        ViewSizeChangeObserver.getInstance().listener(this, new ViewSizeChangeObserver.ViewSizeChangeListener() {
            @Override
            public void viewSize(int width, int height) {
                KLog.d(width + " " + getHeight());
                updateViewSize();
            }
        });

    }

    /**
     * Adding an instance that is already in the column is ignored; addView on a view that already
     * has a parent would throw IllegalStateException.
     */
    public void addChildView(View child, int index) {
        if (isExist(child)) {
            return;
        }
        container.addView(child, index);

        updatechildSize(child);
        bindEvent(child);

        updateRTCPlayerSurface(child);
    }

    public void addChildView(View child) {
        if (isExist(child)) {
            return;
        }

        container.addView(child);

        updatechildSize(child);

        bindEvent(child);

        updateRTCPlayerSurface(child);
    }

    private void updateRTCPlayerSurface(View child) {
        if (child != null && child instanceof RTCVideoPlayerView) {
            ((RTCVideoPlayerView) child).updateSurfaceView();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null userId removes the first player whose
     * id is also null; an unknown id changes nothing.
     */
    public void removeChildByUserId(String userId) {

        ViewGroup childView = getChidViewByUserId(userId);
        if (childView == null) return;
        removeChild(childView);
    }

    /**
     * 获取子视图
     */
    public ViewGroup getChidViewByUserId(String userId) {

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RTCVideoPlayerView) {
                RTCVideoPlayerView rtcVideoPlayerView = (RTCVideoPlayerView) child;
                if (TextUtils.equals(rtcVideoPlayerView.getUserId(), userId)) {
                    return rtcVideoPlayerView;
                }
            }
        }

        return null;
    }


    private void removeChild(View child) {
        container.removeView(child);
    }

    /**
     * Height comes from the scroll view's current width: 400 px wide gives 300 px tall. Before the
     * first layout the width is 0, so the child gets height 0 until updateViewSize runs again.
     */
    private void updatechildSize(View child) {

        int height = (int) (getWidth() * 0.75);

        ViewGroup.LayoutParams layoutParams = ((ViewGroup) child).getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }

        ((ViewGroup) child).setLayoutParams(layoutParams);

    }


    private boolean isExist(View child) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == child) {
                return true;
            }
        }
        return false;
    }

    private void updateViewSize() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            updatechildSize(child);
        }
    }

    public void removeChildView(View child) {
        if (isExist(child)) {
            container.removeView(child);
        }
    }


    /**
     * Any child that is not an RTCVideoPlayerView is cast to CommonClassBoardSDKView, so children
     * must be one of these two types; any other type throws ClassCastException here.
     */
    private void bindEvent(View child) {
        if (child instanceof RTCVideoPlayerView) {//摄像头的绑定事件
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {//白板的绑定事件
            ((CommonClassBoardSDKView) child).setOnClassBoradClickListener(new CommonClassBoardSDKView.onClassBoradClickListener() {
                @Override
                public void onClick(View view) {
                    viewClick(view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }


    /**
     * A second tap on the same view within 300 ms is a double click: tap A at 0 ms posts
     * DelayClickTime for 310 ms, tap A at 200 ms cancels it and fires onDoubleClick. With no
     * second tap the runnable fires at 310 ms and clears mLastTime, so a tap at 400 ms starts
     * over. A tap at 305 ms, before the runnable has run, restarts the wait instead. A tap on a
     * different view always restarts the wait for that view.
     */
    private void viewClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (mLastClickView == v && mLastTime > 0) {

            if (currentTime - mLastTime <= 300) {
                handler.removeCallbacks(delayClickTime);

                int chidIndex = getChidIndex(v);

                onScrollVideoLayoutListener.onDoubleClick(v, chidIndex);
                handler.removeCallbacks(delayClickTime);
                // Clearing mLastTime makes a third quick tap start a new sequence instead of
                // pairing with the second.
                mLastTime = 0;
                mLastClickView = null;
            } else {
                handler.removeCallbacks(delayClickTime);
                // The extra 10 ms runs the single click just after the 300 ms window, so a second
                // tap at exactly 300 ms can still cancel it and count as a double click.
                handler.postDelayed(delayClickTime, 300 + 10);
                mLastTime = currentTime;
            }

        } else {
            handler.removeCallbacks(delayClickTime);
            handler.postDelayed(delayClickTime, 300 + 10);
            mLastTime = currentTime;
        }
        mLastClickView = v;
    }


    /**
     * Returns 0 when v is not in the container, including null, which is the same value as the
     * first position.
     */
    public int getChidIndex(View v) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            if (container.getChildAt(i) == v) return i;
        }
        return 0;
    }

    /**
     * 白板是否在第一个
     */
    public boolean isWBIn() {
        if (container.getChildCount() <= 0) return false;
        View child = container.getChildAt(0);
        if (child instanceof CommonClassBoardSDKView) {
            return true;
        }

        return false;
    }

    /**
     * 老师是否在第一个
     */
    public boolean isTeaIn() {
        // Only the first child is checked; a player with user type 1 further down does not count.
        if (container.getChildCount() <= 0) return false;

        View child = container.getChildAt(0);
        if (child instanceof RTCVideoPlayerView) {
            RTCVideoPlayerView rtcVideoPlayerView = (RTCVideoPlayerView) child;
            if (rtcVideoPlayerView.getUserType() == 1) return true;
        }

        return false;
    }

    /**
     * 刷新所有摄像头视图的观看状态
     */
    public void updateAllWatch() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RTCVideoPlayerView) {
                RTCVideoPlayerView rtcVideoPlayerView = (RTCVideoPlayerView) child;
                rtcVideoPlayerView.updateWatch();
            }
        }
    }

    /**
     * 刷新摄像头的大小
     */
    public void updateSurfaceView() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RTCVideoPlayerView) {
                RTCVideoPlayerView rtcVideoPlayerView = (RTCVideoPlayerView) child;
                rtcVideoPlayerView.updateSurfaceSize();
            }
        }
    }


    class DelayClickTime implements Runnable {
        @Override
        public void run() {
            int chidIndex = getChidIndex(mLastClickView);

            // Only camera players get a single-click callback; a single tap on the whiteboard is
            // dropped, though a double tap on it still reaches onDoubleClick.
            if (mLastClickView instanceof RTCVideoPlayerView) {
                onScrollVideoLayoutListener.onClick(mLastClickView, chidIndex);
            }

            mLastTime = 0;
        }
    }

    public interface OnScrollVideoLayoutListener {

        public void onClick(View v, int index);

        public void onDoubleClick(View v, int index);

        public void onScrollEvent();

    }

    /**
     * 获取老师加入的PlayerView
     */
    public View getTeaPlayerView() {
        // Returns the first player with user type 1 in column order, or null when there is none.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RTCVideoPlayerView) {
                RTCVideoPlayerView rtcVideoPlayerView = (RTCVideoPlayerView) child;
                if (rtcVideoPlayerView.getUserType() == 1) {
                    return rtcVideoPlayerView;
                }

            }
        }
        return null;
    }

    /**
     * Runs on every change of scroll offset, so the listener can be called many times during one
     * fling.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollVideoLayoutListener != null) {
            onScrollVideoLayoutListener.onScrollEvent();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each finger lift that reaches this handler is reported as onClick with a null view and
        // index 0, unlike child taps, which carry their view; the event still goes to ScrollView
        // for normal scrolling.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (onScrollVideoLayoutListener != null) {
                onScrollVideoLayoutListener.onClick(null, 0);
            }
        }

        return super.onTouchEvent(ev);
    }
}
