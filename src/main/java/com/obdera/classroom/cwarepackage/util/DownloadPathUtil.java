/*
 * Decides where course material is downloaded and whether a download may start now. The check
 * methods run the same gate in a fixed order: a network at all, then the stored download-check
 * preference when off Wi-Fi, then mounted external storage, and finally a path or space test. Each
 * failure logs, usually shows a toast, and returns null or false. Paths come from getDownloadPath,
 * which prefers the user's stored path over external storage plus the configured downloadpath
 * property, and creates the directory. getAvailableDownloadPath falls back to the storage root and
 * then to the app's own files directory when that path lacks space.
 */
package com.obdera.classroom.cwarepackage.util;

import android.content.Context;
import android.os.Environment;

import com.obdera.classroom.R;
import com.obdera.classroom.cwarepackage.CwareInfo;
import com.obdera.classroom.cwarepackage.DownloadPreferences;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.AppConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.imagecache.ShortToast;

import java.io.File;
import java.util.Properties;

/**
 * 课件下载类
 * 
 * 
 */
public class DownloadPathUtil {

	/**
	 * Log tag shared by every Logger call in this class.
	 */
	private final static String TAG = "com.obdera.classroom.cwarepackage.b.c";

	/**
	 * 检查网络和SD卡，返回可用的下载路径或null
	 * 
	 * @param context
	 * @return
	 */
	public static String checkAvailableDownloadPath(Context context) {
		// The network test runs before the storage tests, so with no network and no SD card the
		// user sees only the no-internet toast.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ShortToast.showToast(context, R.string.no_internet);
			Logger.info(TAG, "checkAvalilableDownloadPath中网络不可用");
			return null;
		}
		// 除了Wifi之外的其他情况下（WAP上网、2G网络、3G网络）,提示使用Wifi
		if (!NetworkUtil.isWifi(context)) {
			// Off Wi-Fi, the stored preference decides: true blocks the download, false lets it go
			// on to the storage checks.
			boolean checkwifi = DownloadPreferences.getInstance().isDownloadCheck();
			if (checkwifi) {
				ShortToast.showToast(context,
						R.string.global_please_use_wifi);
				Logger.info(TAG, "checkAvalilableDownloadPath中网络设置不对");
				return null;
			}
		}

		if (!StorageUtils.isExternalStorageAvailable()) {
			ShortToast.showToast(context,
					R.string.global_please_insert_sdcard);
			Logger.info(TAG, "checkAvalilableDownloadPath中sd卡未挂载");
			return null;
		}

