/*
 * Keeps at most one pending runnable on a Handler bound to the main looper; starting again cancels
 * the previous one first.
 */
package com.tortavo.classcommonlib.utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot delay on the main thread; stopTimeDelay cancels it.
 */
public class TimeDelay {

    public interface OnTimeDelayListener {
        void onTimeOn();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public void startTimeDelay(long delayMillis, final OnTimeDelayListener listener) {
        // Cancelling first means only the latest start fires, so two quick calls give one
        // callback.
        stopTimeDelay();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback, so a stop call from inside it does nothing, and a
                // new start made inside it is not overwritten.
                runnable = null;
                if (listener != null) {
                    listener.onTimeOn();
                }
            }
        };
        handler.postDelayed(runnable, delayMillis);
    }

    public void stopTimeDelay() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
