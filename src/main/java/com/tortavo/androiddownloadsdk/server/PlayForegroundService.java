/*
 * Foreground service that posts a silent, channel-backed notification when started, then moves in
 * and out of the foreground on EventBus events. It registers with the default EventBus in onCreate
 * and unregisters in onDestroy, so the start and stop handlers only fire while an instance exists.
 * onStartCommand builds the notification that the start handler later reuses.
 */
package com.tortavo.androiddownloadsdk.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayForegroundService extends Service {
    private static final int NOTIFICATION_ID = 100001;

    String CHANNEL_ID = "channel_id_01";
    String CHANNEL_NAME = "channel_name_test";
    NotificationManager manager;
    NotificationChannel notificationChannel;
    Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // On O and later a notification must belong to a channel, and a service launched with
        // startForegroundService must call startForeground shortly after starting, which the call
        // below does.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSound(null).setVibrate(new long[]{0}).build();
        } else {
            notification = new Notification.Builder(this)
                    .setSound(null)
                    .build();
        }
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the process, the service is not recreated unless a new start request
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopForeground(true);
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void StopPlayEvent(StopPlayEvent event) {
        // The service keeps running but its notification is removed; a later StartPlayEvent
        // restores it from the stored notification.
        stopForeground(true);
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void StartPlayEvent(StartPlayEvent event) {
        // An event can arrive after registration in onCreate but before onStartCommand has built
        // the notification; such an event is ignored.
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
