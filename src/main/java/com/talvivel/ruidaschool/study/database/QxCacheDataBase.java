/*
 * Keeps one process-wide Room database for cached playback information, created lazily on the
 * first getInstance call from the application object, and exposes its DAO.
 */
package com.talvivel.ruidaschool.study.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

public abstract class QxCacheDataBase extends RoomDatabase {
    private static QxCacheDataBase instance;

    private static final String DB_NAME = "qx_cache_data_db.db";

    /**
     * Synchronized so that concurrent first calls cannot each build a database over the same file.
     */
    public static synchronized QxCacheDataBase getInstance() {
        if (null == instance) {
            instance = Room.databaseBuilder(ModelApplication.getModelInstance(), QxCacheDataBase.class, DB_NAME).build();
        }
        return instance;
    }

    public abstract QxCacheDao qxCacheDao();
}
