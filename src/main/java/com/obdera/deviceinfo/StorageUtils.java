/*
 * Checks free space on a path and wraps a few external-storage queries. Both checkSpace overloads
 * delegate to hasEnoughSpace, which requires a directory and compares getAvailableMegabytes
 * against either Logger.minFreeSize or a caller-supplied limit. That megabyte figure comes from
 * getAvailableBytes, which multiplies StatFs block counts. Writability checks delegate to
 * StorageHelper.
 */
package com.obdera.deviceinfo;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.obdera.dlconfig.util.log.Logger;

import java.io.File;

public class StorageUtils {

    /**
     * 检查路径空间是否足够
     *
     * @return true: 空间足够； false : 空间不足
     */
    public static boolean checkSpace(String path) {
        return hasEnoughSpace(path);
    }

    /**
     * @param minFreeSizeMB
     *            预留的最小空间MB
     */
    public static boolean checkSpace(String path, int minFreeSizeMB) {
        return hasEnoughSpace(path, minFreeSizeMB);
    }

    /**
     * A missing path or a non-directory gives false. Free space must be strictly greater than
     * Logger.minFreeSize.
     */
    public static boolean hasEnoughSpace(String path) {
        File file = new File(path);
        if (!file.isDirectory()) { // 如果File对象不是目录
            return false;
        }
        // The threshold is Logger's shared minFreeSize field, read again on each call.
        if (getAvailableMegabytes(path) > Logger.minFreeSize) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasEnoughSpace(String path, int minFreeSizeMB) {
        File file = new File(path);
        if (!file.isDirectory()) { // 如果File对象不是目录
            return false;
        }
        // The comparison is strict: with minFreeSizeMB 50, exactly 50 MB free returns false.
        if (getAvailableMegabytes(path) > minFreeSizeMB) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 获取剩余空间（MB）
     * @param path
     * @return 0则没剩余空间或调用失败
     */
    public static long getAvailableMegabytes(String path) {
        // Uses decimal megabytes (1000 x 1000) with integer division, so 52,428,800 bytes gives
        // 52. DeviceInfo's capacity methods divide by 1024 instead.
        return getAvailableBytes(path) / 1000 / 1000;
    }

    /**
     * 获取剩余空间（B）
     * @param path
     * @return 0则没剩余空间或调用失败
     */
    public static long getAvailableBytes(String path) {
    	// An empty or null path returns 0 without calling StatFs.
    	if (TextUtils.isEmpty(path))
    		return 0;
    	
        long availableSpace = 0;
        try {
            StatFs stat = new StatFs(path);
            // API 18 and later use the long getters. Older versions widen the int values to long
            // before multiplying, so the product is computed in long arithmetic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                availableSpace = availableBlocks * blockSize;
            } else {
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                availableSpace = availableBlocks * blockSize;
            }
        } catch (Exception e) {
            // Any failure, such as a path StatFs rejects, leaves 0, which looks the same as a full
            // disk.
            e.printStackTrace();
        }
        
        return availableSpace;
    }

    /**
     * 判断手机中是否存在SDCard存储卡
     * @return true 有SDCard  false 没有SDCard
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * 路径所在存储是否可写
     */
    public static boolean isStorageAvailable(String path) {
        return StorageHelper.isWritablePath(path);
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static long getFreeSpaceMB(String path) {
        return getAvailableMegabytes(path);
    }

}