		// The search can yield the user path, a root-based default, the app data directory or
		// null; null or empty means no usable location was found.
		String downloadPath = getAvailableDownloadPath(context);
		if (StringUtil.isEmpty(downloadPath)) {
			ShortToast.showToast(context, R.string.download_no_space);
			Logger.info(TAG,
					"checkAvalilableDownloadPath中空间不足downloadPath=" + downloadPath);
			return null;
		}
		return downloadPath;
	}

	/**
	 * 获取用户设置好的下载存放路径
	 * 
	 * @return
	 */
	public static String getDownloadPath() {

		// If external storage is missing, path stays empty and is passed as the default to the
		// stored-preference lookup.
		Properties prop = AppConfig.getInstance().getProperties();
		String path = "";
		if (StorageUtils.isExternalStorageAvailable()) {
			// 默认下载路径
			String dl_root = prop.getProperty("downloadpath");
			File dn = Environment.getExternalStorageDirectory();
			// Example: root /mnt/sdcard and property value dl give /mnt/sdcard/dl.
			path = dn.getPath() + File.separator + dl_root;
		}

		// 用户设置路径
		path = DownloadPreferences.getInstance().getDownloadPath(path);
		// Runs on every lookup, so merely reading the path also creates its directories.
		FileUtil.makeDirs(path);

		return path;
	}

	/**
	 * 获取可用的下载路径
	 * 
	 * @return
	 */
	public static String getAvailableDownloadPath(Context context) {
		boolean checkPath = false;
		String path = null;
		// 获取用户设置好的下载存放路径
		path = getDownloadPath();
		// 检查路径是否存在且有空间
		checkPath = StorageUtils.hasEnoughSpace(path);

		// 如果当前路径存在且空间足够使用设置的路径，否则尝试默认的下载路径
		if (checkPath) {
			return path;
		} else {
			Logger.info(TAG, "getAvalilableDownloadPath中设置的路径下没有可用空间");
		}

		// First fallback: the storage root reported by StorageUtils plus the configured
		// downloadpath property.
		String rootPath = StorageUtils.getRootPath();
		if (StringUtil.isNotEmpty(rootPath)) {
			Properties prop = AppConfig.getInstance().getProperties();
			// 默认下载路径
			String dl_root = prop.getProperty("downloadpath");
			path = rootPath + File.separator + dl_root;
			FileUtil.makeDirs(path);
			File local = new File(path);
			// Existence after makeDirs decides whether this directory is used; no space check is
			// made on the fallbacks.
			if (local.exists()) {
				return path;
			} else {
				// 尝试程序目录
				if (DeviceInfoUtils.canUseAppDataDir()) {
					if (context != null) {
						// Second fallback: Android/data/<package>/files under the same root, tried
						// only when DeviceInfoUtils allows it and a context is given.
						path = rootPath + File.separator + "Android/data/"
								+ context.getPackageName() + "/files";
						FileUtil.makeDirs(path);
						local = new File(path);
						if (local.exists()) {
							return path;
						}
					}
				}
			}
		}
		// Reached when every candidate fails, including when the root path is null or empty.
		return null;
	}

	/**
	 * 判断当前是否有设备可用（SD卡已挂载且有存储空间）
	 * 
	 * @return
	 */
	public static boolean isStorageAvailable() {
		// Both the card root and the download path must report enough space; without a mounted
		// card sdCardMount stays false and the result is false.
		boolean sdCardMount = false;
		if (StorageUtils.isExternalStorageAvailable()) {
			sdCardMount = StorageUtils.hasEnoughSpace(Environment
					.getExternalStorageDirectory().getPath());
		}
		// getDownloadPath runs regardless of the card state, so this check also creates the
		// download directory.
		boolean availablePathExist = StorageUtils.hasEnoughSpace(getDownloadPath());
		return sdCardMount && availablePathExist;
	}

	/**
	 * 获取当前用户设置的视频模式是高清还是普清
	 * 
	 * @return
	 */
	public static int getMediaType(CwareInfo info) {
		// Side effect: a stored video type of "1" marks info as HD; any other value leaves its HD
		// flag as it was.
		int mediaType = DownloadPreferences.getInstance().getDownloadMediaCheck();
		String setHD = DownloadPreferences.getInstance().getDownloadVideoType();
		if ("1".equals(setHD)) {
			info.setHD(true);
		}
		Logger.info(TAG, "启动获取媒体类型时getMeidaType方法返回：" + mediaType);
		return mediaType;
	}

	/**
	 * 检查当前默认下载路径所在SD是否空间不足
	 * 
	 * @param context
	 * @return 返回可用的下载路径或null(sdcard没有挂载、非wifi不能下载、默认路径所在sd卡空间不足)
	 */
	public static String checkDefaultDownloadPath(Context context) {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			ShortToast.showToast(context, R.string.no_internet);
			Logger.info(TAG, "checkAvalilableDownloadPath中网络不可用");
			return null;
		}
		// 除了Wifi之外的其他情况下（WAP上网、2G网络、3G网络）,提示使用Wifi
		if (!NetworkUtil.isWifi(context)) {
			boolean checkwifi = DownloadPreferences.getInstance().isDownloadCheck();
			if (checkwifi) {
				ShortToast.showToast(context,
						R.string.global_please_use_wifi);
				Logger.info(TAG, "checkAvalilableDownloadPath中网络设置不对");
				return null;
			}
		}

		if (!StorageUtils.isExternalStorageAvailable()) {
			ShortToast.showToast(context,
					R.string.global_please_insert_sdcard);
			Logger.info(TAG, "checkAvalilableDownloadPath中sd卡未挂载");
			return null;
		}

		// There is no fallback here: only the user's stored path is tested, with 300 passed to
		// hasEnoughSpace as the required space.
		String downloadPath = getDownloadPath();
		if (!StringUtil.isEmpty(downloadPath)) {
			// 检测SD空间是否足够
			if (StorageUtils.hasEnoughSpace(downloadPath, 300)) {
				return downloadPath;
			}
		}
		// An empty path and too little space both end here with the same toast.
		ShortToast.show(context, "默认下载路径所在SD卡空间不足，请修改下载路径或释放空间");
		Logger.info(TAG, "checkAvalilableDownloadPath中空间不足downloadPath=" + downloadPath);
		return null;
	}

	/**
	 * 在下载请求前检测路径和空间是否足够<br>
	 * 
	 * @param path
	 * @return
	 */
	public static boolean checkAvailableDownload(Context context, String path) {
		// Same network gate as above, but it only logs and shows no toast; mounting is not checked
		// before the space test on path.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Logger.info(TAG, "checkAvalilableDownload中网络不可用");
			return false;
		}
		if (!NetworkUtil.isWifi(context)) {
			boolean checkwifi = DownloadPreferences.getInstance().isDownloadCheck();
			if (checkwifi) {
				Logger.info(TAG, "checkAvalilableDownload中网络设置不对");
				return false;
			}
		}
		boolean avaliable = StorageUtils.hasEnoughSpace(path);
		return avaliable;
	}

	/**
	 * Runs only the network and Wi-Fi-preference gate, with toasts; storage is not looked at.
	 */
	public static boolean checkAvailableDownloadByNetwork(Context context) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ShortToast.showToast(context, R.string.no_internet);
			Logger.info(TAG, "checkAvalilableDownloadByNetwork中网络不可用");
			return false;
		}
		// 除了Wifi之外的其他情况下（WAP上网、2G网络、3G网络）,提示使用Wifi
		if (!NetworkUtil.isWifi(context)) {
			boolean checkwifi = DownloadPreferences.getInstance().isDownloadCheck();
			if (checkwifi) {
				ShortToast.showToast(context,
						R.string.global_please_use_wifi);
				Logger.info(TAG, "checkAvalilableDownloadByNetwork中网络设置不对");
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when path is an existing directory and videofile.mp4 is found as a file, first
	 * under path and then under path with sdcard0 and sdcard1 swapped; each failure case shows its
	 * own toast.
	 */
	public static boolean checkLocalVideoFileState(Context context, String path) {
		if (StringUtil.isNotEmpty(path)) {
			File local = new File(path);
			if (local.exists() && local.isDirectory()) {
				File mp4 = null;
				// 检查原始目录下是否存在MP4文件
				String mp4Path = path + File.separator + "videofile.mp4";
				mp4 = new File(mp4Path);
				if (mp4.exists() && mp4.isFile()) {
					return true;
				}

				// 再检查另外一个盘中是否存在MP4文件
				if (path.contains("sdcard0")) {
					path = path.replace("sdcard0", "sdcard1");
				} else if (path.contains("sdcard1")) {
					path = path.replace("sdcard1", "sdcard0");
				}

				String altPath = path + File.separator + "videofile.mp4";
				mp4 = new File(altPath);
				if (mp4.exists() && mp4.isFile()) {
					return true;
				}

				Logger.info(TAG,
						"checkLocalVideoFileState中判断MP4文件不存在");
				ShortToast.showToast(context, R.string.mp4file_notexists);
			} else {
				Logger.info(TAG,
						"checkLocalVideoFileState中判断目录不存在");
				ShortToast.showToast(context, R.string.file_notexists);
			}
		} else {
			Logger.info(TAG, "checkLocalVideoFileState中判断地址为空");
			ShortToast.showToast(context, R.string.read_error);
		}
		return false;
	}

}
