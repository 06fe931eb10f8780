/*
 * Keeps one Room database for the app, stored in player_db.db at schema version 2, and hands out
 * its four DAOs. A database file still at version 1 is upgraded on first open by adding the
 * audioUrl column to course_video_list.
 */
package com.talvivel.ruidaschool.download.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

/**
 * 数据库管理 类
 */
@Database(entities = {CourseCwareChapterBean.class, CourseWareVideoListBean.class, VideoDownloadInfo.class, NextBeginTime.class, PlayerLearningAction.class}, version = 2, exportSchema = false)
public abstract class PlayerDataBase extends RoomDatabase {

    private static PlayerDataBase databaseInstance;
    private static final String DATABASE_NAME = "player_db.db";

    // Built lazily on first call and reused afterwards; the method is synchronized so two threads
    // can't each build a separate instance against the same file.
    public synchronized static PlayerDataBase getInstance() {
        if (databaseInstance == null) {
            // Without MIGRATION_1_2 registered here, opening a version 1 file would fail, because
            // the builder is given no other way to reach version 2.
            databaseInstance = Room.databaseBuilder(ModelApplication.getModelInstance(), PlayerDataBase.class, DATABASE_NAME)
                    .addMigrations(MIGRATION_1_2)
                    .build();
        }
        return databaseInstance;
    }
    //数据库版本1升级到2，course_video_list表添加audioUrl字段
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The column is added as nullable TEXT with no default, which is exactly what schema
            // validation expects for audioUrl, so existing rows simply get null.
            database.execSQL("ALTER TABLE course_video_list "
                    + " ADD COLUMN audioUrl TEXT");
        }
    };

    /**
     * @return PlayerDao
     */
    public abstract PlayerDao getPlayerDao();

    /**
     * @return downloadDao
     */

    public abstract DownloadDao getDownloadDao();

    /**
     * @return PlayerRecordDao
     */
    public abstract PlayerRecordDao getPlayerRecordDao();

    public abstract PlayerLearningActionDao getPlayerLearningActionDao();
}
