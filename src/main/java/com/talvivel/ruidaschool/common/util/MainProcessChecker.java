/*
 * Decides whether the calling process is the app's main one: it finds its own pid among the
 * running processes and compares that entry's name with the package name.
 */
package com.talvivel.ruidaschool.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 判断当前是否运行在应用的主进程（进程名与包名相同）
 */
public class MainProcessChecker {

    private static final MainProcessChecker instance = new MainProcessChecker();

    private MainProcessChecker() {
    }

    public static MainProcessChecker getInstance() {
        return instance;
    }

    public boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager or no process list, it returns false.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        // A pid absent from the list also yields false.
        return false;
    }
}
