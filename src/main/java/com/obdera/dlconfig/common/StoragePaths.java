/*
 * Path fragments for app storage; the first three begin with a slash, the backup name does not.
 */
package com.obdera.dlconfig.common;

public interface StoragePaths {

    public final static String ANDROID_DATA_DIR = "/Android/data";
    public final static String FILES_DIR = "/files";
    public final static String CACHE_DIR = "/cache";
    public final static String BACKUP_DIR = "backup";
}
