/*
 * Lazily builds one process-wide scheduled pool of three threads and runs a task once after a
 * delay in milliseconds; getInstance creates it on first call under a class lock.
 */
package com.talvivel.ruidaschool.download.database;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DBThreadUtil {
    //定义一个单例模式
    private static DBThreadUtil mDbThreadUtil = null;


    private ScheduledExecutorService fixedThreadPool;

    private DBThreadUtil() {
        if (fixedThreadPool == null) {
            // The default thread factory makes non-daemon threads, so live threads in this pool
            // can keep the JVM running.
            fixedThreadPool = Executors.newScheduledThreadPool(3);
        }
    }

    public static DBThreadUtil getInstance() {
        if (mDbThreadUtil == null) {
            synchronized (DBThreadUtil.class) {
                if (mDbThreadUtil == null) {
                    mDbThreadUtil = new DBThreadUtil();
                }
            }
        }
        return mDbThreadUtil;
    }

    /**
     * 说明：用于执行定时任务
     */
    public void executeRunnable(Runnable command, long delay) {
        fixedThreadPool.schedule(command, delay, TimeUnit.MILLISECONDS);
    }
}
