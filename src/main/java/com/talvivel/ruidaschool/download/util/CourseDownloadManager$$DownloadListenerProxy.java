/*
 * Relays each Aria download-task event for the manager to one matching handler in
 * CourseDownloadManager. A failure is passed on without its exception, only the task. The manager
 * comes from setListener, which has to run before any event arrives, because each relay calls it
 * directly.
 */
package com.talvivel.ruidaschool.download.util;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class CourseDownloadManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private CourseDownloadManager obj;

    @Override public void onWait(DownloadTask task) {
        obj.onWait(task);
    }

    @Override public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override public void onTaskRunning(DownloadTask task) {
        obj.dowLoadRunning(task);
    }

    @Override public void onTaskResume(DownloadTask task) {
        obj.taskResume(task);
    }

    @Override public void onTaskStop(DownloadTask task) {
        obj.taskStop(task);
    }

    @Override public void onTaskFail(DownloadTask task, Exception e) {
        obj.taskFail(task);
    }

    @Override public void onTaskStart(DownloadTask task) {
        obj.taskStart(task);
    }

    @Override public void onTaskCancel(DownloadTask task) {
        obj.taskCancel(task);
    }

    /**
     * The cast needs the listener object to be a CourseDownloadManager; any other type throws
     * ClassCastException here.
     */
    @Override public void setListener(Object obj) {
        this.obj = (CourseDownloadManager) obj;
    }
}
