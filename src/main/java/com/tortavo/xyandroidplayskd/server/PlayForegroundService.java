/*
 * A foreground service that shows a silent notification and lets other code drop or restore its
 * foreground state through EventBus. The service registers with EventBus in onCreate and
 * unregisters in onDestroy. onStartCommand builds the channel and the notification, keeps the
 * notification in a field, and enters the foreground state. The two subscriber methods take
 * StopPlayEvent and StartPlayEvent. They then call stopForeground(true), or call startForeground
 * again with the stored notification.
 */
package com.tortavo.xyandroidplayskd.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tortavo.xyandroidplayskd.activity.PlayBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayForegroundService extends Service {

    /**
     * Every call uses this one id, so restoring the foreground state replaces the notification
     * instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 100001;
    String CHANNEL_ID = "channel_id_01";
    String CHANNEL_NAME = "channel_name_test";

    NotificationChannel notificationChannel;
    NotificationManager manager;

    Notification notification;


    public PlayForegroundService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Analytics hooks report the start command and each PendingIntent step to the Sensors
        // Analytics SDK.
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Intent nfIntent = new Intent(this, PlayBackActivity.class);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(this, 0,
                nfIntent, PendingIntent.FLAG_IMMUTABLE);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this,
                0, nfIntent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // repeated start commands are harmless here.
            notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(this,CHANNEL_ID)
                    .setSound(null)
                    .setVibrate(new long[]{0})
                    .build();
        }else{
            notification = new Notification.Builder(this)
                    .setSound(null)
                    .build();
        }
           // After startForegroundService on Android O and later, this call must come within a few
           // seconds, or the system stops the app.
           startForeground(NOTIFICATION_ID, notification);
        // If the process is killed, the service is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopForeground(true);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * BACKGROUND mode runs the handler off the main thread; if the event is posted from a
     * background thread, it runs on that thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void StopPlayEvent(StopPlayEvent playEvent){
        stopForeground(true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void StartPlayEvent(StartPlayEvent playEvent){
        // The notification is null only when StartPlayEvent arrives before onStartCommand has
        // built it.
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
