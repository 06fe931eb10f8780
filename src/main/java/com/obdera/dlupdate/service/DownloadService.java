/*
 * Clients bind through bindService and call the binder's start with an HttpClient2, which runs
 * download on a new worker thread. Each listener event is posted to the main looper tagged with
 * the generation current when start ran. The binder's post drops an event when start or cancel has
 * run since, so a callback never hears a replaced download. cancel interrupts the worker, and
 * UpdateServiceImpl checks that interruption between reads. onDestroy cancels too, so a download
 * does not outlive the service.
 */
package com.obdera.dlupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.dlupdate.HttpClient2;
import com.obdera.dlupdate.R;
import com.obdera.dlupdate.UpdateInfo;
import com.obdera.dlupdate.utils.UpdateUtils;

import java.io.File;

/**
 * Downloads an update package on its own thread with the update flow's HttpClient2, shows the
 * progress in a notification (unless the UpdateInfo dismisses it) and reports to a DownloadCallback
 * on the main thread. Bound by the update dialog and UpdateManager.
 */
public class DownloadService extends Service {

    /**
     * One id for every progress update, so notify replaces a single notification, which the
     * finish, error, browser and cancel paths remove.
     */
    private static final int NOTIFY_ID = 0x6e55;
    /**
     * Created with low importance on Android 8 and later.
     */
    private static final String CHANNEL_ID = "app_update";

    /**
     * One binder per service instance, shared by all bound clients along with its worker and
     * generation, so a start from one client cancels another's download.
     */
    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void bindService(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if needed; the connection receives the
        // DownloadBinder in onServiceConnected.
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // A null message cancels without a toast.
        binder.cancel(null);
        super.onDestroy();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notifyProgress(UpdateInfo info, int percent) {
        // Only the notification is skipped; the callback still gets every progress event.
        if (info.isDismissNotificationProgress()) {
            return;
        }
        NotificationManager manager = notificationManager();
        // Channels are required from Android 8; creating an existing channel again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.update_app_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the frequent updates silent, and setOngoing keeps the user from
        // swiping the notification away mid-download.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.update_app_downloading))
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }

    public class DownloadBinder extends Binder {

        /**
         * Thread of the current download; null after cancel.
         */
        private Thread worker;
        /** counts the downloads started and cancelled; events of an older one are dropped */
        private int generation;

        /**
         * Starts the download of info's package; a download still running is cancelled first.
         */
        public void start(final HttpClient2 httpClient, final UpdateInfo info, final DownloadCallback callback) {
            // Interrupts any earlier worker and moves the generation on, with no toast.
            cancel(null);
            // For example, with generation 2, cancel makes it 3 and this makes it 4, so events of
            // the old download, tagged 2, are dropped.
            final int current = ++generation;
            final File target = UpdateUtils.getApkFile(info);
            final HttpClient2.DownloadListener listener = new HttpClient2.DownloadListener() {
                // Only read and written inside runnables that run on the main thread.
                private boolean sizeKnown;

                @Override
                public void onStart() {
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart();
                        }
                    });
                }

                @Override
                public void onProgress(final float progress, final long size) {
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            if (!sizeKnown) {
                                sizeKnown = true;
                                // onSize fires once, with the size from the first progress event;
                                // if the client reports no progress it never fires.
                                callback.onSize(size);
                            }
                            callback.onProgress(progress, size);
                            // Math.round maps 49.6 to 50 for the notification.
                            notifyProgress(info, Math.round(progress));
                        }
                    });
                }

                @Override
                public void onFinished(final File file) {
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            // The notification is removed before the callback runs, whatever the
                            // callback then does.
                            notificationManager().cancel(NOTIFY_ID);
                            // When onFinished returns false the file stays, but no install step
                            // follows.
                            if (callback.onFinished(file)) {
                                callback.onInstallReady(file);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            notificationManager().cancel(NOTIFY_ID);
                            callback.onError(error);
                        }
                    });
                }

                @Override
                public void onBrowserNeeded(final String url) {
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            notificationManager().cancel(NOTIFY_ID);
                            callback.onBrowserNeeded(url);
                        }
                    });
                }
            };
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getParent is the update directory and getName is "<version>.apk", as fixed
                    // by UpdateUtils.getApkFile.
                    httpClient.download(info.getApkFileUrl(), target.getParent(), target.getName(), listener);
                }
            }, "update-download");
            worker.start();
        }

        /**
         * Stops a running download; its callback hears nothing more. msg, when given, is shown.
         */
        public void cancel(String msg) {
            // Bumped even when nothing runs, so events still queued from a download that just
            // ended are dropped as well.
            generation++;
            Thread running = worker;
            worker = null;
            // A finished thread needs no interrupt, and then msg is not shown.
            if (running == null || !running.isAlive()) {
                return;
            }
            // interrupt only asks the thread to stop; its later "cancelled" error carries the old
            // generation and is dropped.
            running.interrupt();
            notificationManager().cancel(NOTIFY_ID);
            if (msg != null) {
                ShortToast.show(DownloadService.this, msg);
            }
        }

        private void post(final int download, final Runnable event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The generation is compared when the event runs on the main thread, not when
                    // it was posted.
                    if (download == generation) {
                        event.run();
                    }
                }
            });
        }
    }
}
