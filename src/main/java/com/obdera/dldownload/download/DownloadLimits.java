package com.obdera.dldownload.download;

/**
 * 类描述：下载的限制 <br>
 */
public class DownloadLimits {

	/** 最大线程数 */
	public static final int MAX_THREADS = 5;

}
