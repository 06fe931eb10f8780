/*
 * Keeps one process-wide Room database for cached homework, built lazily on the first getInstance
 * call from the application object, and hands out its DAO.
 */
package com.talvivel.ruidaschool.study.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

public abstract class HomeworkCacheDataBase extends RoomDatabase {
    private static HomeworkCacheDataBase instance;

    private static final String DB_NAME = "homework_cache_data_db.db";

    /**
     * Synchronized so that two threads making the first call at once cannot build two database
     * objects over the same file.
     */
    public static synchronized HomeworkCacheDataBase getInstance() {
        if (null == instance) {
            instance = Room.databaseBuilder(ModelApplication.getModelInstance(), HomeworkCacheDataBase.class, DB_NAME).build();
        }
        return instance;
    }

    public abstract HomeworkCacheDao homeworkDao();
}
