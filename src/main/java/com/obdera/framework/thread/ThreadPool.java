/*
 * Lazily builds two shared executors. One is a one-thread worker that runs jobs in submission
 * order; the other is a pool sized to the processor count, with at least two threads. Both getters
 * are synchronized, so concurrent first calls create only one instance of each.
 */
package com.obdera.framework.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared workers of the framework: one that runs jobs one after another, and a pool.
 */
public class ThreadPool {

    private static PoolWorker singleWorker;
    private static PoolWorker poolWorker;

    public static synchronized PoolWorker getSingleWorker() {
        if (singleWorker == null) {
            singleWorker = new PoolWorker(1);
        }
        return singleWorker;
    }

    public static synchronized PoolWorker getPoolWorker() {
        if (poolWorker == null) {
            poolWorker = new PoolWorker(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return poolWorker;
    }

    public static class PoolWorker {

        private final ThreadPoolExecutor executor;

        PoolWorker(int threads) {
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            // Core size equals maximum size and the queue is unbounded, so the pool never grows
            // past threads and extra jobs wait in the queue, where contains and remove can find
            // them.
            executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, queue);
            // Idle threads, core ones included, end after 60 seconds, so an unused worker holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }

        /** true while the job waits in the queue */
        public boolean contains(Runnable runnable) {
            return executor.getQueue().contains(runnable);
        }

        public void remove(Runnable runnable) {
            executor.remove(runnable);
        }
    }
}
