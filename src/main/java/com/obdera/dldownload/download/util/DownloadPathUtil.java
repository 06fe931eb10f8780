/*
 * Decides whether a download may start and in which directory its files go. Network checks come
 * first. No connection stops the check, and so does a non-Wi-Fi connection while the
 * DownloadConfig isDownloadCheck flag is set; every checker except checkDownloadAvailable also
 * shows a toast and logs a line. Path lookup builds on getConfiguredDownloadPath, which uses the
 * external storage root plus the downloadpath property as a default, hands it to DownloadConfig
 * and creates the directory. findAvailableDownloadPath, getValidDownloadPath and
 * getSpaceCheckedPath add space and fallback rules on top, while checkLocalVideoFile and
 * applyQualitySetting serve saved lectures and quality choice.
 */
package com.obdera.dldownload.download.util;

import android.content.Context;
import android.os.Environment;

import com.obdera.dlconfig.imagecache.BaseConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dldownload.R;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.VideoInfo;

import java.io.File;
import java.util.Properties;

/**
 * 判断下载过程中用到的工具
 */
public class DownloadPathUtil {

    /**
     * 最低空间
     */
    private static final int ONE_G = 300;

    /**
     * Log tag shared by every Logger.info call in this class.
     */
    private static final String TAG = "com.obdera.dldownload.download.b.c";

