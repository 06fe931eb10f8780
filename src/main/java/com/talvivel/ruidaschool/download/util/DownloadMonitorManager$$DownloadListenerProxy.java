/*
 * Forwards each Aria download-task event to the DownloadMonitorManager handed in through
 * setListener. Each callback maps one-to-one onto that manager's matching method. setListener must
 * run before any event arrives, because every forwarder uses obj without a null check.
 */
package com.talvivel.ruidaschool.download.util;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadMonitorManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadMonitorManager obj;

  @Override
  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.dowLoadRunning(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is not passed on; taskFail receives only the task.
    obj.taskFail(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (DownloadMonitorManager) obj;
  }
}
