/*
 * Shows download progress in status-bar notifications built from a custom RemoteViews layout. One
 * Notification per id is kept in a Hashtable, so later updates change the same object and post it
 * again. getOrCreateNotification builds entries on demand through addNotification; showMessage and
 * showProgress set views and then call notify; the cancel methods remove entries from both the
 * system and the table. notificationId records the last id passed in, so the overloads without an
 * id act on it.
 */
package com.obdera.download.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obdera.download.ResourceIds;
import com.obdera.dlconfig.util.log.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Hashtable;

/**
 * 下载显示通知栏
 * 
 */
public class DownloadNotifier {
	private static final String TAG = "h";
	private Context context;
	private String title;
	private Class<?> activityClass;
	private int smallIcon = ResourceIds.DrawableRes.ic_launcher;
	/**
	 * 0xc8 is 200. It is the target of the overloads without an id until a method taking an id
	 * replaces it.
	 */
	private int notificationId = 0xc8;
	/**
	 * Created by the first getInstance call. Later calls return the same object and ignore their
	 * arguments.
	 */
	private static DownloadNotifier instance;
	private NotificationManager notificationManager = null;
	/**
	 * Maps each notification id to the Notification whose contentView is edited on every update.
	 */
	private Hashtable<Integer, Notification> notifications;


