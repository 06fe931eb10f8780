/*
 * Describes a single download task as plain settable fields: its display name, target file path,
 * source URL and thread counts.
 */
package com.obdera.dldownload.download.importer;

/**
 * 类描述：下载任务信息 <br>
 */
public class DownloadTaskInfo {

	/** 任务名称（用于显示） */
	private String name;
	/** 下载的目标文件路径 */
	private String path;
	/** url */
	private String url;

	/** 线程数 */
	private int threadNum = 4;
	/**
	 * 系统可支持的最大线程数 4
	 */
	private int maxThreadNum = 4;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return this.path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Stores any value. It is not bounded by maxThreadNum or DownloadLimits.MAX_THREADS, and both
	 * counts start at 4.
	 */
	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public int getThreadNum() {
		return this.threadNum;
	}

	public void setMaxThreadNum(int maxThreadNum) {
		this.maxThreadNum = maxThreadNum;
	}

	public int getMaxThreadNum() {
		return this.maxThreadNum;
	}
}
