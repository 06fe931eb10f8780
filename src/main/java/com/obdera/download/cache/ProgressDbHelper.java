/*
 * Creates and opens the SQLite file progress.db, whose download_temp table stores one row per
 * download path and thread id with the length already downloaded.
 */
package com.obdera.download.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录文件处理类
 */
public class ProgressDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "progress.db";
    private static final int    DB_VERSION = 1;
    private static       ProgressDbHelper instance;


    private ProgressDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lazily created without locking; the first caller's context is kept for the instance's
     * lifetime.
     */
    public static ProgressDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS download_temp" +
                " (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table and recreates it, discarding all saved offsets.
        db.execSQL("DROP TABLE IF EXISTS download_temp");
        onCreate(db);
    }
}
