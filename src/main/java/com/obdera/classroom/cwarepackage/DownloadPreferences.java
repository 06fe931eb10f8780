/*
 * Reads and writes download settings in the key-value store that AppPrefs supplies through
 * getPrefs(). Each getter passes its own default, so a key that was never written returns that
 * default: the download path falls back to the caller's argument, the video type to "1", the media
 * choice to 0 and the concurrent download count to 2. One instance is created lazily by
 * getInstance and then reused.
 */
package com.obdera.classroom.cwarepackage;

import com.obdera.startup.prefs.AppPrefs;

/**
 * 下载相关数据
 * 
 */
public class DownloadPreferences extends AppPrefs {

	/**
	 * These strings are the stored keys; renaming one makes previously saved values unreachable,
	 * and the defaults come back.
	 */
	private final static String DOWNLOAD_PATH_KEY = "downloadpath";
	private final static String DOWNLOAD_CHECK_KEY = "downloadcheck";
	private final static String DOWNLOAD_URL_CHECK_KEY = "downloadUrlCheck";
	private final static String DOWNLOAD_MEDIA_CHECK_KEY = "downloadmediacheck";
	private final static String DOWNLOAD_THREAD_NUM_CHECK_KEY = "downloadthreadnumcheck";
	private final static String DOWNLOAD_THREAD_CHECK_KEY = "downloadthreadcheck";
	private final static String DOWNLOAD_IS_NEW_KEY = "downloadIsNew";

	private final static String DOWNLOAD_VIDEO_TYPE_KEY = "download_video_type";

	private static DownloadPreferences instance;

	public static DownloadPreferences getInstance() {
		if (instance == null) {
			instance = new DownloadPreferences();
		}
		return instance;
	}

	/**
	 * 获得视频的下载地址
	 */
	public String getDownloadPath(String path) {
		// The argument is only the fallback: once a path has been saved, it wins over whatever the
		// caller passes.
		return getPrefs().getString(DOWNLOAD_PATH_KEY, path);
	}

	/**
	 * 设置视频的下载地址
	 */
	public void setDownloadPath(String path) {
		getPrefs().putString(DOWNLOAD_PATH_KEY, path);
	}

	/**
	 * 设置下载选项是否选中
	 */
	public void setDownloadCheck(boolean check) {
		getPrefs().putBoolean(DOWNLOAD_CHECK_KEY, check);
	}

	/**
	 * 下载选项是否选中，默认选中
	 */
	public boolean isDownloadCheck() {
		// Defaults to true, so the option counts as checked until it is set false.
		return getPrefs().getBoolean(DOWNLOAD_CHECK_KEY, true);
	}

	/**
	 * 设置URL下载状态
	 */
	public void setDownloadUrlCheck(boolean check) {
		getPrefs().putBoolean(DOWNLOAD_URL_CHECK_KEY, check);
	}

	/**
	 * 获取URL下载状态，默认否
	 */
	public boolean isDownloadUrlCheck() {
		return getPrefs().getBoolean(DOWNLOAD_URL_CHECK_KEY, false);
	}

	/**
	 * 获得视频的默认下载类型
	 */
	public String getDownloadVideoType() {
		return getPrefs().getString(DOWNLOAD_VIDEO_TYPE_KEY,
				MediaTypeConstants.VIDEO_TYPE_ONE);
	}

	/**
	 * 设置视频的默认下载类型
	 */
	public void setDownloadVideoType(String type) {
		getPrefs().putString(DOWNLOAD_VIDEO_TYPE_KEY, type);
	}

	/**
	 * 当前默认下载的档次
	 */
	public int getDownloadMediaCheck() {
		return getPrefs().getInt(DOWNLOAD_MEDIA_CHECK_KEY, 0);
	}

	/**
	 * 清除默认下载的档次
	 */
	public void clearDownloadMediaCheck() {
		// After removal, getDownloadMediaCheck reports 0 again.
		getPrefs().remove(DOWNLOAD_MEDIA_CHECK_KEY);
	}

	/**
	 * 设置默认下载的档次
	 * 
	 * @param index
	 */
	public void setDownloadMediaCheck(int index) {
		getPrefs().putInt(DOWNLOAD_MEDIA_CHECK_KEY, index);
	}

	/**
	 * 设置是否选中多任务下载
	 */
	public void setDownloadThreadCheck(boolean check) {
		getPrefs().putBoolean(DOWNLOAD_THREAD_CHECK_KEY, check);
	}

	/**
	 * 是否选中多任务下载，默认否
	 */
	public boolean isDownloadThreadCheck() {
		return getPrefs().getBoolean(DOWNLOAD_THREAD_CHECK_KEY, false);
	}

	/**
	 * 当前默认同时下载的数量
	 */
	public int getDownloadThreadNumCheck() {
		// Returns 2 when nothing has been saved.
		return getPrefs().getInt(DOWNLOAD_THREAD_NUM_CHECK_KEY, 2);
	}

	/**
	 * 设置默认同时下载的数量
	 * 
	 * @param index
	 */
	public void setDownloadThreadNumCheck(int index) {
		getPrefs().putInt(DOWNLOAD_THREAD_NUM_CHECK_KEY, index);
	}

	/**
	 * 当前下载的版本，是新的还是旧的
	 * 
	 * @param isNew
	 */
	public void setDownloadIsNew(boolean isNew) {
		getPrefs().putBoolean(DOWNLOAD_IS_NEW_KEY, isNew);
	}

	public boolean isDownloadIsNew() {
		// Defaults to true until setDownloadIsNew stores otherwise.
		return getPrefs().getBoolean(DOWNLOAD_IS_NEW_KEY, true);
	}

}
