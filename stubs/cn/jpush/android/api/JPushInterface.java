// Stand-in for the JPush SDK's entry (cn.jpush.android.api.JPushInterface); the SDK is not served
// and its push server can't be had. Without that server this phone never gets a registration id,
// so alias calls have nowhere to go and no result comes back. A local notification needs no server:
// it is posted on this phone at its broadcast time, and a tap on it goes to the app's
// JPushMessageService (the service declared for SERVICE_MESSAGE), which hands it to
// onNotifyMessageOpened with the notification's id as msgId.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    public static final String ACTION_SERVICE_MESSAGE = "cn.jpush.android.intent.SERVICE_MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String LOCAL_CHANNEL_ID = "jpush_local";

    /** Nothing to start: there is no push server to register with. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    /** Empty: the device never registered with a push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Posts the notification at its broadcast time (at once if that has passed), while the app runs. */
    public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showLocalNotification(app, notification);
            }
        }, delay);
    }

    private static void showLocalNotification(Context context, JPushLocalNotification notification) {
        int id = (int) notification.getNotificationId();
        Intent open = new Intent(ACTION_SERVICE_MESSAGE).setPackage(context.getPackageName()).addCategory(context.getPackageName())
                .putExtra(EXTRA_MSG_ID, String.valueOf(notification.getNotificationId()))
                .putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle())
                .putExtra(EXTRA_ALERT, notification.getContent())
                .putExtra(EXTRA_EXTRA, notification.getExtras());
        ResolveInfo service = context.getPackageManager().resolveService(open, 0);
        if (service != null) {
            open.setClassName(context, service.serviceInfo.name);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(LOCAL_CHANNEL_ID, "本地通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification shown = new NotificationCompat.Builder(context, LOCAL_CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, shown);
    }
}
