package com.obdera.framework.task;

public interface TaskCallback {
    /** Runs on the main thread once the background work is done. */
    void onComplete();
}
