/*
 * Maps locally saved playback and download preferences onto the settings screen's switches and
 * opens this app's page in system settings. applySwitchStates reads each flag from PageExtra, and
 * openAppSettings picks an intent by Android version, with a fallback if launching fails.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.widget.SwitchCompat;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;

import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 设置
 */

public class SettingsPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 显示相关开关的状态
     */
    public void applySwitchStates(SwitchCompat download_item_stb, SwitchCompat mobile_item_stb, SwitchCompat auto_play_video_item_stb, SwitchCompat continuous_play_video_item_stb, SwitchCompat background_play_video_item_stb, SwitchCompat exit_play_video_item_stb) {
        // 设置中是否wifi下载的状态
        if (PageExtra.isDownloadMode()) {
            // Arguments must come in the declared order, since each switch gets one PageExtra
            // flag: download, mobile playback, autoplay, continuous play, background play, then
            // play after exit.
            download_item_stb.setChecked(true);
        } else {
            download_item_stb.setChecked(false);
        }
        // 设置中播放视频使用移动网络视频的状态
        if (PageExtra.isPlayMode()) {
            mobile_item_stb.setChecked(true);
            // Besides setting the switch, the mobile-network flag is pushed into the
            // VideoViewManager instance, so the player follows the saved preference whenever these
            // states are applied.
            VideoViewManager.instance().setPlayOnMobileNetwork(true);
        } else {
            mobile_item_stb.setChecked(false);
            VideoViewManager.instance().setPlayOnMobileNetwork(false);
        }
        auto_play_video_item_stb.setChecked(PageExtra.isAutoPlay());
        // 自动播放下一节
        if (PageExtra.isContinuousPlay()) {
            continuous_play_video_item_stb.setChecked(true);
        } else {
            continuous_play_video_item_stb.setChecked(false);
        }
        // 系统设置中的后台播放
        if (PageExtra.isBackgroundPlay()) {
            background_play_video_item_stb.setChecked(true);
        } else {
            background_play_video_item_stb.setChecked(false);
        }
        // 退出视频播放页面，是否接着播放
        if (PageExtra.isPlayWhenExitPage()) {
            exit_play_video_item_stb.setChecked(true);
        } else {
            exit_play_video_item_stb.setChecked(false);
        }
    }

    /**
     * 设置应用详情
     */
    public void openAppSettings() {
        // From API 26 the app details page is opened with a package URI. From API 21 to 25 the
        // notification settings page is opened with app_package and app_uid extras and no new-task
        // flag. Below API 21 no action is set.
        Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            // Any exception from the first launch lands here. The same intent, keeping any extras
            // already set, is rebuilt as an app details request with the new-task flag, and it
            // starts only if resolveActivity finds a handler.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            if (intent.resolveActivity(ModelApplication.getModelInstance().getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