	public DownloadNotifier(Context context, Class<?> activityClass,
                            String title, int smallIcon) {
		this.context = context;
		this.activityClass = activityClass;
		this.title = title;
		this.smallIcon = smallIcon;
		notifications = new Hashtable<Integer, Notification>();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static DownloadNotifier getInstance(Context context,
                                               Class<?> activityClass, String title, int smallIcon) {
		if (null == instance) {
			instance = new DownloadNotifier(context, activityClass, title,
					smallIcon);
		}
		return instance;
	}

	/**
	 * An id already in the table keeps its existing notification even if a different intent is
	 * passed now. A failed build stores nothing, so a later call tries again.
	 */
	public void addNotification(int notifyId, Intent intent) {
		// 判断是否已存在
		if (notifications.containsKey(notifyId)) {
			// 还存在通知栏，不用初始化
			return;
		}
		// 如果不存在，则初始化通知栏
		Notification notification = buildNotification(intent);
		if (notification != null) {
			notifications.put(notifyId, notification);
		}
	}

	private static final String CHANNEL_ID = "app_update_id";
	private static final CharSequence channelName = "下载";

	/**
	 * @param intent 点击通知后跳转的intent
	 */
	private Notification buildNotification(Intent intent) {
		Notification notification = null;
		// API 26 and later require the channel before posting with CHANNEL_ID. It is registered
		// again on every build.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					CHANNEL_ID, channelName,
					NotificationManager.IMPORTANCE_LOW);
			notificationChannel.enableVibration(false);
			notificationChannel.enableLights(false);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		try {
			// setOngoing(true) with setAutoCancel(false) keeps the notification up when tapped or
			// swiped, so only cancelNotification or cancelAll removes it.
			notification = new NotificationCompat.Builder(context, CHANNEL_ID)
					.setSmallIcon(smallIcon).setContentIntent(buildPendingIntent(context, intent)).setContent(buildRemoteViews(context)).setOngoing(true).setAutoCancel(false).setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE).build();
			// 不播放提示音
			notification.sound = null;
		} catch (Exception e) {
			// On failure null is returned, and every caller checks for null.
			e.printStackTrace();
		}
		return notification;
	}

	private RemoteViews buildRemoteViews(Context context) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				ResourceIds.LayoutRes.download_notifi_layout);
		remoteViews.setImageViewResource(ResourceIds.IdRes.notify_imageView,
				smallIcon);
		// Initial state is 0 of 100, with the text "0%".
		remoteViews.setProgressBar(ResourceIds.IdRes.notify_progressBar, 100, 0, false);
		remoteViews.setTextViewText(ResourceIds.IdRes.notify_textView, "0%");
		return remoteViews;
	}


	/**
	 * Chooses the tap target in this order: the caller's intent, then a launcher intent for
	 * activityClass, then an empty intent. Every branch uses request code 0 and flags 0, and the
	 * PushAutoTrackHelper hooks are called before and after getActivity with the same arguments.
	 */
	private PendingIntent buildPendingIntent(Context context, Intent intent) {
		PendingIntent pi;
		if (intent != null) {
			PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
			pi = PendingIntent.getActivity(context, 0, intent, 0);
			PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, intent, 0);
			Logger.info(TAG, "initNotify intent: " + intent.toString());
		} else if (activityClass != null) {
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_LAUNCHER);
			it.setClass(context, activityClass);
			// NEW_TASK is required to start an activity from outside an activity context, which is
			// the case here because the notification starts it.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PushAutoTrackHelper.hookIntentGetActivity(context, 0, it, 0);
			pi = PendingIntent.getActivity(context, 0, it, 0);
			PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, it, 0);
			Logger.info(TAG, "initNotify SplashActivity: " + activityClass.getName());
		} else {
			Intent it = new Intent();
			PushAutoTrackHelper.hookIntentGetActivity(context, 0, it, 0);
			pi = PendingIntent.getActivity(context, 0, it, 0);
			PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, it, 0);
			Logger.info(TAG, "initNotify empty intent: ");
		}
		return pi;
	}


	public void showMessage(String message) {
		showMessage(message, this.notificationId);
	}

	public void showMessage(String message, int notifyId) {
		// Recording the id makes later calls without an id target this notification.
		if (this.notificationId != notifyId) {
			this.notificationId = notifyId;
		}
		Notification notification = getOrCreateNotification(notifyId);
		if (notification != null) {
			// The stored contentView is edited in place, so text set here stays until it is
			// overwritten.
			notification.contentView.setTextViewText(ResourceIds.IdRes.msg_textView, message);
			notificationManager.notify(notifyId, notification);
			PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
		}
	}

	/**
	 * Returns null only when building the notification fails.
	 */
	private Notification getOrCreateNotification(int notifyId) {
		Notification notification = notifications.get(notifyId);
		if (notification == null) {
			addNotification(notifyId, null);
			notification = notifications.get(notifyId);
		}
		return notification;
	}

	public void showProgress(int percent, String message) {
		showProgress(percent, message, this.notificationId);
	}

	public void showProgress(int percent, String message, int notifyId) {
        try {
			if (this.notificationId != notifyId) {
				this.notificationId = notifyId;
			}
			// If the first build failed, one more attempt is made before the lookup below.
			if (getOrCreateNotification(notifyId) == null) {
				addNotification(notifyId, null);
			}
			Notification notification = getOrCreateNotification(notifyId);
			if (notification != null) {
				// Percent is not clamped. For example, 45 sets the bar to 45 of 100 and the text
				// to "45%".
				notification.contentView.setProgressBar(ResourceIds.IdRes.notify_progressBar, 100, percent, false);
				notification.contentView.setTextViewText(ResourceIds.IdRes.notify_textView, percent + "%");
				notification.contentView.setTextViewText(ResourceIds.IdRes.msg_textView, message);
				notificationManager.notify(notifyId, notification);
				PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
			}
        }catch (Exception e){
            // Exceptions are logged, not rethrown, so a failed update leaves the previous display
            // in place.
            Logger.error(TAG, e.toString());
        }
	}

	public void cancelNotification() {
		cancelNotification(this.notificationId);
	}

	public void cancelNotification(int notifyId) {
		if (this.notificationId != notifyId) {
			this.notificationId = notifyId;
		}
		// Cancels the notification and removes it from the table, so the next show for this id
		// builds a fresh notification.
		notificationManager.cancel(notifyId);
		notifications.remove(notifyId);
	}

	public void cancelAll() {
		// NotificationManager.cancelAll clears every notification this app has posted, including
		// ones not in the table. notificationId is left unchanged.
		notificationManager.cancelAll();
		notifications.clear();
	}

}
