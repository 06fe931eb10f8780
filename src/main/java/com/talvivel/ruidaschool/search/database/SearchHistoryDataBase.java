/*
 * Gives the app one Room database file for search history, built on first request from the
 * application-wide context. Room creates the concrete SearchHistoryDataBase_Impl, which supplies
 * the table schema and the DAO.
 */
package com.talvivel.ruidaschool.search.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

public abstract class SearchHistoryDataBase extends RoomDatabase {
    private static SearchHistoryDataBase INSTANCE;

    public abstract SearchHistoryDao getSearchHistoryDao();

    private static final String DATABASE_NAME = "global_search_db.db";

    /**
     * Synchronized so two threads calling this first at once cannot build two database instances
     * on the same file.
     */
    public static synchronized SearchHistoryDataBase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(ModelApplication.getModelInstance(), SearchHistoryDataBase.class, DATABASE_NAME)
                    .build();
        }
        return INSTANCE;
    }
}
