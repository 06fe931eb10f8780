/*
 * Records a page visit by logging its page and class name at info level; the activity argument is
 * not used.
 */
package com.obdera.framework.util;

import android.app.Activity;

import com.obdera.dlconfig.util.log.Logger;

/**
 * 记录页面访问
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void track(Activity activity, String pageName, String className) {
        Logger.info("ActivityTracker", "page:%s class:%s", pageName, className);
    }
}
