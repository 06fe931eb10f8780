/*
 * Foreground service that posts a persistent "now playing" notification titled with the course
 * name. startForeground is called in onBind rather than onStartCommand, so the notification
 * appears only when a client binds with an intent carrying the "cwareName" extra. onBind returns
 * null, so clients get no binder. stopForeground(true) in onDestroy removes the notification.
 */
package com.talvivel.ruidaschool.player.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.talvivel.ruidaschool.R;

// 前台服务
public class PlayerForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        startForeground(1, buildNotification(intent.getStringExtra("cwareName")));
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * On Android O and later, the channel "PlayerForegroundService" is created at high importance
     * before building, because the builder below posts to that channel id.
     */
    private Notification buildNotification(String courseName) {
        // 创建一个持久通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PlayerForegroundService", "Service", NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, "PlayerForegroundService")
                .setContentTitle(courseName)
                .setContentText("示例学堂正在播放视频")
                .setSmallIcon(R.mipmap.icon_launcher)
                .setTicker(courseName)
                .build();
    }

}
