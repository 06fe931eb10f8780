/*
 * Backs the settings screen with four actions. It sets the log-file switch from PageExtra, shares
 * the crash-log path through WeChat, and runs a confirm dialog that wipes app data and caches and
 * then restarts the app. The confirm handler runs in a fixed order: clearAppData, clearCache,
 * dismiss, then a restart one second later through restartTask. The class extends BasePresenter
 * without type arguments and uses only its context, getString and tag.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.dlconfig.core.util.CacheUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class SettingPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        // Delegates to getModel, so model is the loader from MineDataLoader.getInstance().
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 初始化日志文件开关
     * @param switchButton
     */
    public void initLogSwitch(SwitchCompat switchButton) {
        // The switch mirrors the stored PageExtra.getSaveLogToFile flag.
        if (PageExtra.getSaveLogToFile()) {//根据配置显示日志文件开关
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
    }

    /**
     * 导出日志
     */
    public void exportCrashLog() {//导出日志
        // Builds the crash-log path under the download directory named crashFile and hands its
        // absolute form to shareLogFile, which checks that it exists.
        String downloadPath = DownloadUtil.getDownloadPath(context, "crashFile");
        downloadPath = downloadPath + File.separator + "";
        File filePath = new File(downloadPath);
        shareLogFile(filePath.getAbsolutePath());
    }

    /**
     * 清除缓存
     */
    public void showClearCacheDialog() {
        // The dialog is shown first; its texts and listeners are filled in through the view holder
        // afterwards.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        ConfirmDialog.ViewHolder holder = dialog.getViewHolder();
        // Above API 23 (M), the two-argument fromHtml with FROM_HTML_MODE_COMPACT is used; older
        // releases fall back to the one-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String pastText = getString(R.string.personal_warn);
            holder.contentView.setText(Html.fromHtml(pastText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.contentView.setText(Html.fromHtml(getString(R.string.personal_warn)));
        }
        holder.confirmView.setText(getString(R.string.mine_determine));
        holder.cancelView.setText(getString(R.string.rui_da_school_cancel));
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除全部缓存
                clearAppData();
                clearCache();
                // Data and caches are cleared before the dialog closes. The restart is then posted
                // for 1000 ms later, after clearCache's toast has been shown.
                dialog.dismiss();
                //重启APP
                new Handler().postDelayed(restartTask,1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //重新启动App的任务
    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            // Gets the launch intent for this package, adds FLAG_ACTIVITY_CLEAR_TOP and starts it,
            // all before AppUtil.exitApp is called.
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(
                    DeviceInfoUtils.getPackageName(context));
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(LaunchIntent);
            AppUtil.exitApp(context);
        }
    };
    /**
     * 一键抹除磁盘（清除缓存下）
     */
    private void clearAppData() {
        // Deletes the app's directory under /data/data, then the external files and cache
        // directories when present. Any exception is logged rather than rethrown, so the caller
        // still goes on to clearCache.
        try {
            FileUtil.deleteFile("/data/data/" + context.getPackageName());

            //清理外部缓存
            File externalFilesDir = context.getExternalFilesDir("");
            // Both external directory getters return null when shared storage is unavailable,
            // hence the checks.
            if (externalFilesDir != null) {
                DownloadUtil.delete(externalFilesDir.getAbsolutePath());
            }
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                DownloadUtil.delete(externalCacheDir.getAbsolutePath());
            }
            FileLogger.logDebug(tag, "");
        } catch (Exception e) {
            FileLogger.logError(tag, e.getMessage());
        }

    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        try {
            // If either CacheUtil call throws, the stack trace is printed and the success toast is
            // skipped. The caller still dismisses and restarts.
            CacheUtil.clearCache(context);
            CacheUtil.clearAllCache();
            ToastUtil.showToast(context, "清除本地缓存成功，即将重启");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过微信分享日志文件
     */
    private void shareLogFile(String logPath) {
        // The app id comes from the wxappid property in AppConfig and is registered with the API
        // before the install check.
        String appId = AppConfig.getInstance().getProperties().getProperty("wxappid");
        IWXAPI api = WXAPIFactory.createWXAPI((Activity) context, appId);
        api.registerApp(appId);

        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "");
        } else {
            String uriPath = logPath; //文件的路径
            File file = new File(uriPath);
            // A missing file shows a toast containing the path and returns without sending
            // anything.
            if (!file.exists()) {
                ToastUtil.showToast(context, "" + uriPath);
                return;
            }
            // A send intent typed text/plain is restricted to the WeChat package. It carries a
            // FileProvider content URI whose authority is packageName plus ".fileprovider", which
            // must match a declared provider for getUriForFile to succeed.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.tencent.mm");
            //将文件转成uri
            Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(intent);
        }
    }


}
