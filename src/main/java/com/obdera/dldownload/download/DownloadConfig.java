package com.obdera.dldownload.download;

import com.obdera.dlconfig.dlutil.PrefStore;

/**
 * 类描述：下载功能的配置 <br>
 */
public class DownloadConfig extends PrefStore {

	private static DownloadConfig instance;

	private static final String downloadPathKey = "downloadpath";

	private static final String downloadCheckKey = "downloadcheck";

	private static final String downloadUrlCheckKey = "downloadUrlCheck";

	private static final String downloadMediaCheckKey = "downloadmediacheck";

	private static final String downloadThreadNumCheckKey = "downloadthreadnumcheck";

	private static final String downloadThreadCheckKey = "downloadthreadcheck";

	private static final String downloadIsNewKey = "downloadIsNew";

	private static final String downloadVideoTypeKey = "download_video_type";

	public static DownloadConfig getInstance() {
		if (instance == null) {
			instance = new DownloadConfig();
		}
		return instance;
	}

	/**
	 * 获取用户下载路径设置
	 */
	public String getDownloadPath(String downLoadPath) {
		String result = getString(downloadPathKey, downLoadPath);
		return result;
	}

	/**
	 * 设置用户下载路径
	 */
	public void setDownloadPath(String path) {
		putString(downloadPathKey, path);
	}

	/**
	 * 设置用户下载路径是否 自定义选中
	 */
	public void setDownloadCheck(boolean download) {
		putBoolean(downloadCheckKey, download);
	}

	/**
	 * 获取用户下载路径是否 自定义选中
	 */
	public boolean isDownloadCheck() {
		boolean result = getBoolean(downloadCheckKey, true);
		return result;
	}

	/**
	 * 设置url是否 自定义选中
	 */
	public void setDownloadUrlCheck(boolean downloadurl) {
		putBoolean(downloadUrlCheckKey, downloadurl);
	}

	/**
	 * 获取url是否 自定义选中
	 */
	public boolean isDownloadUrlCheck() {
		boolean result = getBoolean(downloadUrlCheckKey, false);
		return result;
	}
	/**
	 * 设置下载的视频类型
	 */
	public void setDownloadVideoType(String downLoadVideoType) {
		putString(downloadVideoTypeKey, downLoadVideoType);
	}
	/**
	 * 获取下载的视频类型
	 */
	public String getDownloadVideoType() {
		String result = getString(downloadVideoTypeKey, "1");
		return result;
	}

	/**
	 * 获取用户下载 流畅/普通 选中情况 1/0
	 */
	public int getDownloadMediaCheck() {
		int result = getInt(downloadMediaCheckKey, 0);
		return result;
	}

	/**
	 * 清除用户下载 流畅/普通 选中情况
	 */
	public void clearDownloadMediaCheck() {
		remove(downloadMediaCheckKey);
	}

	/**
	 * 设置用户下载 流畅/普通 选中情况 0/1
	 */
	public void setDownloadMediaCheck(int value) {
		putInt(downloadMediaCheckKey, value);
	}

	/**
	 * 设置用户下载线程数是否 自定义选中
	 */
	public void setDownloadThreadCheck(boolean check) {
		putBoolean(downloadThreadCheckKey, check);
	}

	/**
	 * 获取用户下载线程数是否 自定义选中
	 */
	public boolean isDownloadThreadCheck() {
		boolean result = getBoolean(downloadThreadCheckKey, false);
		return result;
	}

	/**
	 * 获取用户下载线程数选择的值
	 */
	public int getDownloadThreadNumCheck() {
		int result = getInt(downloadThreadNumCheckKey, 2);
		return result;
	}

	/**
	 * 设置用户下载线程数的设置
	 */
	public void setDownloadThreadNumCheck(int value) {
		putInt(downloadThreadNumCheckKey, value);
	}

	/**
	 * 设置是否是更新之后的第一次使用
	 */
	public void setDownloadIsNew(boolean isNew) {
		putBoolean(downloadIsNewKey, isNew);
	}

	public boolean isDownloadIsNew() {
		boolean result = getBoolean(downloadIsNewKey, true);
		return result;
	}
}
