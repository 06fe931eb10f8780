/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * its WeakHandler util under the obfuscated name; b(Runnable, long) is postDelayed on the main
 * thread.
 */
package com.github.jdsjlzx.b;

import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean b(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
