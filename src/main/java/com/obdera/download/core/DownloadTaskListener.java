package com.obdera.download.core;

/**
 * 下载服务回调
 * 
 */
public interface DownloadTaskListener {

	public void onTaskAdded(DownloadTask downloadTask);

	public boolean isRunning();

	/**
	 * Decides whether a task may start; the ProgressCallback is handed over for reporting back.
	 */
	public boolean canDownload(DownloadTask downloadTask, ProgressCallback callback);

	public void onTaskRemoved(DownloadTask task);
}
