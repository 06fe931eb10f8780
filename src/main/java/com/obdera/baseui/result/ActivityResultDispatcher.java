/*
 * Keeps one callback per request code in a static map. dispatch removes the callback before
 * calling it, so each registration fires at most once, and a later register for the same code
 * replaces the earlier one.
 */
package com.obdera.baseui.result;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands an activity result to the callback registered for its request code.
 */
public class ActivityResultDispatcher {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private static final SparseArray<Callback> CALLBACKS = new SparseArray<>();

    public static synchronized void register(int requestCode, Callback callback) {
        CALLBACKS.put(requestCode, callback);
    }

    public static void dispatch(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (ActivityResultDispatcher.class) {
            callback = CALLBACKS.get(requestCode);
            CALLBACKS.remove(requestCode);
        }
        // Results with no registered callback are dropped.
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }
}
