package com.obdera.dldownload.download;

/**
 * 下载相关文件名称
 */
public class DownloadFileNames {

	/** 下载timepoint */
	public static final String TIMEPOINT_XML = "timepoint.xml";

	/** 下载文件 */
	public static final String VIDEO_DATA = "videofile.dat";
	/** 下载文件 */
	public static final String VIDEO_MP4 = "videofile.mp4";
	/** 下载文件 */
	public static final String VIDEO_ZIP = "videofile.zip";
	/** 下载文件 */
	public static final String VIDEO_CCR = "videofile.ccr";
	/** 下载文件的秘钥 */
	public static final String VIDEO_KEY = "videofile.key";
	/** 下载config */
	public static final String CONFIG_XML = "config.xml";
	/** 下载paper */
	public static final String PAPER_XML = "paper.xml";
	/** 下载version */
	public static final String VERSION_XML = "version.xml";
	/** 下载img */
	public static final String IMG_DIR = "img";

}
