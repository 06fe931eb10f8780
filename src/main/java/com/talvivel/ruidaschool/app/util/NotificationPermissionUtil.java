/*
 * Reports whether the app may post notifications, using reflection on hidden framework members
 * rather than the public API. On API 26 and above it asks the notification service's internal
 * object through areNotificationsEnabledForPackage. Below that it reads the OP_POST_NOTIFICATION
 * op code and passes it to AppOpsManager.checkOpNoThrow. If reflection fails, the newer path
 * reports enabled and the older path reports disabled.
 */
package com.talvivel.ruidaschool.app.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @desc 通知栏权限辅助
 */
public class NotificationPermissionUtil {

    private static final String CHECK_OP_NO_THROW_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

    /**
     * @param context 上下文
     * @return true/false
     * @desc 通知栏权限是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        // API level 26 is the cut-over: from there on the notification service query is used;
        // older releases use the app-ops check.
        if (Build.VERSION.SDK_INT >= 26) {
            return isEnabledByService(context);
        } else {
            return isEnabledByAppOps(context);
        }
    }

    @SuppressLint("WrongConstant")
    private static boolean isEnabledByAppOps(Context context) {
        AppOpsManager mAppOps =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClazz;

        try {
            // The method and field are looked up by name from the constants above because
            // checkOpNoThrow and OP_POST_NOTIFICATION are not reachable through the public SDK.
            appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod =
                    appOpsClazz.getMethod(CHECK_OP_NO_THROW_METHOD, int.class, int.class,
                            String.class);
            Field opPostNotificationValue =
                    appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION_NAME);
            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored and the
            // field's own int op code is returned.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode for this uid and package returns
            // false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)
                    == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a reflection step throws, so a lookup failure on older releases reads
        // as notifications disabled.
        return false;
    }

    @SuppressLint("WrongConstant")
    private static boolean isEnabledByService(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is a hidden NotificationManager method that returns the service binder
            // interface, so it is made accessible before invoking.
            Method getService = mNotificationManager.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);

            Object iNotificationManager = getService.invoke(mNotificationManager);

            Method sServiceMethod = iNotificationManager.getClass()
                    .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            sServiceMethod.setAccessible(true);

            // The service is asked with this app's package name and uid from ApplicationInfo.
            return (boolean) sServiceMethod.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
        }
        // Any reflection failure on the newer path falls through to true, so the check reports
        // notifications as enabled.
        return true;
    }

}
