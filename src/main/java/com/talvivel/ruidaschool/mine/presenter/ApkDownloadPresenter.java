/*
 * Downloads an APK from a URL into the app's download cache directory and reports the outcome
 * through the view. downloadApk first deletes the cache path, then enqueues a download to a file
 * named from the URL. Progress is forwarded as a percentage via showStatus. On success the
 * resulting Uri goes to showAvatar; on failure showProgress is called.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.net.Uri;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.view.AvatarView;

import java.io.File;

public class ApkDownloadPresenter extends BasePresenter<MineDataLoader, AvatarView> {
    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    public void downloadApk(String url) {
        // The cache path is deleted before the download, so files from earlier downloads are
        // removed; the target name comes from DownloadUtil.getApkName(url).
        DownloadUtil.delete(DownloadUtil.getCachePath(context));
        DownloadImpl.with(context)
                .target(new File(DownloadUtil.getCachePath(context),
                        DownloadUtil.getApkName(url)))
                .setUniquePath(false)
                .setForceDownload(true)
                .setEnableIndicator(true)
                .url(url)
                .enqueue(new DownloadListenerAdapter() {
                    @Override
                    public void onStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength, Extra task) {
                        // Only delegates to the adapter; the start event triggers no view update.
                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, task);
                    }

                    @Override
                    public boolean onResult(Throwable throwable, Uri path, String url, Extra task) {
                        // A null throwable means success, and the downloaded file's Uri is passed
                        // to the view; any throwable leads to showProgress instead.
                        if (throwable == null) {
                            view.showAvatar(path);
                        } else {
                            view.showProgress();
                        }
                        // The adapter's default return value is kept whichever branch ran.
                        return super.onResult(throwable, path, url, task);
                    }

                    @Override
                    public void onProgress(String url, long loaded, long length, long usedTime) {
                        super.onProgress(url, loaded, length, usedTime);
                        // Each progress event turns loaded and total bytes into a percentage
                        // through DownloadUtil.getPercentage before showing it.
                        view.showStatus(DownloadUtil.getPercentage(loaded, length));
                    }
                });
    }
}
