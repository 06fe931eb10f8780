// Stand-in for the Umeng share SDK's entry (com.umeng.socialize.UMShareAPI); the share SDK is not
// served. Whether a platform's app is installed is asked of the package manager; sign-in through
// a platform needs that app and the SDK, so it always ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private UMShareConfig shareConfig;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isAppInstalled(activity, platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new Throwable(unavailableMessage(activity, platform)));
    }

    /** No platform app was started, so no result is waiting. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static boolean isAppInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static String unavailableMessage(Context context, SHARE_MEDIA platform) {
        return isAppInstalled(context, platform) ? "第三方平台服务不可用" : "没有安装应用";
    }
}
