/*
 * Keeps the user's download settings in one shared, lazily created PrefStore-backed object. Each
 * setting has a fixed key string, a setter that writes it and a getter that reads it back with a
 * built-in fallback. Callers get the object through getInstance and then call the getters and
 * setters in any order.
 */
package com.obdera.dldownload.download;

import com.obdera.dlconfig.dlutil.PrefStore;

/**
 * 类描述：下载功能的配置 <br>
 */
public class DownloadConfig extends PrefStore {

	private static DownloadConfig instance;

	/**
	 * Values are stored under these key strings, so renaming a key makes values already saved
	 * under the old name unreachable through these methods.
	 */
	private static final String downloadPathKey = "downloadpath";

	private static final String downloadCheckKey = "downloadcheck";

	private static final String downloadUrlCheckKey = "downloadUrlCheck";

	private static final String downloadMediaCheckKey = "downloadmediacheck";

	private static final String downloadThreadNumCheckKey = "downloadthreadnumcheck";

	private static final String downloadThreadCheckKey = "downloadthreadcheck";

	private static final String downloadIsNewKey = "downloadIsNew";

	private static final String downloadVideoTypeKey = "download_video_type";

	/**
	 * The object is created on the first call, and the same object is returned on every later
	 * call.
	 */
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
		// The caller's argument is passed as the fallback for when no path has been stored.
		return getString(downloadPathKey, downLoadPath);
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
		// Falls back to true, so custom-path selection counts as on until it is explicitly set to
		// false.
		return getBoolean(downloadCheckKey, true);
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
		return getBoolean(downloadUrlCheckKey, false);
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
		// Falls back to the string "1", not an int, when no video type has been stored.
		return getString(downloadVideoTypeKey, "1");
	}

	/**
	 * 获取用户下载 流畅/普通 选中情况 1/0
	 */
	public int getDownloadMediaCheck() {
		return getInt(downloadMediaCheckKey, 0);
	}

	/**
	 * 清除用户下载 流畅/普通 选中情况
	 */
	public void clearDownloadMediaCheck() {
		// After removal, getDownloadMediaCheck falls back to 0 again.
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
		return getBoolean(downloadThreadCheckKey, false);
	}

	/**
	 * 获取用户下载线程数选择的值
	 */
	public int getDownloadThreadNumCheck() {
		// Falls back to 2 threads. The setter below does not bound the value, for example against
		// DownloadLimits.MAX_THREADS, which is 5.
		return getInt(downloadThreadNumCheckKey, 2);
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
		// Falls back to true, so this reports a first use until setDownloadIsNew(false) has been
		// called.
		return getBoolean(downloadIsNewKey, true);
	}
}
