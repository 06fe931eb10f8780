/*
 * Fixed names of the files and the image folder inside a downloaded courseware directory.
 * TimePointManager reads timepoint.xml through TIMEPOINT_FILE_NAME, while PaperFileUtils spells
 * paper.xml and timepoint.xml out literally, so renaming a constant here does not change what that
 * class writes.
 */
package com.obdera.classroom.cwarepackage;

public class CwareFileNames {
	/** 下载后的视频文件名 */
	public static final String VIDEO_DATA_FILE_NAME = "videofile.dat";
	/** mp4视频文件名 */
	public static final String VIDEO_MP4_FILE_NAME = "videofile.mp4";
	/** 下载后的视频key文件 */
	public static final String VIDEO_KEY_FILE_NAME = "videofile.key";
	/** 时间点文件名 */
	public static final String TIMEPOINT_FILE_NAME = "timepoint.xml";
	/** 课件配置文件名 */
	public static final String CONFIG_FILE_NAME = "config.xml";
	/** 课件对应Id的文件名 */
	public static final String PAPER_FILE_NAME = "paper.xml";
    /** 版本控制文件名 */
    public static final String VERSION_FILE_NAME = "version.xml";
    /** 图片所在的文件夹名 */
    public static final String IMAGE_DIR_NAME = "img";

}
