/*
 * Lazily builds one process-wide scheduler of two daemon threads, named from the pattern
 * example-schedule-pool-%d, and lets callers run a task once after a delay in milliseconds or
 * repeatedly at a fixed rate. Callers reach it only through getInstance, which creates the
 * instance on first use under a class lock.
 */
package com.talvivel.ruidaschool.download.database;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class CommonThreadUtil {
    //定义一个单例模式
    private static CommonThreadUtil mCommonThreadUtil = null;


    private ScheduledExecutorService scheduledThreadPool;

    private CommonThreadUtil() {
        if (scheduledThreadPool == null) {
            // Daemon threads do not keep the JVM alive, so tasks still waiting in this pool are
            // dropped once all non-daemon threads end.
            ThreadFactory namedThreadFactory = new BasicThreadFactory.Builder().namingPattern("example-schedule-pool-%d").daemon(true).build();
            // Core size two: at most two tasks run at the same moment, and further due tasks wait
            // in the queue.
            scheduledThreadPool = new ScheduledThreadPoolExecutor(2, namedThreadFactory);
        }
    }

    public static CommonThreadUtil getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building a pool.
        if (mCommonThreadUtil == null) {
            synchronized (CommonThreadUtil.class) {
                if (mCommonThreadUtil == null) {
                    mCommonThreadUtil = new CommonThreadUtil();
                }
            }
        }
        return mCommonThreadUtil;
    }

    /**
     * 说明：用于执行定时任务
     */
    public void executeRunnable(Runnable command, long delay) {
        // Delay is always read as milliseconds, e.g. 1500 runs the command about 1.5 seconds
        // later; the returned future is dropped, so this call gives no handle to cancel the task.
        scheduledThreadPool.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command,
                                                       long initialDelay,
                                                       long period,
                                                       TimeUnit unit){
        // The returned future is the only handle to stop the repetition; if one run throws, later
        // runs are suppressed.
        return scheduledThreadPool.scheduleAtFixedRate(command,initialDelay,period,unit);
    }

}
