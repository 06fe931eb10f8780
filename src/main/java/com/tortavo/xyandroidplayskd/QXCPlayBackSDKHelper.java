/*
 * Starts the replay screen for an online replay (token) or a cached one (playId and path), after
 * checking that the params carry the fields that kind of replay needs. Both entry points return -1
 * when the check fails and 0 once the start is requested. The params are stored statically before
 * the start, so the replay screen can read them with their callbacks, which the Intent's
 * serialized copy loses.
 */
package com.tortavo.xyandroidplayskd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortavo.xyandroidplayskd.activity.PlayBackActivity;

/**
 * 回放入口：在线回放（token）和缓存回放（playId+path）
 */
public class QXCPlayBackSDKHelper {

    /**
     * Written on every successful start and never cleared, so it holds the params of the replay
     * started last.
     */
    private static QXCPlayParams currentParams;

    /**
     * 当前回放的参数（含回调），回放页面从这里取
     */
    public static QXCPlayParams getCurrentParams() {
        return currentParams;
    }

    public static int enterPlayBackClass(Context context, QXCPlayParams params) {
        // A null context, null params, or a null or empty token is rejected before anything is
        // stored.
        if (context == null || params == null || TextUtils.isEmpty(params.getToken())) {
            return -1;
        }
        return start(context, params);
    }

    public static int enterCachePlayBackClass(Context context, QXCPlayParams params) {
        // A cached replay needs both a non-empty playId and a non-empty path.
        if (context == null || params == null || TextUtils.isEmpty(params.getPlayId()) || TextUtils.isEmpty(params.getPath())) {
            return -1;
        }
        return start(context, params);
    }

    private static int start(Context context, QXCPlayParams params) {
        currentParams = params;
        Intent intent = new Intent(context, PlayBackActivity.class);
        intent.putExtra(PlayBackActivity.EXTRA_PARAMS, params);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK. From an Activity, the new screen joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }
}
