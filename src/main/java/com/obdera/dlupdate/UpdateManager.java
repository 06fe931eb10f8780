/*
 * Coordinates one update check around a weakly held activity. checkForUpdate sends a GET to the
 * update URL through the HttpClient2, lets the UpdateTask parse the answer and decide, and stores
 * the parsed UpdateInfo. showUpdateDialog and download both read that stored info, so they do
 * nothing until a check has succeeded. Builder.build also sets or reads the shared client in
 * UpdateConfig.
 */
package com.obdera.dlupdate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.FragmentActivity;

import com.obdera.dlupdate.listener.UpdateDialogListener;
import com.obdera.dlupdate.listener.UpdateErrorHandler;
import com.obdera.dlupdate.listener.UpdateErrorHandlerProvider;
import com.obdera.dlupdate.listener.UpdateListener;
import com.obdera.dlupdate.service.DownloadCallback;
import com.obdera.dlupdate.service.DownloadService;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Runs one update check: asks the update URL, lets the UpdateTask read the answer and decide,
 * and shows the update dialog or downloads the package for it.
 */
public class UpdateManager {

    private static final String DIALOG_TAG = "dialog";

    /**
     * Held weakly so a pending request or bound service doesn't keep a finished activity in
     * memory; both methods that use it check for null.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private final HttpClient2 updateService;
    private final String updateUrl;
    private final Map<String, String> params;
    private final int topBackground;
    private final int themeColor;
    private final UpdateDialogListener dialogListener;
    /**
     * Set only when checkForUpdate gets a successful response; null before that.
     */
    private UpdateInfo updateInfo;

    private UpdateManager(Builder builder) {
        activityRef = new WeakReference<>(builder.activity);
        updateService = builder.updateService;
        updateUrl = builder.updateUrl;
        params = builder.params;
        topBackground = builder.topBackground;
        themeColor = builder.themeColor;
        dialogListener = builder.dialogListener;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * A found update goes to task.execute; no update or a failed request to task.logError.
     */
    public void checkForUpdate(final UpdateTask task) {
        // onStart runs before the request, and onFinish runs first on both outcomes, so any start
        // work is paired with a finish whichever way the request ends.
        task.onStart();
        updateService.get(updateUrl, params, new HttpClient2.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                task.onFinish();
                // The parsed info is kept even when there is no update, so getUpdateInfo then
                // returns it with isUpdate false.
                updateInfo = task.parseResponse(result);
                if (updateInfo.isUpdate()) {
                    // Passes this manager so the task can call showUpdateDialog or download.
                    task.execute(updateInfo, UpdateManager.this);
                } else {
                    task.logError("no new version");
                }
            }

            @Override
            public void onFailure(String error) {
                task.onFinish();
                task.logError(error);
            }
        });
    }

    public void showUpdateDialog() {
        FragmentActivity activity = activityRef.get();
        // Returns without showing when the activity is gone or finishing, no check has succeeded,
        // or an update dialog is already visible, so a second dialog never stacks on the first.
        if (activity == null || activity.isFinishing() || updateInfo == null || UpdateDialogFragment.sVisible) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("update_dialog_values", updateInfo);
        // Zero means not set, so the key is left out of the arguments.
        if (themeColor != 0) {
            args.putInt("theme_color", themeColor);
        }
        if (topBackground != 0) {
            args.putInt("top_resId", topBackground);
        }
        // Dialog events go to the optional dialogListener: a cancel becomes onIgnore and an error
        // becomes onDownloadFail.
        UpdateDialogFragment.newInstance(args).setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateCancel(UpdateInfo info) {
                if (dialogListener != null) {
                    dialogListener.onIgnore(info);
                }
            }

            @Override
            public void onUpdateError(UpdateInfo info) {
                if (dialogListener != null) {
                    dialogListener.onDownloadFail(info);
                }
            }
        }).show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    /**
     * Downloads the package of the found update in DownloadService.
     */
    public void download(final DownloadCallback callback) {
        FragmentActivity activity = activityRef.get();
        if (activity == null || updateInfo == null) {
            return;
        }
        // Captured now, so a later check that replaces updateInfo doesn't change what this
        // download uses.
        final UpdateInfo info = updateInfo;
        // Bound with the application context, so the service connection isn't tied to the
        // activity's lifetime.
        DownloadService.bindService(activity.getApplicationContext(), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((DownloadService.DownloadBinder) service).start(updateService, info, callback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    public static class Builder {

        private FragmentActivity activity;
        private HttpClient2 updateService;
        private String updateUrl;
        private Map<String, String> params;
        private int topBackground;
        private int themeColor;
        private UpdateDialogListener dialogListener;

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateService(HttpClient2 updateService) {
            this.updateService = updateService;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /**
         * Takes effect at once and globally through UpdateErrorHandlerProvider, not when build is
         * called.
         */
        public Builder setErrorHandler(UpdateErrorHandler errorHandler) {
            UpdateErrorHandlerProvider.setHandler(errorHandler);
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopBackground(int topBackground) {
            this.topBackground = topBackground;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setDialogListener(UpdateDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public UpdateManager build() {
            // A client set on the builder becomes the shared UpdateConfig.httpClient; otherwise
            // the shared one is used, so any manager built later without a client reuses the last
            // client set.
            if (updateService != null) {
                UpdateConfig.httpClient = updateService;
            } else {
                updateService = UpdateConfig.httpClient;
            }
            return new UpdateManager(this);
        }
    }
}
