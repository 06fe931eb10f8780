/*
 * Checks the server for a newer app version, opens the update screen, and separately reports an
 * upgrade to the server. checkUpdate refuses to run offline and otherwise subscribes
 * createUpdateObserver to the version request. That observer passes a usable version to the
 * caller's AppUpdateView.showVersion and otherwise shows a toast, unless the caller passed
 * "splash", which keeps every reply silent. showUpdatePrompt and openUpdatePage both start
 * AppUpdateActivity with the version and an isForce flag, but only showUpdatePrompt limits
 * optional prompts through a date and a version saved in PageExtra. checkAppUpgrade only logs what
 * comes back.
 */
package com.talvivel.ruidaschool.mine.customerservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.AppUpdateActivity;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;
import com.talvivel.ruidaschool.mine.view.AppUpdateView;
import com.talvivel.ruidaschool.player.util.FileLogger;

/**
 * 版本更新工具类
 */

public class AppUpdateUtil {
    /**
     * 检查更新处理
     */
    public static void checkUpdate(Context context, String from, AppUpdateView viewCallback) {
        // When offline this shows a toast and returns without a request, even for the "splash"
        // caller, because the splash check lives only in the observer.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return; }else {
            MineDataLoader.getInstance().request(MineApi.checkVersionUpdate())
                    .subscribe(createUpdateObserver(context, from, viewCallback));
        }
    }

    /**
     * Builds the observer that turns one AppUpDate reply into either a showVersion call or a
     * toast, comparing from with "splash" in every branch so a launch-time check shows no toast at
     * all.
     */
    private static Observer<AppUpDate> createUpdateObserver(final Context context, final String from, final AppUpdateView viewCallback) {
        return new Observer<AppUpDate>() {
            @Override
            public void onNext(AppUpDate appUpDate) {
                String msg;
                // A null reply is treated as no update available.
                if (appUpDate == null) {
                    if (TextUtils.equals(from, "splash")) {
                        return;
                    } else {
                        ToastUtil.showToast(context, "已经是最新版本");
                        return;
                    }
                } else if (appUpDate.getCode() == 1) {
                    if (appUpDate.getResult() != null) {
                        // An available value of 0 means no update; the server's msg is preferred
                        // over the fixed text when it is not empty.
                        if (appUpDate.getResult().getAvailable() == 0) {
                            if (TextUtils.equals(from, "splash")) {
                                return;
                            } else {
                                msg = TextUtils.isEmpty(appUpDate.getMsg()) ? "已经是最新版本" : appUpDate.getMsg();
                                ToastUtil.showToast(context, msg);
                                return;
                            }
                        } else {
                            // Any non-zero available value leads here, and showVersion is called
                            // only when a version object came with it.
                            AppUpDate.Result.Version version = appUpDate.getResult().getVersion();
                            if (version != null) {
                                viewCallback.showVersion(version);
                            } else {
                                if (TextUtils.equals(from, "splash")) {
                                    return;
                                } else {
                                    ToastUtil.showToast(context, "version对象为空,暂无更新信息");
                                }
                            }
                        }
                    } else {
                        if (TextUtils.equals(from, "splash")) {
                            return;
                        } else {
                            ToastUtil.showToast(context, "已经是最新版本");
                        }
                    }
                } else {
                    // A code other than 1 is reported with the server's message, or with the fixed
                    // text when msg is empty.
                    if (TextUtils.equals(from, "splash")) {
                        return;
                    } else {
                        msg = TextUtils.isEmpty(appUpDate.getMsg()) ? "已经是最新版本" : appUpDate.getMsg();
                        ToastUtil.showToast(context, msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (TextUtils.equals(from, "splash")) {
                    return;
                } else {
                    // Outside the splash path the exception's own message is shown, so the toast
                    // text depends on the error type, and Throwable.getMessage can return null.
                    ToastUtil.showToast(context, e == null ? "已经是最新版本" : e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }

            // The Disposable is not stored, so nothing in this class ends the subscription early.
            @Override
            public void onSubscribe(Disposable disposable) {
            }
        };
    }

    /**
     * 弹窗展示
     */
    public static void showUpdatePrompt(Activity activity, AppUpDate.Result.Version version) {
        // A null version or activity makes this call a no-op.
        if (version == null || activity == null) {
            return;
        }
        // type selects the policy: 0 always opens the screen, 1 at most once per calendar day, 2
        // once per version string, and 3 or any other value shows nothing.
        if (version.getType() == 0) {
            //强制更新
            Intent intent = new Intent(activity, AppUpdateActivity.class);
            // The version travels as an intent extra, so its class has to be Serializable or
            // Parcelable for putExtra to accept it.
            intent.putExtra("version", version);
            // isForce is 1 only on the type 0 paths; every other path in this class sends 0.
            intent.putExtra("isForce", 1);
            activity.startActivity(intent);
            // Passing 0 for both animations suppresses the transition when the screen opens.
            activity.overridePendingTransition(0, 0);
        } else if (version.getType() == 1) {
            // Days are compared as formatted yyyy-MM-dd strings, so a second call on the same day
            // returns early and the first call on the next day prompts again.
            String date = CommonUtil.formatCurrentTime("yyyy-MM-dd");
            String updateTime = PageExtra.getUpdateTime();
            if (TextUtils.equals(updateTime, date)) {
                return;
            }
            // The date is saved before the screen starts, so the day counts as prompted even if
            // the user leaves the screen at once.
            PageExtra.setUpdateTime(date);
            //可跳过 每天最多提醒一次
            Intent intent = new Intent(activity, AppUpdateActivity.class);
            intent.putExtra("version", version);
            intent.putExtra("isForce", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else if (version.getType() == 2) {
            String updateVersion = PageExtra.getUpdateVersion();
            // A stored version string equal to this one means the prompt was already shown for it;
            // TextUtils.equals also counts two nulls as equal.
            if (TextUtils.equals(version.getVersion(),updateVersion)) {
                return;
            }
            // Saving the version first makes each version name prompt at most once, no matter how
            // many days pass.
            PageExtra.setUpdateVersion(version.getVersion());
            Intent intent = new Intent(activity, AppUpdateActivity.class);
            intent.putExtra("version", version);
            intent.putExtra("isForce", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);

        } else if (version.getType() == 3) {
        }
    }
    /**
     * 直接打开更新页
     */
    public static void openUpdatePage(Activity activity, AppUpDate.Result.Version version) {
        // Unlike showUpdatePrompt, no date or version is checked or saved, so every call with both
        // arguments opens the screen.
        if (version == null || activity == null) {
            return;
        }
        if (version.getType() == 0) {
            //强制更新
            Intent intent = new Intent(activity, AppUpdateActivity.class);
            intent.putExtra("version", version);
            intent.putExtra("isForce", 1);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(activity, AppUpdateActivity.class);
            intent.putExtra("version", version);
            intent.putExtra("isForce", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }


    /**
     * 检查app升级信息
     */
    public static void checkAppUpgrade(Context context) {

        // An empty app key stops the report before the network check; both failures here are only
        // written to the log, never shown to the user.
        if (TextUtils.isEmpty(DeviceInfoUtils.getAppKey(context))) {
            FileLogger.logError("UpDataAppUtil", "appkey为空!");
            return;
        }

        if (!NetworkSettings.isConnected()) {
            FileLogger.logError("UpDataAppUtil", "请连接网络");
            return;
        }

        // The reply is taken as a raw String and used only for logging.
        MineDataLoader.getInstance().request(MineApi.upgradeSuccess())
                .subscribe(createUpgradeObserver());
    }

    private static Observer<String> createUpgradeObserver() {
        return new Observer<String>() {

            @Override
            public void onNext(String s) {
                FileLogger.logError("UpDataAppUtil", "s=" + s);
            }

            @Override
            public void onError(Throwable throwable) {
                // The tag itself carries the "e=" text, and the message separates a null throwable
                // from one whose message is logged.
                FileLogger.logError("UpDataAppUtil, e=",
                        throwable == null ? "获取app升级信息错误,错误信息为空" : "获取app升级信息错误,e = " + throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        };
    }
}
