/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * its WeakHandler util; postDelayed(Runnable, long) runs the runnable on the main thread after
 * the delay.
 */
package com.github.jdsjlzx.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
