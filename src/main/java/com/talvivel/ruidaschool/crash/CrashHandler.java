/*
 * Installs a process-wide uncaught-exception handler. The first getInstance call saves the current
 * default handler, builds a CrashDispatcher around it and registers itself, so later crashes go to
 * dispatch. Later calls return the same instance and ignore their app argument.
 */
package com.talvivel.ruidaschool.crash;

import android.app.Application;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private CrashDispatcher dispatcher;

    private static CrashHandler instance;

    public static CrashHandler getInstance(Application app) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(app);
                }
            }
        }
        return instance;
    }

    private CrashHandler(Application app) {
        // 初始化在调用一次 getInstance 方法后, 获取应用程序默认的全局 Crash 处理类
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 初始化分发器
        dispatcher = new CrashDispatcher(app, defaultHandler);
        // 设置默认的全局 Crash 处理类为本类
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // 捕获到异常之后分发处理
        dispatcher.dispatch(t, e);
    }


}
