/*
 * Forwards each Aria download-task event to the matching handle method of the
 * SelectDownloadCoursePresenter passed to setListener. setListener must run before the first
 * event, because every forward dereferences dataCallback.
 */
package com.talvivel.ruidaschool.player.presenter;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 将 Aria 下载回调转发给 SelectDownloadCoursePresenter
 */
public final class SelectDownloadCoursePresenter$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private SelectDownloadCoursePresenter dataCallback;

  @Override public void onWait(DownloadTask task) {this.dataCallback.handleTaskWait(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {this.dataCallback.handleTaskComplete(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {this.dataCallback.handleTaskRunning(task);
  }

  @Override public void onTaskResume(DownloadTask task) {this.dataCallback.handleTaskResume(task);
  }

  @Override public void onTaskStop(DownloadTask task) {this.dataCallback.handleTaskStop(task);
  }

  /**
   * The exception is dropped here, so the presenter only receives the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception e) {this.dataCallback.handleTaskFail(task);
  }

  @Override public void onTaskStart(DownloadTask task) {this.dataCallback.handleTaskStart(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {this.dataCallback.handleTaskCancel(task);
  }

  @Override
  public void setListener(Object obj) {
    // The cast has no check, so any other object throws ClassCastException.
    this.dataCallback = (SelectDownloadCoursePresenter) obj;
  }
}
