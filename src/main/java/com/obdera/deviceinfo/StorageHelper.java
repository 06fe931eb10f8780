/*
 * Finds mounted storage volumes, sorts them into non-removable (internal) and removable (external)
 * path queues, and picks a current path. The scan runs once in the constructor, using reflection
 * to reach StorageManager.getVolumeList and getVolumeState and StorageVolume.isRemovable and
 * getPath. If the service is missing or reflection fails, the external storage directory becomes
 * the only internal path. getInstance shares one instance, and the getters only read what the scan
 * filled. Two static checks test whether external storage, or a given path, can be written.
 */
package com.obdera.deviceinfo;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 磁盘存储帮助类
 *
 */
public class StorageHelper {

    /**
     * Class and method names looked up by reflection in scanStorageVolumes, plus the state text a
     * volume must report to be kept.
     */
    private static final String STORAGE_VOLUME_CLASS = "android.os.storage.StorageVolume";
    private static final String GET_VOLUME_LIST = "getVolumeList";
    private static final String GET_VOLUME_STATE = "getVolumeState";
    private static final String IS_REMOVABLE = "isRemovable";
    private static final String GET_PATH = "getPath";
    private static final String MOUNTED_STATE = "mounted";

    /** 当前可用磁盘路径 */
    private String currentPath = null;
    /** 内部存储路径 */
    private ConcurrentLinkedQueue<String> internalPaths;

    /** 外部存储路径 */
    private ConcurrentLinkedQueue<String> externalPaths;

    private static StorageHelper instance = null;

    public static StorageHelper getInstance(Context context) {
        // The whole check-and-create runs under the class lock, so concurrent first calls trigger
        // a single scan. Contexts passed on later calls are ignored.
        synchronized (StorageHelper.class) {
            if (instance == null) {
                instance = new StorageHelper(context);
            }
            return instance;
        }
    }

    /**
     * The constructor is public, so a caller can also build a separate instance, which runs its
     * own scan apart from the shared one.
     */
    public StorageHelper(Context context) {
        internalPaths = new ConcurrentLinkedQueue<String>();
        externalPaths = new ConcurrentLinkedQueue<String>();
        scanStorageVolumes(context);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Empties both queues and sets the shared instance to null, under the same class lock that
        // getInstance uses.
        synchronized (StorageHelper.class) {
            internalPaths.clear();
            externalPaths.clear();
            instance = null;
        }
    }

    /**
     * 扫描可用磁盘
     * <p/>
     * 通过Android SDK的反射机制得到磁盘列表
     */
    private void scanStorageVolumes(Context context) {
        StorageManager sm = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            try {
                Class <?> clazz = Class.forName(STORAGE_VOLUME_CLASS);
                Method method_volumeList = sm.getClass().getMethod(
                        GET_VOLUME_LIST);
                Method method_volumeState = sm.getClass().getMethod(
                        GET_VOLUME_STATE, String.class);
                Method method_isRemovable = clazz.getMethod(IS_REMOVABLE);
                Method method_getPath = clazz.getMethod(GET_PATH);

                // getVolumeList returns StorageVolume objects, held here as Object[] and queried
                // only through the reflected methods.
                Object[] volumeList = (Object[]) method_volumeList.invoke(sm);
                if (volumeList != null && volumeList.length > 0) {
                    int volumeCount = volumeList.length;
                    boolean isRemovable = false;
                    String path = null;
                    String state = null;
                    // Queues are cleared only when a non-empty list comes back. A null or empty
                    // list leaves them as they were, which right after construction means empty,
                    // so selectCurrentPath falls back to the external storage directory.
                    internalPaths.clear();
                    externalPaths.clear();
                    for (int i = 0; i < volumeCount; ++i) {
                        path = (String) method_getPath.invoke(volumeList[i]);
                        isRemovable = (Boolean) method_isRemovable
                                .invoke(volumeList[i]);
                        // A volume is kept only when its path is non-empty and getVolumeState
                        // returns exactly "mounted". Removable volumes go to externalPaths and the
                        // rest to internalPaths, in list order.
                        if (!TextUtils.isEmpty(path)) {
                            state = (String) method_volumeState.invoke(sm, path);
                            if (state != null && state.equals(MOUNTED_STATE)) {
                                if (isRemovable) {
                                    externalPaths.add(path);
                                } else {
                                    internalPaths.add(path);
                                }
                            }
                        }
                    }
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                // If reflection fails partway through the loop, the paths already added stay, and
                // the fallback path is appended after them.
                useDefaultStoragePath();
            }
        } else {
            useDefaultStoragePath();
        }

        // Runs on every route through the scan, after the queues are final.
        selectCurrentPath();
    }

    /**
     * 获取外部磁盘路径
     */
    private void useDefaultStoragePath() {
        internalPaths.add(Environment.getExternalStorageDirectory().getPath());
    }

    private void selectCurrentPath() {
        if (!internalPaths.isEmpty()) {
            // Preference order is the first internal path, then the first external path, then the
            // external storage directory.
            currentPath = internalPaths.peek();
        } else if (!externalPaths.isEmpty()) {
            currentPath = externalPaths.peek();
        } else {
            currentPath = Environment.getExternalStorageDirectory().getPath();
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public String getInternalPath() {
        // peek returns null for an empty queue; LogFormatter.buildDeviceReport relies on that to
        // skip a storage section.
        return internalPaths.peek();
    }

    public String getExternalPath() {
        return externalPaths.peek();
    }

    public String[] getAllPaths() {
        // Holds at most two entries: the first internal path, then the first external one,
        // skipping any that are null.
        String innerPath = getInternalPath();
        String exPath = getExternalPath();
        ArrayList <String> list = new ArrayList <String>();
        if (null != innerPath) {
            list.add(innerPath);
        }
        if (null != exPath) {
            list.add(exPath);
        }

        String[] array = new String[0];
        String[] paths = list.toArray(array);
        return list.toArray(paths);
    }

    public static boolean isExternalStorageWritable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * 判断路径是否可用
     * @param path 需要检查的路径
     */
    public static boolean isWritablePath(String path) {
        // An existing path is writable when the process may write it; a missing one when a file
        // could be created there (the probe file is then deleted).
        boolean canWrite = false;

        // A null path gives false. The probe file is created only when nothing exists at the path,
        // so an existing file or directory is never modified.
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                try {
                    canWrite = file.createNewFile();
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                canWrite = file.canWrite();
            }
        }

        return canWrite;
    }
}
