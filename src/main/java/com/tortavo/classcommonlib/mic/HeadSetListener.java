/*
 * Registers a BroadcastReceiver for ACTION_HEADSET_PLUG on the given context and forwards each
 * change to one OnHeadSetListener. The last reported state is kept in plugged.
 */
package com.tortavo.classcommonlib.mic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells whether a headset is plugged in, from the system's headset-plug broadcast.
 */
public class HeadSetListener {

    public interface OnHeadSetListener {
        void onHeadSet(boolean plugged);
    }

    private boolean plugged;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra counts as unplugged.
            plugged = intent.getIntExtra("state", 0) == 1;
            if (listener != null) {
                listener.onHeadSet(plugged);
            }
        }
    };

    private OnHeadSetListener listener;

    public void registerHeadsetPlugReceiver(Context context, OnHeadSetListener listener) {
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * call it once per registration, on the same context.
     */
    public void unregisterHeadsetPlugReceiver(Context context) {
        context.unregisterReceiver(receiver);
    }
}
