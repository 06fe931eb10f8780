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

	/** The size of the file behind the index is known. */
	public void updateSize(DownloadIndex2 index, int size);

	public void updateDownloadedSize(DownloadIndex2 index, int downloadSize);

	public void updateDownloadFinished(DownloadIndex2 index);

	/** Checks the finished file; true when it is not usable. */
	public boolean isDownloadError(java.io.File file, DownloadIndex2 index);
}
