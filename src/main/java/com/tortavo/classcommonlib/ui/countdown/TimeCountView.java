/*
 * Countdown label. setCountTime sets the seconds and shows them, and the tick runnable posted on
 * the view lowers the count by one each second and reposts itself until zero. The text is
 * formatted by ToolUtils.secToTime.
 */
package com.tortavo.classcommonlib.ui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tortavo.classcommonlib.utils.ToolUtils;

/**
 * Countdown that counts the given seconds down to zero, once a second, while shown.
 */
public class TimeCountView extends android.widget.TextView {

    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            update();
            if (remaining > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeCountView(Context context) {
        this(context, null);
    }

    public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        setPadding(16, 8, 16, 8);
    }

    public void setCountTime(int seconds) {
        // Removing the pending tick first keeps a restart from running two ticks a second.
        removeCallbacks(tick);
        remaining = seconds;
        update();
        // Zero or negative seconds show the value once and start no ticking.
        if (remaining > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void update() {
        setText("倒计时 " + ToolUtils.secToTime(remaining));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking once the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
