/*
 * An UpdateTask whose execute step fetches the APK first and opens the update dialog once a file
 * is on hand. It reuses an already downloaded file. It returns without action when the update is
 * Wi-Fi only and the device is not on Wi-Fi. Otherwise it starts a download whose finish callback
 * leads to the dialog, and the other download events are ignored.
 */
package com.obdera.dlupdate;

import com.obdera.dlupdate.utils.UpdateUtils;
import com.obdera.dlupdate.service.DownloadCallback;
import com.obdera.dlconfig.config.AppConfig;

import java.io.File;

public class UpdateDownloader extends UpdateTask {

    @Override
    protected final void execute(final UpdateInfo info, final UpdateManager controller) {
        controller.getUpdateInfo().dismissNotificationProgress(true);
        // 1. 是否已经下载
        if (UpdateUtils.hasDownloadedApk(info)) {
            onDownloaded(info, controller, UpdateUtils.getApkFile(info));
            return;
        }
        // 2. 非wifi环境不自动下载
        if (info.isOnlyWifi() && !UpdateUtils.isWifi(AppConfig.getContext())) {
            // Returning here shows no dialog and notifies nobody.
            return;
        }
        controller.download(new DownloadCallback() {
            @Override
            public void onError(String url) {

            }

            @Override
            public void onBrowserNeeded(String url) {

            }

            @Override
            public boolean onFinished(File file) {
                onDownloaded(info, controller, file);
                return false;
            }

            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onSize(long total) {

            }

            @Override
            public boolean onInstallReady(File file) {
                return false;
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void onDownloaded(final UpdateInfo info, final UpdateManager controller, File file) {
        controller.showUpdateDialog();
    }


}
