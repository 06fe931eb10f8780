/*
 * Singleton DatabaseAccessor whose openDatabase fills the inherited database field with the
 * writable progress.db that ProgressDbHelper opens.
 */
package com.obdera.download.cache;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.database.DatabaseAccessor;

/**
 * 下载文件进度表工作类
 */
public class ProgressDbManager extends DatabaseAccessor {

    private static ProgressDbManager instance;


    private ProgressDbManager() {

    }

    /**
     * Created lazily, the second null check running under the class lock.
     */
    public static ProgressDbManager getInstance() {
        if (instance == null) {
            synchronized (ProgressDbManager.class) {
                if (instance == null) {
                    instance = new ProgressDbManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        // Uses AppConfig's application context for the helper.
        database = ProgressDbHelper.getInstance(AppConfig.getContext()).getWritableDatabase();
    }
}
