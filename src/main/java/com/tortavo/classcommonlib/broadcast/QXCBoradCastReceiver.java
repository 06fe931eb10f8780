/*
 * Broadcasts an in-app exit signal and delivers it to listeners. exitBoardCast clears the global
 * live flag and sends the exit action. Each receiver instance registers itself for that action
 * when constructed and calls its listener's onExit when the action arrives. Every instance must be
 * released through release() to unregister it.
 */
package com.tortavo.classcommonlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortavo.classcommonlib.GloadData.CommonGlobalData;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class QXCBoradCastReceiver extends BroadcastReceiver {
    public static final String BOARDCAST_CHANNEL_EXIT = "QXC_BOARDCAST_CHANNEL_EXIT";
    private Context context;
    /**
     * The live flag is cleared before sending, so it already reads false when receivers run
     * onExit.
     */
    public static void exitBoardCast(Context context){
        CommonGlobalData.isEnterLive = false;
        Intent intent = new Intent();
        intent.setAction(BOARDCAST_CHANNEL_EXIT);
        context.sendBroadcast(intent);
    }

    public interface OnQXCBoradCastReceiverListener {
        void onExit();
    }

    private OnQXCBoradCastReceiverListener onQXCBoradCastReceiverListener;

    public void setOnQXCBoradCastReceiverListener(OnQXCBoradCastReceiverListener onQXCBoradCastReceiverListener) {
        this.onQXCBoradCastReceiverListener = onQXCBoradCastReceiverListener;
    }

    public QXCBoradCastReceiver(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BOARDCAST_CHANNEL_EXIT);
        context.registerReceiver(this, filter);
    }

    /**
     * Call this once per instance, because unregisterReceiver throws IllegalArgumentException for
     * a receiver that is no longer registered.
     */
    public void release() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Other actions are ignored, and so are exit broadcasts that arrive with no listener set.
        if (intent.getAction().equals(BOARDCAST_CHANNEL_EXIT)) {
            if (onQXCBoradCastReceiverListener != null) {
                onQXCBoradCastReceiverListener.onExit();
            }
        }
    }
}
