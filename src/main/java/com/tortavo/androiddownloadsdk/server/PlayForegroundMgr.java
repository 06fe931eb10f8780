/*
 * Process-wide entry point that starts PlayForegroundService once and then switches its foreground
 * notification on or off by posting StartPlayEvent or StopPlayEvent on the default EventBus, which
 * the running service subscribes to.
 */
package com.tortavo.androiddownloadsdk.server;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;

public class PlayForegroundMgr {

    public static PlayForegroundMgr instance;
    /**
     * Set on the first startForeground call and not cleared in this class, so later calls skip the
     * service start and only re-post the show event.
     */
    private Intent playServiceIntent;

    public static PlayForegroundMgr getInstance() {
        if (instance == null) {
            instance = new PlayForegroundMgr();
        }
        return instance;
    }

    public void startForeground(Context context) {
        if (playServiceIntent == null) {
            playServiceIntent = new Intent(context, PlayForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(playServiceIntent);
            } else {
                context.startService(playServiceIntent);
            }
        }
        showBackgroundIcon();
    }

    public void showBackgroundIcon() {
        EventBus.getDefault().post(new StartPlayEvent());
    }

    public void hidenBackgroundIcon() {
        EventBus.getDefault().post(new StopPlayEvent());
    }
}