    /**
     * 检测下载条件（增加一些日志打印）
     * 
     * @return 若可用则返回之，否则返回空
     */
    public static String getValidDownloadPath(Context context) {
        // 首先判断是否有网络
        boolean isConnectInternet = NetworkUtil.isNetworkAvailable(
                AppConfig.getContext());
        // Connectivity is tested on the application-wide context from AppConfig, while the toast
        // uses the caller's context.
        if (!isConnectInternet) {
            ShortToast.show(context, R.string.no_internet);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中网络不可用");
            return null;
        }
        // The variable holds isWifi's result, so true means Wi-Fi. A non-Wi-Fi connection is
        // refused only when the isDownloadCheck flag is set; with the flag clear, any connection
        // passes.
        boolean ismobileconnect = NetworkUtil.isWifi(context);
        boolean checked4GDownload = DownloadConfig.getInstance()
                .isDownloadCheck();
        if (!ismobileconnect && checked4GDownload) {
            ShortToast.show(context, R.string.download_save_4g_tip_str);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中网络设置不对");
            return null;
        }
        // 判断是否有SD卡
        boolean isSdcardReady = StorageUtils.isExternalStorageAvailable();
        // Storage is checked only after both network rules pass, so a user offline without storage
        // sees only the network toast.
        if (!isSdcardReady) {
            // 显示未插入SD卡的提示
            ShortToast.show(context, R.string.global_please_insert_sdcard);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中sd卡未挂载");
            return null;
        }
        // 判断是否存在有足够空间的路径
        String downloadPath = findAvailableDownloadPath(context);
        // 若没有，则也显示空间不足的提示
        if (StringUtil.isEmpty(downloadPath)) {
            // findAvailableDownloadPath returns null both when space is short and when no fallback
            // directory can be made, so both cases show the not-enough-space toast.
            ShortToast.show(context, R.string.download_no_enough_space);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中空间不足downloadPath="
                            + downloadPath);
            return null;
        } else
            return downloadPath;

    }

    /**
     * 获取配置的下载路径（增加默认值）
     * 
     * @return 若未指定，则返回确认存在的默认值
     */
    public static String getConfiguredDownloadPath() {
        // 取得配置文件
        Properties prop = BaseConfig.getInstance().getProperties();
        // Without loaded properties no default can be built, so an empty string comes back and no
        // directory is made.
        if (prop == null)
            return "";

        // 获取缺省值,此时返回的是sd卡的主根路径
        // 如果没有SD卡,返回一个空的路径
        boolean hasSDcard = StorageUtils.isExternalStorageAvailable();
        // Stays empty when external storage is missing, so DownloadConfig then receives an empty
        // fallback.
        String defaultPath = "";

        // 从配置文件获取下载路径
        if (hasSDcard) {
            String downloadpath = prop.getProperty("downloadpath");
            // Example: root /storage/emulated/0 and property value dl give /storage/emulated/0/dl.
            defaultPath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + downloadpath;
        }

        // 获取配置文件中指定的下载路径
        // 如果配置文件中不存在，则使用默认值
        String downloadPath = DownloadConfig.getInstance().getDownloadPath(
                defaultPath);
        // 保证它存在
        FileUtil.makeDirs(downloadPath);
        // The result has already gone through FileUtil.makeDirs, so every caller of this getter
        // creates the directory as a side effect, isStorageReady included.
        return downloadPath;
    }

    /**
     * 返回指定路径上的有效下载路径（增加记录）
     * 
     * @return 若可用路径，则返回之，否则返回空
     */
    public static String findAvailableDownloadPath(Context context) {
        String preferPath = getConfiguredDownloadPath();
        // The configured path is the only candidate tested for free space, with ONE_G as the
        // required amount.
        if (StorageUtils.hasEnoughSpace(preferPath, ONE_G)) {
            return preferPath;
        }

        // 搜索各可能位置
        Logger.info(TAG,
                "getAvalilableDownloadPath中设置的路径下没有可用空间");
        // Fallbacks start from StorageUtils.getRootPath rather than the external storage root used
        // above. They are accepted as soon as the directory exists, without a space check.
        String sdCardPath = StorageUtils.getRootPath();
        if (StringUtil.isNotEmpty(sdCardPath)) {
            // 取得配置文件
            Properties prop = BaseConfig.getInstance().getProperties();
            // 从配置文件获取下载路径
            if (prop != null) {
                String downloadpath = prop.getProperty("downloadpath");
                String configuredPath = sdCardPath + File.separator + downloadpath;
                // The directory is created first, then existence confirms that it was made or was
                // already there.
                FileUtil.makeDirs(configuredPath);
                File configuredDir = new File(configuredPath);
                if (configuredDir.exists()) {
                    return configuredPath;
                }
            }

            // 尝试应用私有目录
            if (DeviceInfoUtils.canUseAppDataDir() && context != null) {
                String appDataPath = sdCardPath + File.separator
                        + "Android/data/" + context.getPackageName() + "/files";
                FileUtil.makeDirs(appDataPath);
                File appDataDir = new File(appDataPath);
                if (appDataDir.exists()) {
                    return appDataPath;
                }
            }
        }

        // Reached when the root path is empty or neither fallback directory exists.
        return null;
    }

    /**
     * 检测下载条件
     * 
     * @return 通过检测则返回true
     */
    public static boolean checkDownloadAvailable(Context context, String path) {
        // 首先判断是否有网络
        boolean isConnectInternet = NetworkUtil.isNetworkAvailable(
                AppConfig.getContext());
        // Same network rules as getValidDownloadPath, but silent: failures only log and return
        // false. The space test then runs on the caller's path with no storage-mounted check.
        if (!isConnectInternet) {
            Logger.info(TAG,
                    "checkAvalilableDownload中网络不可用");
            return false;
        }
        boolean ismobileconnect = NetworkUtil.isWifi(context);
        boolean checked4GDownload = DownloadConfig.getInstance().isDownloadCheck();
        if (!ismobileconnect && checked4GDownload) {
            Logger.info(TAG,
                    "checkAvalilableDownload中网络设置不对");
            return false;
        }
        // 判断空间是否有剩余空间
        return StorageUtils.hasEnoughSpace(path, ONE_G);
    }

    /**
     * 检测网络条件（增加一些日志打印）
     * 
     * @return 若可用则返回true，否则返回false
     */
    public static boolean checkNetworkForDownload(Context context) {
        // 首先判断是否有网络
        boolean isConnectInternet = NetworkUtil.isNetworkAvailable(
                AppConfig.getContext());
        // Network half of getValidDownloadPath with the same toasts and logs, for callers that
        // need no path.
        if (!isConnectInternet) {
            ShortToast.show(context, R.string.no_internet);
            Logger.info(TAG,
                    "checkAvalilableDownloadByNetwork中网络不可用");
            return false;
        }

        // 判断是否具备wifi条件
        boolean ismobileconnect = NetworkUtil.isWifi(context);
        boolean checked4GDownload = DownloadConfig.getInstance()
                .isDownloadCheck();
        if (!ismobileconnect && checked4GDownload) {
            ShortToast.show(context, R.string.download_save_4g_tip_str);
            Logger.info(TAG,
                    "checkAvalilableDownloadByNetwork中网络设置不对");
            return false;
        }
        return true;
    }

    /**
     * 判断课程是否已下载(本地文件是否存在)
     */
    public static boolean checkLocalVideoFile(Context context,
            String pathResponse) {
        // A lecture counts as downloaded when the path is a directory holding a regular file named
        // videofile.mp4. Each failing step shows its own toast and returns false.
        if (StringUtil.isNotEmpty(pathResponse)) {
            File lectureFile = new File(pathResponse);
            if (lectureFile.exists() && lectureFile.isDirectory()) {
                String videoPath = pathResponse + File.separator + "videofile.mp4";
                File videoFile = new File(videoPath);
                if (videoFile.exists() && videoFile.isFile()) {
                    return true;
                } else {
                    // 在sdcard0与sdcard1之间切换再查找一次
                    if (pathResponse.contains("sdcard0")) {
                        // Reached only when the original directory exists, this retries with the
                        // other volume name and replaces every occurrence: /mnt/sdcard0/c/1
                        // becomes /mnt/sdcard1/c/1. A path holding neither name is retried
                        // unchanged, and only the file is rechecked, not the swapped directory.
                        pathResponse = pathResponse
                                .replace("sdcard0", "sdcard1");
                    } else if (pathResponse.contains("sdcard1")) {
                        pathResponse = pathResponse
                                .replace("sdcard1", "sdcard0");
                    }

                    String swappedVideoPath = pathResponse + File.separator
                            + "videofile.mp4";
                    File swappedVideoFile = new File(swappedVideoPath);
                    if (swappedVideoFile.exists() && swappedVideoFile.isFile()) {

                        return true;
                    } else {
                        Logger.info(TAG,
                                "checkLocalVideoFileState中判断MP4文件不存在");
                        ShortToast.show(context,
                                R.string.mp4file_notexists);
                    }
                }
            } else {
                Logger.info(TAG,
                        "checkLocalVideoFileState中判断目录不存在");
                ShortToast.show(context,
                        R.string.file_notexists);
            }
        } else {
            Logger.info(TAG,
                        "checkLocalVideoFileState中判断地址为空");
            ShortToast.show(context, R.string.read_error);
        }
        return false;
    }

    /** 获取sd卡状态及空间 **/
    public static boolean isStorageReady() {
        // 判断SD卡状态
        boolean storage = false;
        // storage stays false without external storage. The space check below still runs, and its
        // call to getConfiguredDownloadPath creates the download directory.
        if (StorageUtils.isExternalStorageAvailable()) {
            storage = StorageUtils.isStorageAvailable(Environment
                    .getExternalStorageDirectory().getPath());
        }
        // 判断剩余空间
        boolean space = StorageUtils.hasEnoughSpace(getConfiguredDownloadPath(),
                ONE_G);

        return storage && space;
    }

    /**
     * 设置视频画质为HD(若配置要求),同时返回DownLoadType
     */
    public static int applyQualitySetting(VideoInfo video) {
        // The stored media-check value is returned unchanged as the type. The HD flag is only ever
        // set to true here and never cleared, so a video already marked HD stays HD.
        int type = DownloadConfig.getInstance().getDownloadMediaCheck();
        if ("1".equals(DownloadConfig.getInstance().getDownloadVideoType())) {
            video.setHD(true);
        }
        return type;
    }

    /**
     * Like getValidDownloadPath, except that only the configured path is considered: there are no
     * fallback directories, and lack of space shows download_space_not_enough_str instead.
     */
    public static String getSpaceCheckedPath(Context context) {
        // 首先判断是否有网络
        boolean isConnectInternet = NetworkUtil.isNetworkAvailable(
                AppConfig.getContext());
        if (!isConnectInternet) {
            ShortToast.show(context, R.string.no_internet);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中网络不可用");
            return null;
        }
        boolean ismobileconnect = NetworkUtil.isWifi(context);
        boolean checked4GDownload = DownloadConfig.getInstance().isDownloadCheck();
        if (!ismobileconnect && checked4GDownload) {
            ShortToast.show(context, R.string.download_save_4g_tip_str);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中网络设置不对");
            return null;
        }
        // 判断是否有SD卡
        boolean isSdcardReady = StorageUtils.isExternalStorageAvailable();
        if (!isSdcardReady) {
            // 显示未插入SD卡的提示
            ShortToast.show(context, R.string.global_please_insert_sdcard);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中sd卡未挂载");
            return null;
        }
        // 判断设定的路径是否空间足够
        String downloadPath = DownloadPathUtil
                .getConfiguredDownloadPath();
        // 若没有，则也显示空间不足的提示
        if (StringUtil.isEmpty(downloadPath)
                || !StorageUtils.hasEnoughSpace(downloadPath, ONE_G)) {
            // An empty configured path, as returned when properties are missing, fails here just
            // like a path short of space.
            ShortToast.show(context,
                    R.string.download_space_not_enough_str);
            Logger.info(TAG,
                    "checkAvalilableDownloadPath中空间不足downloadPath="
                            + downloadPath);
            return null;
        } else
            return downloadPath;

    }
}
