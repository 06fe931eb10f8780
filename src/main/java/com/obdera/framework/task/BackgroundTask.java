package com.obdera.framework.task;

import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.thread.ThreadPool;

/**
 * Work to run off the main thread: doInBackground on a framework worker (the single worker for
 * priority 1, the pool otherwise), then the callback on the main thread.
 */
public abstract class BackgroundTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int priority;

    public BackgroundTask(int priority) {
        this.priority = priority;
    }

    public abstract void doInBackground();

    public void execute(final TaskCallback callback) {
        ThreadPool.PoolWorker worker = priority == 1 ? ThreadPool.getSingleWorker() : ThreadPool.getPoolWorker();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        });
    }
}
