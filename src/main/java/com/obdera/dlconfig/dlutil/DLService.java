/*
 * Runs a started, unbound service that on Android 8 and later posts a low-importance notification
 * to stay in the foreground. There startService uses startForegroundService, which requires the
 * service to call startForeground soon after; onCreate does this and sets a flag so the first
 * onStartCommand skips a second call. Below Android 8 it runs as a plain started service.
 */
package com.obdera.dlconfig.dlutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obdera.dlconfig.imagecache.PlatformUtils;
import com.obdera.dlconfig.util.log.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 前台服务，确保进程在后台不被回收
 */
public class DLService extends Service {
    protected static final String TAG = "DLService";
    public static final int NOTIFICATION_ID = 1000;
    public static final String CHANNEL_ID = "dl_service_channel_id";
    public static final String CHANNEL_NAME = "dl_service_channel";
    /**
     * True only between onCreate and the first onStartCommand; the end of each start command
     * clears it.
     */
    private boolean foregroundStarted = false;

    public static void startService(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return;
        }
        // Any exception from starting is printed and swallowed, so callers get no signal of
        // failure.
        try {
            Intent intent = new Intent(context, serviceClass);
            if (PlatformUtils.isAtLeastOreo()) {
                Logger.info(TAG, "startForegroundService " + serviceClass.getSimpleName());
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate start");
        if (PlatformUtils.isAtLeastOreo()) {
            startForegroundNotification();
            foregroundStarted = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Logger.info(TAG, "onStartCommand");
        // For example, onCreate sets the flag, the first command sees true and skips, then clears
        // it; a second command sees false and calls startForeground again with the same id.
        if (!foregroundStarted && PlatformUtils.isAtLeastOreo()) {
            startForegroundNotification();
        }
        foregroundStarted = false;
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification() {
        if (PlatformUtils.isAtLeastOreo()) {
            try {
                // createNotification can return null; any exception from startForeground is
                // printed and not rethrown.
                startForeground(NOTIFICATION_ID, (createNotification()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info(TAG, "createForegroundNotification start ");
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service startable but not bindable.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        if (PlatformUtils.isAtLeastOreo()) {
            try {
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public Notification createNotification() {
        Notification notification = null;
        try {
            if (PlatformUtils.isAtLeastOreo()) {
                // The channel has to exist before an Android 8+ notification is posted; creating
                // it again with an existing id does not add a duplicate.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableVibration(false);
                //关闭闪光
                notificationChannel.enableLights(false);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // No title, text or icon is set; below Android 8 the channel id is ignored.
            notification = new NotificationCompat.Builder(this, CHANNEL_ID).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }
}
