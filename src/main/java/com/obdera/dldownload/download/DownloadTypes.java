package com.obdera.dldownload.download;

/**
 * 类描述：下载使用的Type常量 <br>
 */
public class DownloadTypes {

	/** 下载的文件类型，普通(流畅SD) */
	public static final int TYPE_NORMAL = 0;

	/** 下载的文件类型，高清（highdefinitionHD） */
	public static final int TYPE_HD = 1;

	/** 标记普通已下载 */
	public static final String FLAG_ON = "1";
	/** 标记普通未下载 */
	public static final String FLAG_OFF = "0";
}
